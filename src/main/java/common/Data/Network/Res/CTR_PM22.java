/*
 * Defines the PM22 request as ten send fields; the response has no fields of its own, so parse
 * only calls CPacketBody.parse.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

public class CTR_PM22 extends CPacketBody {
    public static final String ActionID = "PM22";

    public final static String REQ_TYPE_NEW_PAY = "1"; //신규 요금납부/요금제 변경 시
    public final static String REQ_TYPE_UPDATE_AUTO = "2"; //자동이체등록내역 갱신 시

    public CTR_PM22() {
        sendBodyFields = CFieldType.getFieldTypes((short)0x01, new int[]{1, 4,
                11, 40, 200, 40,
                100, 60, 10, 10});
        CFieldType.setDataTypes(sendBodyFields, 2, 7);
    }

    @Override
    public void parse(byte[] body) throws Exception {
        super.parse(body);
    }
}
