/*
 * Defines the QT02 exchange: a request of two send fields, and a response made of a count followed
 * by rows that each hold a code and a name. parse follows the same sequence as the other list
 * responses here: base parse, count into rowCount, parseRepeat, then one RowData for each
 * non-empty row. It also overrides the Parcelable methods describeContents and writeToParcel.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_QT02 extends CPacketBody {
    public static final String ActionID = "QT02";

    public int listCnt;
    public List<RowData> rowList = null;

    public CTR_QT02(){
        sendBodyFields = CFieldType.getFieldTypes((short)0x01, new int[]{1, 1});

        bodyFields = CFieldType.getFieldTypes((short)0x01, new int[]{2});
        bodyRowFields = CFieldType.getFieldTypes((short)0x01, new int[]{6, 20});
        CFieldType.setDataTypes(bodyRowFields, 2, 1);
    }

    @Override
    public void parse(byte[] body) throws Exception {
        super.parse(body);

        List<String> bodyValues = bodyValueList;
        if (bodyValues == null)
            return;

        if (bodyValues.size() > 0) {
            listCnt = CResUtil.getIntValue(bodyValues, 0);
        }

        // Set before parseRepeat so the repeated part uses the count just read; an empty fixed
        // part leaves listCnt at its prior value.
        rowCount = listCnt;
        super.parseRepeat(body);

        List<List<String>> bodyRowValues = bodyValueRowList;
        // rowList keeps its initial null when no rows arrive.
        if (bodyRowValues == null || bodyRowValues.size() == 0)
            return;

        rowList = new ArrayList<>();
        int size = bodyRowValues.size();
        for (int i=0; i<size; i++) {
            RowData rowData;
            List<String> rowValues = bodyRowValues.get(i);

            // Rows without values are skipped, so rowList can be shorter than listCnt.
            if (rowValues.size() > 0) {
                rowData = new RowData();
                rowData.code = CResUtil.getStringValue(rowValues, 0);
                rowData.name = CResUtil.getStringValue(rowValues, 1);

                rowList.add(rowData);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static class RowData extends CBaseData {
        public String code;
        public String name;
    }
}
