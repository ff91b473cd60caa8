/*
 * Decodes the WG04 response into a count and a list of code/name pairs. The inherited parse fills
 * the header values, the count is handed to the inherited repeat parser, and each non-empty
 * repeated row becomes a RowData.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

// WG04 - 코드/이름 리스트 수신
public class CTR_WG04 extends CPacketBody {

    public final static String ActionID = "WG04";

    /**
     * Row count read from the first header value. It stays 0 when the header list is empty.
     */
    public int listCnt = 0;

    /**
     * Stays null unless the repeat parse yields rows. Empty rows are skipped, so its size can be
     * smaller than listCnt.
     */
    public ArrayList<RowData> rowList = null;

    public static class RowData extends CBaseData {
        public String code;
        public String name;
    }

    public CTR_WG04() {
        bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{2});
        // Two row entries, one for each value a row yields: code at index 0 and name at index 1.
        bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{3, 20});
        CFieldType.setDataTypes(bodyRowFields, 2, 1);
    }

    @Override
    public void parse(byte[] bytes) throws Exception {

        super.parse(bytes);

        if(bodyValueList == null) return;

        List<String> tmpBodyValueList = bodyValueList;

        if(tmpBodyValueList.size() > 0) {
            listCnt = CResUtil.getIntValue(tmpBodyValueList, 0);
        }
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
