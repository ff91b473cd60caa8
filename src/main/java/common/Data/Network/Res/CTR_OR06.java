/*
 * Reads the single 1-wide save result flag from the response into saveYn; no send fields are
 * defined here.
 */
package common.Data.Network.Res;

import android.os.Parcelable;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

public class CTR_OR06 extends CPacketBody implements Parcelable 
{
	// data field
	public static final String ActionID = "OR06";

	public String saveYn;	
	
	
	/**
	 * 생성자
	 * 
	 */
	public CTR_OR06()
	{
		bodyFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] {
						1	// 저장 완료 여부
			});
	}
	
	@Override
	public void parse(byte[] body_byte) throws Exception {
		super.parse(body_byte);
		
        if (this.bodyValueList == null) return;
		
		List<String> tv = bodyValueList;
		// An empty header leaves saveYn unchanged, which is null on a fresh object.
		if (tv.size() > 0) { 
			saveYn = CResUtil.getStringValue(tv, 0);
		}
	}		
}
