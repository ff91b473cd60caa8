/*
 * Reads the QT01 response, which has no request fields and is marked as zipped. After the base
 * parse, the row count is stored in rowCount and handed to parseRepeat. Each row's third value is
 * a packed string that is cut at fixed offsets into a code type, five flag strings and a trade
 * unit. rowList stays null when no rows arrive.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_QT01 extends CPacketBody {
    public static final String ActionID = "QT01";

    public int listCnt;
    public List<RowData> rowList = null;

    public CTR_QT01(){
        // Set in the constructor so the flag is in place before any parse or send on this object.
        isZiped = true;

        bodyFields = CFieldType.getFieldTypes((short)0x01, new int[]{4});
        bodyRowFields = CFieldType.getFieldTypes((short)0x01, new int[]{6, 20, 12});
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

        rowCount = listCnt;
        super.parseRepeat(body);

        List<List<String>> bodyRowValues = bodyValueRowList;
        if (bodyRowValues == null || bodyRowValues.size() == 0)
            return;

        rowList = new ArrayList<>();
        int size = bodyRowValues.size();
        for (int i=0; i<size; i++) {
            RowData rowData;
            List<String> rowValues = bodyRowValues.get(i);

            if (rowValues.size() > 0) {
                rowData = new RowData();
                rowData.code = CResUtil.getStringValue(rowValues, 0);
                rowData.name = CResUtil.getStringValue(rowValues, 1);

                String str = CResUtil.getStringValue(rowValues, 2);
                // Each packed string is logged with its row index before it is split.
                CLog.i(TAG, "str[" + i + "]" + str);

                // packed flags: fixed-position substrings, trade unit at the end
                rowData.codeType = CResUtil.getInt(str.substring(0, 1));
                rowData.manageFlag = str.substring(1, 2);
                rowData.mkAlertType = str.substring(2, 4);
                rowData.unfaithDiscFlag = str.substring(4, 5);
                rowData.tradeSuspendFlag = str.substring(5, 6);
                rowData.shortTermFlag = str.substring(6, 7);
                // substring(7) takes everything after the flags, so the trade unit has no fixed
                // width; with exactly 7 characters an empty string is passed to getInt.
                rowData.tradeUnit = CResUtil.getInt(str.substring(7));

                rowList.add(rowData);
            }
        }
    }

    public static class RowData extends CBaseData {
        public String code;
        public String name;
        public int codeType;
        public String manageFlag;
        public String mkAlertType;
        public String unfaithDiscFlag;
        public String tradeSuspendFlag;
        public String shortTermFlag;
        public int tradeUnit;
    }
}
