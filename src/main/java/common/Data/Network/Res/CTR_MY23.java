/*
 * Declares only a three-field outgoing layout for MY23, the same shape as MY22, with no response
 * parsing.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

/**
 * [마이탭] 관심종목삭제
 */
public class CTR_MY23 extends CPacketBody {

	public static final String ActionID = "MY23";

	public CTR_MY23() {
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] {
				6, // 종목코드:
				7,
				12
				});
	}

}
