/*
 * Builds and reads the PO02 exchange. Unlike the other messages here, its request has a repeated
 * row section of three fields per row. getSendBytes adds extra strings to the base packet when
 * more than one row is requested. On the response side, parse reads the row count and stores it in
 * rowCount before calling parseRepeat. It then maps each non-empty row to a RowData holding a
 * code, a name and five floats.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CByteUtil;
import common.Util.CResUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CTR_PO02 extends CPacketBody {
    public static final String ActionID = "PO02";

    public int count;
    public List<RowData> rowList;

    public CTR_PO02(){
        sendBodyFields = CFieldType.getFieldTypes((short)0x01, new int[]{1});

        sendBodyRowFields = CFieldType.getFieldTypes((short)0x02, new int[]{7, 10, 10});

        bodyFields = CFieldType.getFieldTypes((short)0x01, new int[]{4});
        bodyRowFields = CFieldType.getFieldTypes((short)0x02, new int[]{6, 20, 12, 12, 12, 12, 12});
    }

    @Override
    public byte[] getSendBytes(String[] arg) {
        byte[] packetBytes = super.getSendBytes(arg);

        // arg[0] is read as the row count; a value of 0 or 1 returns the base packet unchanged.
        int nRetCnt = CResUtil.getInt(arg[0]);
        if (nRetCnt > 1) {
            byte[] bReceive = null;
            // extra entries follow the send body and all repeated rows
            int field_pos = sendBodyFields.length + sendBodyRowFields.length * nRetCnt;

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                bos.write(packetBytes);
                for (int i=0; i<nRetCnt - 1; i++) {
                    // String.getBytes() here uses the platform default charset.
                    bReceive = CByteUtil.fillSpaceAtEnd(arg[field_pos + i].getBytes(), 1);
                    bos.write(bReceive);
                }
                bos.flush();
                // packetBytes is replaced only after every write succeeds; if an IOException is
                // thrown it is swallowed and the packet from super is returned as is.
                packetBytes = bos.toByteArray();
            } catch (IOException e) {
            } finally {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }
        return packetBytes;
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

        // Set before parseRepeat so the repeated part uses the count just read from the fixed
        // part.
        rowCount = count;
        super.parseRepeat(body);

        List<List<String>> bodyRowValues = bodyValueRowList;
        // rowList stays null when no rows arrive.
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
                rowData.result_val1 = CResUtil.getFloatValue(rowValues, 2);
                rowData.result_val2 = CResUtil.getFloatValue(rowValues, 3);
                rowData.result_val3 = CResUtil.getFloatValue(rowValues, 4);
                rowData.result_val4 = CResUtil.getFloatValue(rowValues, 5);
                rowData.result_val5 = CResUtil.getFloatValue(rowValues, 6);

                rowList.add(rowData);
            }
        }
    }

    public static class RowData extends CBaseData {
        public String code;
        public String name;
        public float result_val1;
        public float result_val2;
        public float result_val3;
        public float result_val4;
        public float result_val5;
    }
}
