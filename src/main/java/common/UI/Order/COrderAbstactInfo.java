package common.UI.Order;

import common.Data.CBaseData;

/**
 * 
 * 설명 : 주식주문등 공통정보.
 * 
 */
public abstract class COrderAbstactInfo extends CBaseData {

	/**
	 * 사용자 지정 정보.
	 */
	public String mEventCode = "";

	/**
	 * All setPrice overloads store into this one COrderNumber, and getPrice returns its string
	 * value.
	 */
	protected COrderNumber mPrice = new COrderNumber();

	/**
	 * 가격 지정
	 * 
	 * @param value
	 */
	public void setPrice(String value) {
		this.mPrice.setValue(value);
	}

	public void setPrice(int value) {
		this.mPrice.setValue(value);
	}

	public void setPrice(long value) {
		this.mPrice.setValue(value);
	}

	/**
	 * 가격 호출
	 * 
	 * @return
	 */
	public String getPrice() {
		return this.mPrice.getValue();
	}
}
