/*
 * Sell-order data passed between components as a Parcelable. It holds a mode (cash or credit), an
 * event code, price and quantity as COrderNumber values, and credit type, date, loan serial and
 * on/off strings. writeToParcel writes the fields in exactly the order CREATOR reads them, so the
 * two must be changed together.
 */
package common.UI.Order;

import android.os.Parcel;
import android.os.Parcelable;

import common.Util.CLog;

/**
 * 
 * 설명 : 매도주문 정보.
 * 
 */
public class COrderAskInfo extends COrderAbstactInfo implements Parcelable {

	public static final String TAG = "COrderAskInfo";

	/**
	 * 복수 종목주문에서의 주문 정보.
	 */
	public static final String INTNET_BK_ASKINFO = "_intent_bk_askinfo";

	/**
	 * 현금.
	 */
	public static final int MODE_CASH = 1;
	/**
	 * 신용.
	 */
	public static final int MODE_CREDIT = 2;
	
	/**
	 * 주문정보 AOD는 온,오프.
	 */
	public static final String ON_OFF_MODE_ON = "1";
	public static final String ON_OFF_MODE_OFF = "0";

	/**
	 * Stays cash unless the int constructor or unparceling sets it.
	 */
	protected int mMode = MODE_CASH;

	/**
	 * Quantity of held shares, kept as a COrderNumber like the inherited price.
	 */
	protected COrderNumber mAmount = new COrderNumber();

	public String mCreditTypeCode = "";

	public String mDateStr = "";
	
	public String loanSn="";
	
	/**
	 * 주문정보 AOD 온 오프
	 */
	public String onOffGb;
	
	public COrderAskInfo() {
	}

	/**
	 * 주문 모드 지정(현금/신용)
	 * 
	 * @param mode
	 */
	public COrderAskInfo(int mode) {
		// Any mode other than the two constants is logged and falls back to cash, e.g. 3 gives
		// MODE_CASH.
		switch (mode) {
		case MODE_CASH:
		case MODE_CREDIT:
			mMode = mode;
			break;
		default:
			CLog.w(TAG, "COrderAskInfo가 지원하지 않는 모드, 디폴트(현금)으로 설정");
			mMode = MODE_CASH;
			break;
		}
	}

	/**
	 * 잔고 주식수.
	 * 
	 * @param value
	 */
	public void setAmount(String value) {
		this.mAmount.setValue(value);
	}

	public void setAmount(int value) {
		this.mAmount.setValue(value);
	}

	public void setAmount(long value) {
		this.mAmount.setValue(value);
	}

	public String getAmount() {
		return this.mAmount.getValue();
	}
	
	public String getLoanSn() {
	    return loanSn;
	}
	
	public String getmDateStr() {
	    return mDateStr;
	}
	public void setmDateStr(String mDateStr) {
	    this.mDateStr = mDateStr;
	}

	
	public void setLoanSn(String loanSn) {
	    this.loanSn = loanSn;
	}		

	public String getOnOffGb() {
		return onOffGb;
	}

	public void setOnOffGb(String onOffGb) {
		this.onOffGb = onOffGb;
	}

	// ===============================================================
	// Parcelable Implementation
	// ===============================================================

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The mode is written first as an int, then the strings in the order createFromParcel
		// reads them.
		dest.writeInt(mMode);
		dest.writeString(mEventCode);
		// Price and quantity travel as their string values and are rebuilt through
		// setValue(String).
		dest.writeString(mPrice.getValue());
		dest.writeString(mAmount.getValue());
		dest.writeString(mCreditTypeCode);
		dest.writeString(mDateStr);
        dest.writeString(loanSn);
        dest.writeString(onOffGb);
	}

	public static final Parcelable.Creator<COrderAskInfo> CREATOR = new Parcelable.Creator<COrderAskInfo>() {

		@Override
		public COrderAskInfo createFromParcel(Parcel source) {

			// Built with the no-argument constructor and then overwritten field by field.
			COrderAskInfo data = new COrderAskInfo();

			// The stored mode is taken as is, without the constructor's check, so a value other
			// than 1 or 2 survives.
			data.mMode = source.readInt();
			data.mEventCode = source.readString();
			data.mPrice.setValue(source.readString());
			data.mAmount.setValue(source.readString());
			data.mCreditTypeCode = source.readString();
			data.mDateStr = source.readString();
			data.loanSn = source.readString();
			// onOffGb has no initial value, so it may be null when written and read back.
			data.onOffGb = source.readString();

			return data;
		}

		@Override
		public COrderAskInfo[] newArray(int size) {
			return new COrderAskInfo[size];
		}
	};
}
