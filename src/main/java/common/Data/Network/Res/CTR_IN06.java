package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.Network.CPacketBody;

public class CTR_IN06 extends CPacketBody {
//	IN06	인트로 진입시 이미지 서버 접속 장애 처리
//	IN06	안함
	public static final String ActionID = "IN06";


	/**
	 * The reply is ignored: nothing is read and this class has no fields to fill.
	 */
	@Override
	public void parse(byte[] repBytes) throws Exception {
		
	}
	
	
	
	public int describeContents() {
		return 0;
	}

	/**
	 * Nothing is written, so no state survives parceling.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
	}
	
	public CTR_IN06() {
	}

}
