/*
 * Decodes the WG11 quote-list response. The constructor sets the request layout (one header field,
 * one row field) and the reply layout (two header fields, fifteen row fields). parse reads the
 * time and the count from the header, passes the count to the inherited repeat parser through
 * rowCount, then maps each non-empty row by position into a RowData.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * WG11
 *  - 종목 시세 리스트 조회
 */
public class CTR_WG11 extends CPacketBody {

    public final static String ActionID = "WG11";

    /**
     * One decoded row. Each field takes the value at the same position in the row's value list,
     * from code at 0 to jangId at 14.
     */
    public static class RowData extends CBaseData {
        public String code;
        public String name;
        public int codeType;
        public String currPrice;
        public int changeType;
        public String change;
        public String changeRatio;
        public String accVolume;
        public String openPrice;
        public String highPrice;
        public String lowPrice;
        public String upperPrice;
        public String lowerPrice;
        public String siseTime;
        public int jangId;
    }

    public String nowTime;
    /**
     * Taken from header index 1. If the header list is empty it keeps its prior value, which is 0
     * on a new instance.
     */
    public int listCnt = 0;
    /**
     * Left null when no rows come back, so callers must check it before iterating.
     */
    public List<RowData> rowList = null;

    public CTR_WG11() {
        super();
        sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 2 });
        sendBodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] { 6 });
        bodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 19, 2 });
        // Fifteen entries, one for each row index 0 through 14 that parse reads. Adding a field
        // means extending this array and the mapping below together.
        bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] { 6, 20, 1, 9, 1, 9, 5, 12, 9, 9, 9, 9, 9, 10, 1 });
        CFieldType.setDataTypes(bodyFields, 2, 0);
        CFieldType.setDataTypes(bodyRowFields, 2, 1, 13);
    }

    @Override
    public void parse(byte[] bytes) throws Exception {

        super.parse(bytes);

        if(bodyValueList == null) return;

        List<String> tmpBodyValueList = bodyValueList;

        if(tmpBodyValueList.size() > 0) {
            nowTime = CResUtil.getStringValue(tmpBodyValueList, 0);
            listCnt = CResUtil.getIntValue(tmpBodyValueList, 1);
        }
        // Copied into the inherited rowCount before parseRepeat, which takes only the byte array.
        // This makes the count just read the one in effect for the repeat step.
        rowCount = listCnt;

        super.parseRepeat(bytes);

        if(bodyValueRowList == null || bodyValueRowList.size() == 0) return;

        List<List<String>> tmpBodyValueRowList = bodyValueRowList;
        rowList = new ArrayList<>();
        for(int i=0, count = tmpBodyValueRowList.size(); i<count; i++) {
            List<String> row = tmpBodyValueRowList.get(i);
            // A row with no values is dropped rather than stored with null fields.
            if(row.size() > 0) {
                RowData data = new RowData();
                data.code = CResUtil.getStringValue(row, 0);
                data.name = CResUtil.getStringValue(row, 1);
                data.codeType = CResUtil.getIntValue(row, 2);
                data.currPrice = CResUtil.getStringValue(row, 3);
                data.changeType = CResUtil.getIntValue(row, 4);
                data.change = CResUtil.getStringValue(row, 5);
                data.changeRatio = CResUtil.getStringValue(row, 6);
                data.accVolume = CResUtil.getStringValue(row, 7);
                data.openPrice = CResUtil.getStringValue(row, 8);
                data.highPrice = CResUtil.getStringValue(row, 9);
                data.lowPrice = CResUtil.getStringValue(row, 10);
                data.upperPrice = CResUtil.getStringValue(row, 11);
                data.lowerPrice = CResUtil.getStringValue(row, 12);
                data.siseTime = CResUtil.getStringValue(row, 13);
                data.jangId = CResUtil.getIntValue(row, 14);
                rowList.add(data);
            }
        }
    }

    // PARCELABLE
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    @Override
    public int describeContents() {
        return 0;
    }
    // PARCELABLE
}
