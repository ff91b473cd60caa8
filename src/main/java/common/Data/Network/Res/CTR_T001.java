/*
 * Declares the T001 action id. parse is empty, so nothing is read from pData; describeContents
 * returns 0 and writeToParcel writes nothing.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.Network.CPacketBody;

/**
 * Echo Rx
 * 
 */
public class CTR_T001 extends CPacketBody {
	public static final String ActionID = "T001";

	public CTR_T001() {
	}
	
	@Override
	public void parse(byte[] pData) throws Exception {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel arg0, int arg1) {
	}

}
