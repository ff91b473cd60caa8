/*
 * Decodes the WG12 index-list response in the same way as the quote list. The header gives the
 * time and the count, the count goes to the inherited repeat parser through rowCount, and each
 * non-empty row becomes a seven-field RowData.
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
 * WG12
 *  - 지수 리스트 조회
 */
public class CTR_WG12 extends CPacketBody {

    public final static String ActionID = "WG12";

    public static class RowData extends CBaseData {

        public String code;
        public String name;
        public String currPrice;
        public int changeType;
        public String change;
        public String changeRatio;
        public String siseTime;

    }

    public String nowTime;
    /**
     * Header index 1. It keeps its previous value when the header list is empty.
     */
    public int listCnt = 0;
    /**
     * Null until parse finds at least one row. It can hold fewer entries than listCnt because
     * empty rows are skipped.
     */
    public List<RowData> rowList = null;

    public CTR_WG12() {
        super();
        sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 2 });
        sendBodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] { 3 });
        bodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 19, 2 });
        // Seven row entries for the seven values read in parse, from code at index 0 to siseTime
        // at index 6.
        bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] { 3, 20, 9, 1, 9, 5, 14 });
        CFieldType.setDataTypes(bodyFields, 2, 0);
        CFieldType.setDataTypes(bodyRowFields, 2, 1, 6);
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
        // Set here, ahead of parseRepeat, so the count just read is what the inherited repeat step
        // sees.
        rowCount = listCnt;

        super.parseRepeat(bytes);

        if(bodyValueRowList == null || bodyValueRowList.size() == 0) return;

        List<List<String>> tmpBodyValueRowList = bodyValueRowList;
        rowList = new ArrayList<>();
        for(int i=0, count = tmpBodyValueRowList.size(); i<count; i++) {
            List<String> row = tmpBodyValueRowList.get(i);
            if(row.size() > 0) {
                RowData data = new RowData();
                data.code = CResUtil.getStringValue(row, 0);
                data.name = CResUtil.getStringValue(row, 1);
                data.currPrice = CResUtil.getStringValue(row, 2);
                // Change type is parsed as an int, while the change amount and the ratio stay
                // strings as received.
                data.changeType = CResUtil.getIntValue(row, 3);
                data.change = CResUtil.getStringValue(row, 4);
                data.changeRatio = CResUtil.getStringValue(row, 5);
                data.siseTime = CResUtil.getStringValue(row, 6);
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
