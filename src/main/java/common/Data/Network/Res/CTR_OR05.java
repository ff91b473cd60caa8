/*
 * Sends the same request as OR04, but the response has an extra 1-wide linkage flag in front,
 * which moves the flag, length and notice text one index later.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 항목명 : 주문 주의사항 안내 조회
 * 
 */
public class CTR_OR05 extends CPacketBody
{
	// data field
	public static final String ActionID = "OR05";

	public String orderWarningYn;
	public String orderWarningFlag;	
	public int orderWarningPopupLen;
	public String orderWarningPopup;
	
	
	/**
	 * 생성자
	 * 
	 */
	public CTR_OR05()
	{
		sendBodyFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] {
						6,	// 계좌번호
						1,  // 계좌비밀번호
						9,  // 사용자단말정보
						12	// 고객로그인명
			});
		
		// No setDataTypes call follows, unlike in OR04, so the notice text column is not listed.
		bodyFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] { 
						1,  // 주문등록창 주의사항 연계여부
						1,	// 업무안내 Y:업무안내O, N:업무안내X
						4,	// 업무안내 길이
						-1  // 업무안내
			});
	}
	
	@Override
	public void parse(byte[] body_byte) throws Exception {
		super.parse(body_byte);
		
        if (this.bodyValueList == null) return;
		
		List<String> tv = bodyValueList;
		// Indexes follow the bodyFields order exactly; adding a field means renumbering every read
		// after it.
		if (tv.size() > 0) { 
			orderWarningYn = CResUtil.getStringValue(tv, 0);
			orderWarningFlag = CResUtil.getStringValue(tv, 1);
			orderWarningPopupLen = CResUtil.getIntValue(tv, 2);
			orderWarningPopup = CResUtil.getStringValue(tv, 3);
		}
	}		
}
