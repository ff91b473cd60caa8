/*
 * Deprecated request-only layout for PM12. It has ten send widths, with the 50- and 30-character
 * fields at indices 5 and 6 marked with data type 2. Its parse does nothing beyond the base class.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

@Deprecated
public class CTR_PM12 extends CPacketBody {

    public static final String ActionID = "PM12";

    public static final String REQ_TYPE_NEW_PAY = "1";       // 신규결제
    public static final String REQ_TYPE_UPDATE_AUTO = "2";   // 자동연장 변경

    public CTR_PM12() {
        int[] iSendLen= { 1,  4,  17,  10,  10,  50,  30,  10,  8,  8};
        sendBodyFields = CFieldType.getFieldTypes((short) 1, iSendLen);
		CFieldType.setDataTypes(sendBodyFields, 2, 5, 6);
	}

    @Override
    public void parse(byte[] pack) throws Exception {
        super.parse(pack);    // 헤더부까지 파싱됨.
	}
}
