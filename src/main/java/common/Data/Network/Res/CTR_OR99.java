/*
 * Declares only the OR99 action id; parsing and parceling are both no-ops, so a response leaves no
 * data on this object.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.Network.CPacketBody;

/**
 * 서버버젼 조회
 *
 */
public class CTR_OR99 extends CPacketBody 
{
	// data field
	public static final String ActionID = "OR99";

	public void parse(byte[] body_byte) throws Exception {

	}
	
	@Override 
	public int describeContents() { 
		return 0; 
	}

	@Override 
	public void writeToParcel(Parcel dest, int flags) {

	}
}
