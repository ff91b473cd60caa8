/*
 * Carries the fields of an existing order (event code, price, quantity, order numbers and type
 * codes) as a Parcelable so it can pass between Android components. Quantity is held in a
 * COrderNumber, so the value written out is already normalised to a whole-number string.
 */
package common.UI.Order;

import android.os.Parcel;
import android.os.Parcelable;

public class COrderModifyCancelInfo extends COrderAbstactInfo implements Parcelable {
	public final static String INTENT_BK_MODIFYCANCELINFO = "_intent_bk_modifycancelinfo";
    public static final String TAG = COrderModifyCancelInfo.class.getSimpleName();

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side without the other shifts every later value.
     */
    public static final Parcelable.Creator<COrderModifyCancelInfo> CREATOR = new Parcelable.Creator<COrderModifyCancelInfo>() {
        public COrderModifyCancelInfo createFromParcel(Parcel source) {
        	COrderModifyCancelInfo t = new COrderModifyCancelInfo();
        	t.mEventCode = source.readString();
            t.mPrice.setValue(source.readString());
            // The quantity goes back through setValue(String), so a null string is restored as
            // "0".
            t.mAmount.setValue(source.readString());

			t.mWonOrderNo = source.readString();
			t.mOrderNo = source.readString();
			t.mOrderClosePriceGb = source.readString();
			t.mOrderGbCd = source.readString();
			t.mBuyOrSell = source.readString();
            return t;
        }
 
        public COrderModifyCancelInfo[] newArray(int size) {
            return new COrderModifyCancelInfo[size];
        }
    };


    protected COrderNumber mAmount = new COrderNumber();
    public String mWonOrderNo = "";
    public String mOrderNo = "";
    public String mOrderClosePriceGb = "";
    public String mOrderGbCd = "";
	public String mBuyOrSell = "";

    public void setAmount(String amount) {
        mAmount.setValue(amount);
    }

    public void setAmount(int amount) {
        mAmount.setValue(amount);
    }

    public void setAmount(long amount) {
        mAmount.setValue(amount);
    }

    public String getAmount() {
        return mAmount.getValue();
    }

    @Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mEventCode);
		dest.writeString(mPrice.getValue());
        dest.writeString(mAmount.getValue());

		dest.writeString(mWonOrderNo);	// 원주문번호
		dest.writeString(mOrderNo);	// 주문번호
		dest.writeString(mOrderClosePriceGb);	// 주문거래소
		dest.writeString(mOrderGbCd);			// 주문유형
		dest.writeString(mBuyOrSell);			// 매수/매도 구분
	}
}
