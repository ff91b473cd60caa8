/*
 * Decodes the WR01 service URL list. The header gives a count, and only when it is positive is the
 * inherited repeat parser run. Each non-empty row then becomes a length and URL pair.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

// WR01 - 서비스 URL 리스트 수신
public class CTR_WR01 extends CPacketBody {

    public final static String ActionID = "WR01";

    public static class RowData extends CBaseData {
        public int svcUrlLen;
        public String svcUrl;
    }

    /**
     * Has no initializer, so it defaults to 0 and stays 0 when the header list is empty.
     */
    public int listCnt;
    public List<RowData> rowList = null;

    public CTR_WR01() {

        // Empty array, so the request carries no body fields.
        int sendBF[] = new int[]{};
        int bF[] = new int[]{2};

        sendBodyFields = CFieldType.getFieldTypes((short) 1, sendBF);
        bodyFields = CFieldType.getFieldTypes((short) 1, bF);

        int bRF[] = new int[]{3, -1};
        bodyRowFields = CFieldType.getFieldTypes((short) 1, bRF);
    }

    @Override
    public void parse(byte[] bytes) throws Exception {

        super.parse(bytes);

        List<String> tmpBodyValueList = bodyValueList;

        if(tmpBodyValueList.size() > 0) {
            listCnt = CResUtil.getIntValue(tmpBodyValueList, 0);
        }
        // Copied into the inherited rowCount ahead of the repeat step.
        rowCount = listCnt;

        // A zero or negative count skips the repeat parse and leaves rowList null.
        if(rowCount > 0) {
            super.parseRepeat(bytes);

            if(bodyValueRowList == null || bodyValueRowList.size() == 0) return;

            List<List<String>> tmpBodyValueRowList = bodyValueRowList;
            rowList = new ArrayList<>();
            for(int i=0, count = tmpBodyValueRowList.size(); i<count; i++) {
                List<String> row = tmpBodyValueRowList.get(i);
                if(row.size() > 0) {
                    RowData data = new RowData();
                    // The length is kept as received. svcUrl is read separately and is not cut to
                    // this length here.
                    data.svcUrlLen = CResUtil.getIntValue(row, 0);
                    data.svcUrl = CResUtil.getStringValue(row, 1);
                    rowList.add(data);
                }
            }
        }
    }
}
