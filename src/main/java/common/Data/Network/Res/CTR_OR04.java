/*
 * Sends account and login details, and reads back a warning flag, the notice length and the notice
 * text from the response header.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 주문 주의사항 안내 조회
 *
 */
public class CTR_OR04 extends CPacketBody 
{
	// data field
	public static final String ActionID = "OR04";
	
	public String orderWarningYn;
	public int orderWarningPopupLen;
	public String orderWarningPopup;
	
	
	/**
	 * 생성자
	 * 
	 */
	public CTR_OR04()
	{
		sendBodyFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] {
						6,	// 계좌번호
						1,  // 계좌비밀번호
						9,  // 사용자단말정보
						12	// 고객로그인명
			});
		
		bodyFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] { 
						1,	// 업무안내 Y:업무안내o, N:업무안내x
						4,  // 업무안내 길이
						-1  // 업무안내
			});
		// Only index 2, the variable-width notice text, is listed.
		CFieldType.setDataTypes(bodyFields, 2, 2);
	}	
	
	@Override
	public void parse(byte[] body_byte) throws Exception {
		super.parse(body_byte);
		
        if (this.bodyValueList == null) return;
		
		List<String> tv = bodyValueList;
		if (tv.size() > 0) { 
			orderWarningYn = CResUtil.getStringValue(tv, 0);
			// The 4-wide length is converted to int while the text stays a string; all three
			// fields keep their prior values when the header is empty.
			orderWarningPopupLen = CResUtil.getIntValue(tv, 1);
			orderWarningPopup = CResUtil.getStringValue(tv, 2);
		}
	}		
}
