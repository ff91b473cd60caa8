/*
 * Data row for one item in an interest group: its group ID, code, display name, and a check flag
 * that CInterestEditAdapter sets.
 */
package common.UI.Interest.Detail;

import common.Data.CBaseData;

public class CInterestInfo extends CBaseData {
	public int groupID;
	public String code;
	public String name;
	public boolean isChecked;

	public CInterestInfo(int groupID, String code, String name) {
		super();
		this.groupID = groupID;
		this.code = code;
		this.name = name;
	}
}
