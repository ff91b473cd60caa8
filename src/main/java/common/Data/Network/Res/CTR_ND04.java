/*
 * Sends a disclosure number and a search key, and keeps the whole response body as one string
 * instead of splitting it into fields.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

/**
 * 뉴스정보 공시본문 조회
 *
 */
public class CTR_ND04 extends CPacketBody 
{
	// data field
	public static final String ActionID = "ND04";

	public String discContent;	
	
	/**
	 * 생성자
	 * 
	 */
	public CTR_ND04()
	{
		isZiped = true;
		
		sendBodyFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] {
						6,  // 공시일련번호
						6  // 검색용 Key
			});		
	}

	// 본문 전체를 문자열로 사용한다
	public void parse(byte[] body_byte) throws Exception {
    	// super.parse is not called here; a null or empty body leaves discContent null.
    	if (body_byte != null && body_byte.length > 0)
    	{
    		discContent = CResUtil.arrayToString(body_byte, 0, body_byte.length);
    	}		
	}

}
