/*
 * Holds an order number as a decimal string, normalising string input through CResUtil.getLong and
 * reporting "0" whenever the stored text is null or empty.
 */
package common.UI.Order;

import common.Data.CBaseData;
import common.Util.CResUtil;

public class COrderNumber extends CBaseData {
	
    public String mNumber = "";

    public void setValue(final String number) {
    	if(number == null){
    		mNumber = "0";
    		return;
    	}
        mNumber = ""+CResUtil.getLong(number);
    }

    public void setValue(final int number) {
        mNumber = ""+number;
    }

    public void setValue(final long number) {
        mNumber = ""+number;
    }

    public String getValue() {
        return mNumber == null || mNumber.length() == 0 ? "0" : mNumber;
    }

    @Override
    public String toString() {
        return getValue();
    }
}
