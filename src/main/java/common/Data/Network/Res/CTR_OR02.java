/*
 * Sends a 1-wide selector and reads back a single 10-wide version string from the response header.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 항목명 : 앱버젼 조회
 * 
 */
public class CTR_OR02 extends CPacketBody
{
	// data field
	public static final String ActionID = "OR02";

	public String version;
	
	/**
	 * 생성자
	 * 
	 */
	public CTR_OR02()
	{
		sendBodyFields = CFieldType.getFieldTypes(
				(short) 1, 
				new int[] { 
						1,	//구분값(0:원스토어, 1:삼성갤럭시)
			});
		
		bodyFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] { 
						10	// 버젼
			});
	}		
	
	@Override
	public void parse(byte[] body_byte) throws Exception {
		super.parse(body_byte);
		
        if (this.bodyValueList == null) return;
		
		List<String> tv = bodyValueList;
		// If the header holds no values, version keeps its previous value, which is null on a
		// fresh object.
		if (tv.size() > 0) { 
			version = CResUtil.getStringValue(tv, 0);
		}
	}	
}
