/*
 * Holds a response's error body, an error code with a message, built from a code character, a
 * message string or the raw body bytes, and passed between Android components as a Parcelable.
 */
package common.Data.Network;

import android.os.Parcel;
import android.os.Parcelable;

import common.Util.CResUtil;

public class CPacketError extends CPacketBody implements IParse {
	public String errorNo;
	public String errorMsg;

	public CPacketError() {
	}

	/**
	 * Codes '1' to '6' get fixed messages; any other character leaves errorMsg null, so a later
	 * parse fills it from the body.
	 */
	public CPacketError(char erronNo) {
		this.errorNo = String.valueOf(erronNo);
		switch(erronNo) {
		case '1':
			this.errorMsg = "시스템 오류";
			break;
		case '2':
			this.errorMsg = "응용 오류";
			break;
		case '3':
			this.errorMsg = "Dummy Return";
			break;
		case '4':
			this.errorMsg = "ROLLBACK_NORMAL_RETURN";
			break;
		case '5':
			this.errorMsg = "COMMIT_BLANK_RETURN";
			break;
		case '6':
			this.errorMsg = "SKIP_AND_GO";
			break;
		}
	}

	public CPacketError(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * @see common.Data.Network.IParse#parse(byte[])
	 */
	@Override
	public void parse(byte[] body) throws Exception {
		if(body == null) return;
		
		// A message set by a constructor takes precedence over the body text.
		if(errorMsg == null) {
			errorMsg = CResUtil.arrayToString(body, 0, body.length);	
		}
	}

	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only errorMsg is parceled, so a copy rebuilt through CREATOR has errorNo null.
		dest.writeString(this.errorMsg);
	}

	public static final Parcelable.Creator<CPacketError> CREATOR = new Parcelable.Creator<CPacketError>() {
		public CPacketError createFromParcel(Parcel in) {
			return new CPacketError(in);
		}

		public CPacketError[] newArray(int size) {
			return new CPacketError[size];
		}
	};

	private CPacketError(Parcel in) {
		this.errorMsg = in.readString();
	}
}
