/*
 * Defines the PM23 request as three send fields; the response has no fields of its own, so parse
 * only calls CPacketBody.parse.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

public class CTR_PM23 extends CPacketBody {
    public static final String ActionID = "PM23";

    public CTR_PM23(){
        sendBodyFields = CFieldType.getFieldTypes((short)0x01, new int[]{11, 40, 100});
    }

    @Override
    public void parse(byte[] body) throws Exception {
        super.parse(body);

    }
}
