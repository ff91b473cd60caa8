/*
 * Deprecated PM13 layout: a request of three fields 11, 10 and 10 characters wide, whose parse
 * does nothing beyond the base class.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

@Deprecated
public class CTR_PM13 extends CPacketBody
{
    public static final String ActionID = "PM13";
    public CTR_PM13() {
        int[] iSendLen= { 11,  10,  10};
        sendBodyFields = CFieldType.getFieldTypes((short) 1, iSendLen);
	}

    @Override
    public void parse(byte[] pack) throws Exception {
		super.parse(pack);    // 헤더부까지 파싱됨.
	}
}
