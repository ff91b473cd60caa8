/*
 * Holds one asking-price row, with price and volume kept as strings and integer trade-type and
 * change-type codes; the two-argument constructor leaves both codes at 0.
 */
package common.UI.Interest.Current;

import common.Data.CBaseData;

public class CAskingPriceInfo extends CBaseData {

	public String volumn;
	public String price;
	public int tradeType;
	public int changeType;
	
	public CAskingPriceInfo(String price, String volumn) {
		this.price = price;
		this.volumn = volumn;
	}
	
	public CAskingPriceInfo(String price, String volumn, int tradeType, int changeType) {
		this.price = price;
		this.volumn = volumn;
		this.tradeType = tradeType;
		this.changeType = changeType;
	}
}
