/*
 * Declares the S255 action id. parse is overridden with an empty body, so nothing in pData is read
 * into this object.
 */
package common.Data.Network.Res;

import common.Data.Network.CPacketBody;

/**
 * RealCount RX
 * 
 */
public class CTR_S255 extends CPacketBody {
	public static final String ActionID = "S255";		/** RealCount Rx */
	
	public CTR_S255() {
	}
	
	@Override
	public void parse(byte[] pData) throws Exception {
	}
	
}
