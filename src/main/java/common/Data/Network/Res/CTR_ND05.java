/*
 * Requests the two URLs for a news key and stores each URL with its length, all as the raw strings
 * found in the response header.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 뉴스정보 종목뉴스본문 조회
 *
 */
public class CTR_ND05 extends CPacketBody 
{
	// data field
	public static final String ActionID = "ND05";
	
	public String newUrlLen1;
	public String newsUrl1;
	
	public String newUrlLen2;
	public String newsUrl2;
	
	/**
	 * 생성자
	 * 
	 */
	public CTR_ND05()
	{
		sendBodyFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] {
						6  // 뉴스키
			});		
		
		// Each -1 width field follows a 3-wide length field; the trailing comma in the array adds
		// no element.
		bodyFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] {
						3,	// 뉴스URL길이1
						-1,	// 뉴스URL1
						3,	// 뉴스URL길이2
						-1,	// 뉴스URL2
			});

		// Indexes 1 and 3 are the two URL fields.
		CFieldType.setDataTypes(bodyFields, 2, 1, 3);
	}

	public void parse(byte[] body_byte) throws Exception {
    	super.parse(body_byte);
    	
        if (this.bodyValueList == null) return;
		
		List<String> tv = bodyValueList;
		// On an empty value list all four fields keep their prior values, null on a fresh object.
		if (tv.size() > 0) { 
			newUrlLen1 = 				CResUtil.getStringValue(tv, 0);
			newsUrl1 = 					CResUtil.getStringValue(tv, 1);
			newUrlLen2 = 				CResUtil.getStringValue(tv, 2);
			newsUrl2 = 					CResUtil.getStringValue(tv, 3);
		}
	}		
}
