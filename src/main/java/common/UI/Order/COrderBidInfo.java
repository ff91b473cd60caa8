/*
 * Buy-order data passed as a Parcelable, carrying only the event code and the price it inherits
 * from COrderAbstactInfo.
 */
package common.UI.Order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 설명 : 매수주문 정보.
 * 
 */
public class COrderBidInfo extends COrderAbstactInfo implements Parcelable {

	public static final String TAG = "COrderBidInfo";

	/**
	 * 복수 종목주문에서의 주문 정보.
	 */
	public static final String INTENT_BK_BIDINFO = "_intent_bk_bidinfo";

	// ===============================================================
	// Parcelable Implementation
	// ===============================================================

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// Only these two values are written, in the order createFromParcel reads them.
		dest.writeString(mEventCode);
		dest.writeString(mPrice.getValue());
	}

	public static final Parcelable.Creator<COrderBidInfo> CREATOR = new Parcelable.Creator<COrderBidInfo>() {

		@Override
		public COrderBidInfo createFromParcel(Parcel source) {

			COrderBidInfo data = new COrderBidInfo();

			data.mEventCode = source.readString();
			// The price is rebuilt from its string value through setValue(String).
			data.mPrice.setValue(source.readString());

			return data;
		}

		@Override
		public COrderBidInfo[] newArray(int size) {
			return new COrderBidInfo[size];
		}
	};

}
