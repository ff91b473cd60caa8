/*
 * Decodes the "V003" single-stock report response. parse reads a row count through the inherited
 * parse and stores it in rowCount. It then calls parseRepeat and copies the eight fields of each
 * row into a RowData in wire order.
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
 * 개별종목 리포트조회 응답
 */
public class CTR_V003 extends CPacketBody {

    public static final String ActionID = "V003";

    /** 리스트 개수 */
    public int listCnt = 0;
    /** 리스트 */
    public List<RowData> rowList = null;

    public CTR_V003() {
        this.sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{1, 1});
        // The header is a single 2-wide count, so listCnt runs 0..99, and no date is read for this
        // response.
        this.bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{2});
        // The row widths go in order to seqNo, useCnt, code, name, currPrice, changeType, change
        // and changeRatio, and add up to 58.
        this.bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{2, 6, 6, 20, 9, 1, 9, 5});
        CFieldType.setDataTypes(this.bodyRowFields, 2, 3);
    }

    @Override
    public void parse(byte[] receiveBuf) throws Exception {
        super.parse(receiveBuf);
        // With no header values, listCnt stays 0 and rowList stays null.
        if (this.bodyValueList == null) return;

        List<String> tmpBodyValueList = this.bodyValueList;
        if (tmpBodyValueList.size() > 0) {
            this.listCnt = CResUtil.getIntValue(tmpBodyValueList, 0);      // lenMax = 2
        }
        this.rowCount = this.listCnt;

        // row multi
        super.parseRepeat(receiveBuf);
        // parseRepeat is called whatever listCnt is. A null or empty row result returns with
        // rowList still null.
        if (this.bodyValueRowList == null || this.bodyValueRowList.size() == 0) {
            return;
        }

        List<List<String>> tmpBodyValueRowList = this.bodyValueRowList;
        this.rowList = new ArrayList<RowData>();
        int len = tmpBodyValueRowList.size();
        for(int i = 0; i < len; i++) {
            tmpBodyValueList = tmpBodyValueRowList.get(i);
            // Empty rows are skipped. For example, listCnt 5 with one empty row yields four
            // RowData entries.
            if (tmpBodyValueList.size() > 0) {
                RowData rowData = new RowData();

                rowData.seqNo = CResUtil.getStringValue(tmpBodyValueList, 0);
                rowData.useCnt = CResUtil.getStringValue(tmpBodyValueList, 1);
                rowData.code = CResUtil.getStringValue(tmpBodyValueList, 2);
                rowData.name = CResUtil.getStringValue(tmpBodyValueList, 3);
                rowData.currPrice = CResUtil.getStringValue(tmpBodyValueList, 4);
                rowData.changeType = CResUtil.getStringValue(tmpBodyValueList, 5);
                rowData.change = CResUtil.getStringValue(tmpBodyValueList, 6);
                rowData.changeRatio = CResUtil.getStringValue(tmpBodyValueList, 7);

                this.rowList.add(rowData);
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

    /**
     * This row type has the same shape as the deep-analysis row type but is declared separately,
     * so edits to one do not carry over to the other.
     */
    public static class RowData extends CBaseData {

        /** 순번 */
        public String seqNo;
        /** 언급 횟수 */
        public String useCnt;
        /** 종목코드 */
        public String code;
        /** 종목명 */
        public String name;
        /** 현재가 */
        public String currPrice;
        /** 등락유형 */
        public String changeType;
        /** 전일대비 */
        public String change;
        /** 등락률 */
        public String changeRatio;
    }

}
