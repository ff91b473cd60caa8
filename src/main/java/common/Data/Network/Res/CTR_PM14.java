/*
 * PM14 layout: a request of three fields 12, 10 and 10 characters wide, whose parse does nothing
 * beyond the base class.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

public class CTR_PM14 extends CPacketBody
{
    public static final String ActionID = "PM14";
    public CTR_PM14() {
        int[] iSendLen= { 12,  10,  10};
        sendBodyFields = CFieldType.getFieldTypes((short) 1, iSendLen);
	}

    @Override
    public void parse(byte[] pack) throws Exception {
		super.parse(pack);    // 헤더부까지 파싱됨.
	}
}
