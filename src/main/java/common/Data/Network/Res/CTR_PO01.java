/*
 * Defines the PO01 exchange: a two-field request, and a response made of a row count followed by
 * rows that each hold a code, a name and one float value. parse reads the count from the fixed
 * part and stores it in rowCount. It then calls parseRepeat and turns each non-empty row into a
 * RowData.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_PO01 extends CPacketBody {
    public static final String ActionID = "PO01";

    public int count;
    public List<RowData> rowList;

    public CTR_PO01(){
        sendBodyFields = CFieldType.getFieldTypes((short)0x01, new int[]{7, 1});
        bodyFields = CFieldType.getFieldTypes((short)0x01, new int[]{4});
        bodyRowFields = CFieldType.getFieldTypes((short)0x01, new int[]{6, 20, 12});
        CFieldType.setDataTypes(bodyRowFields, 2, 1, 2);
    }

    @Override
    public void parse(byte[] body) throws Exception {
        super.parse(body);

        List<String> bodyValues = bodyValueList;
        if (bodyValues == null)
            return;

        if (bodyValues.size() > 0) {
            count = CResUtil.getIntValue(bodyValues, 0);
        }

        // Assigned before parseRepeat so the repeated part is read with the count just parsed; an
        // empty fixed part leaves count at its prior value.
        rowCount = count;
        super.parseRepeat(body);

        List<List<String>> bodyRowValues = bodyValueRowList;
        // rowList stays null, not empty, when no rows come back.
        if (bodyRowValues == null || bodyRowValues.size() == 0)
            return;

        rowList = new ArrayList<>();
        int size = bodyRowValues.size();
        for (int i=0; i<size; i++) {
            RowData rowData;
            List<String> rowValues = bodyRowValues.get(i);

            // Empty rows are skipped, so rowList can be shorter than count.
            if (rowValues.size() > 0) {
                rowData = new RowData();
                rowData.code = CResUtil.getStringValue(rowValues, 0);
                rowData.name = CResUtil.getStringValue(rowValues, 1);
                rowData.result_val1 = CResUtil.getFloatValue(rowValues, 2);

                rowList.add(rowData);
            }
        }
    }

    public static class RowData extends CBaseData {
        public String code;
        public String name;
        public float result_val1;
    }
}
