/*
 * Reuses the CTR_QT06 bar parser and Parcel code for a different request. Only the request and row
 * widths change.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;

/**
 * 기간별 분차트데이터
 */
public class CTR_QT07 extends CTR_QT06 {
    public final static String ActionID = "QT07";

    /**
     * The superclass constructor runs first. These assignments then replace its layouts, so each
     * row's date is read as 6 wide instead of 8.
     */
    public CTR_QT07() {
        this.sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{6, 2});
        this.bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{6, 20, -4});
        this.bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{6, -4, -4, -4, -4, 12});
        CFieldType.setDataTypes(this.bodyFields, 2, 1);
        this.isZiped = true;
    }

}
