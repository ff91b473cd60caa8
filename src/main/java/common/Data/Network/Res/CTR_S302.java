/*
 * Decodes S302, a list of groups. The header holds listCnt, and each repeated row carries a group
 * id and a count for that group. parse reads listCnt and hands it to the base class as rowCount
 * before parseRepeat, then turns each non-empty row into a RowData with two ints.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 그룹리스트 조회 Tx
 *
 */
public class CTR_S302 extends CPacketBody {
	public static final String ActionID = "S302";
	
	public List<RowData> rowList = null;
	public int listCnt;		/** <font color='#0000FF'>Tx</font> Listcnt */

	public static class RowData extends CBaseData {
		public int grpId;		/** 그룹아이디 */
		public int pfCntList;		/** 종목카운트 */
	}
	
	public CTR_S302() {
		// The request has one value, the reply header one value and each reply row two values,
		// matching the indices parse reads.
		final int[] SEND_BODY_FIELD_TYPES = new int[] {1};
		final int[] BODY_FIELD_TYPES = new int[] {2};
		final int[] BODY_ROW_FIELD_TYPES = new int[] {2, 2};
		sendBodyFields = CFieldType.getFieldTypes((short) 1, SEND_BODY_FIELD_TYPES);
		bodyFields = CFieldType.getFieldTypes((short) 1, BODY_FIELD_TYPES);
		bodyRowFields = CFieldType.getFieldTypes((short) 1, BODY_ROW_FIELD_TYPES);
	}
	
	@Override
	public void parse(byte[] pData) throws Exception {
		super.parse(pData);
		
		if (bodyValueList==null) return;

		List<String> data = bodyValueList;
		if (data.size()>0) listCnt = CResUtil.getIntValue(data, 0);

		// If the header was empty, listCnt keeps its earlier value and that still becomes
		// rowCount.
		rowCount = listCnt;
		super.parseRepeat(pData);
		
		if (bodyValueRowList==null || bodyValueRowList.size()==0) return;
		List<List<String>> dataRow = bodyValueRowList;
		
		// Built only when at least one row came back; otherwise rowList stays null.
		rowList = new ArrayList<RowData>();
		int count = dataRow.size();
		for (int i=0; i<count; i++) {
			data = dataRow.get(i);
			if (data.size()>0) {
				RowData rowData = new RowData();
				rowData.grpId = CResUtil.getIntValue(data, 0);
				rowData.pfCntList = CResUtil.getIntValue(data, 1);
				rowList.add(rowData);
			}
		}
	}
}
