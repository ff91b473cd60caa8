/*
 * Declares the S999 action id; its parse does nothing, so no value is taken from pData.
 */
package common.Data.Network.Res;

import common.Data.Network.CPacketBody;

/**
 * Warning Alert Rx
 *
 */
public class CTR_S999 extends CPacketBody {
	public static final String ActionID = "S999";

	public CTR_S999() {
	}

	@Override
	public void parse(byte[] pData) throws Exception {
	}
}
