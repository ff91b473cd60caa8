/*
 * Describes the PM21 message: a two-field request, and a response holding a public key with its
 * length, a row count and a list of product rows. parse first lets CPacketBody.parse split the
 * fixed part into bodyValueList and reads the count from it. It then stores that count in rowCount
 * before calling parseRepeat, whose bodyValueRowList is turned into RowData objects. The fixed
 * part therefore has to be read before the repeated part.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_PM21 extends CPacketBody {
    public static final String ActionID = "PM21";
    public int pubKeyLen;
    public String pubKey;
    public int listCnt;
    public List<RowData> rowList;

    /**
     * Compared with RowData.isPayOk; CODE_SELECTY holds the same string and goes with
     * RowData.selectYn.
     */
    public final static String CODE_ISPAYOK = "Y";
    public final static String CODE_SELECTY = "Y"; // 요금제 선택값

    public CTR_PM21(){
        sendBodyFields = CFieldType.getFieldTypes((short)0x01, new int[]{3, 40});
        // Three entries, one for each value parse reads at indices 0 to 2: key length, key and
        // list count.
        bodyFields = CFieldType.getFieldTypes((short)0x01, new int[]{3, -1, 2});
        // Nine entries, one for each RowData value read at indices 0 to 8; index 5 is productPrice
        // and index 6 is discountPrice, which differs from the order the fields are declared in.
        bodyRowFields = CFieldType.getFieldTypes((short)0x01, new int[]{3, 30, 4, 30, 100, 7, 7, 1, 1});
        CFieldType.setDataTypes(bodyFields, 2, 1);
        CFieldType.setDataTypes(bodyRowFields, 2, 1, 3);
    }

    @Override
    public void parse(byte[] body) throws Exception {
        super.parse(body);

        List<String> bodyValues = bodyValueList;
        // With no fixed values at all, the repeated part is never parsed and rowList stays null.
        if (bodyValues == null)
            return;

        if (bodyValues.size() > 0) {
            pubKeyLen = CResUtil.getIntValue(bodyValues, 0);
            pubKey = CResUtil.getStringValue(bodyValues, 1);
            listCnt = CResUtil.getIntValue(bodyValues, 2);
        }

        // An empty fixed part leaves listCnt at its current value (0 on a new object), and that
        // value still reaches parseRepeat.
        rowCount = listCnt;
        super.parseRepeat(body);

        List<List<String>> bodyRowValues = bodyValueRowList;
        // rowList stays null, not empty, when no rows arrive, so readers must check for null.
        if (bodyRowValues == null || bodyRowValues.size() == 0)
            return;

        rowList = new ArrayList<>();
        int size = bodyRowValues.size();
        for (int i=0; i<size; i++) {
            RowData rowData;
            List<String> rowValues = bodyRowValues.get(i);

            // Rows with no values are skipped, so rowList can hold fewer entries than listCnt.
            if (rowValues.size() > 0) {
                rowData = new RowData();
                rowData.svcType = CResUtil.getStringValue(rowValues, 0);
                rowData.svcName = CResUtil.getStringValue(rowValues, 1);
                rowData.prdType = CResUtil.getStringValue(rowValues, 2);
                rowData.prdName = CResUtil.getStringValue(rowValues, 3);
                rowData.productId = CResUtil.getStringValue(rowValues, 4);
                rowData.productPrice = CResUtil.getStringValue(rowValues, 5);
                rowData.discountPrice = CResUtil.getStringValue(rowValues, 6);
                rowData.isPayOk = CResUtil.getStringValue(rowValues, 7);
                rowData.selectYn = CResUtil.getStringValue(rowValues, 8);

                rowList.add(rowData);
            }
        }
    }

    @Override
    public String toString() {
        return "CTR_PM21{" +
                "pubKeyLen=" + pubKeyLen +
                ", pubKey='" + pubKey + '\'' +
                ", listCnt=" + listCnt +
                ", rowList=" + rowList +
                '}';
    }

    public static class RowData extends CBaseData {
        public String svcType;      // 서비스구분코드
        public String svcName;      // 서비스구분명
        public String prdType;      // 상품구분명
        public String prdName;      // 상품명
        public String productId;    // 상품ID
        public String productPrice; // 상품가격
        public String isPayOk;      // 체결여부 Y: 체결완료, N: 미체결
        public String selectYn;     // 선택여부 Y: 선택, N: 미선택
        public String discountPrice; // 할인금액

        /**
         * Suppose productPrice converts to 10000. If discountPrice converts to 8000, the result is
         * 8000; if it converts to 0, the result falls back to 10000.
         */
        public int getRealPrice() {
            // 할인금액(프로모션)은 DC가 아니라 실가격!!
            int prdPrice = CResUtil.getInt(productPrice);
            int discPrice = CResUtil.getInt(discountPrice);
            if (discPrice == 0)
                return prdPrice;
            return discPrice;
        }

        @Override
        public String toString() {
            return "RowData{" +
                    "svcType='" + svcType + '\'' +
                    ", svcName='" + svcName + '\'' +
                    ", prdType='" + prdType + '\'' +
                    ", prdName='" + prdName + '\'' +
                    ", productId='" + productId + '\'' +
                    ", productPrice='" + productPrice + '\'' +
                    ", discountPrice='" + discountPrice + '\'' +
                    ", isPayOk='" + isPayOk + '\'' +
                    ", selectYn='" + selectYn + '\'' +
                    '}';
        }
    }
}
