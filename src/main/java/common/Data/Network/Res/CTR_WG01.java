/*
 * Decodes the "WG01" watchlist response. The constructor declares the request layout, a 2-wide
 * count plus 6-wide code rows, alongside the response layout. parse reads the count through the
 * inherited parse and stores it in rowCount. It then calls parseRepeat and maps the ten fields of
 * each row into RowData, converting three of them to int.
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
 * 관심종목 조회
 */
public class CTR_WG01 extends CPacketBody {

    public static final String ActionID = "WG01";

    /** 선택된 종목 List Count */
    public int listCnt = 0;

    /** 관심종목 리스트 */
    public List<RowData> rowList = null;

    public CTR_WG01() {
        this.sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{2});
        // Each request row carries one 6-wide value, the same width as the code that opens each
        // response row.
        this.sendBodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{6});
        this.bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{2});
        // The widths go to code 6, name 20, codeType 1, currPrice 9, changeType 1, change 9,
        // changeRatio 5, accVolume 12, siseTime 10 and jangId 1, for 74 in total.
        this.bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{6, 20, 1, 9, 1, 9, 5, 12, 10, 1});
        CFieldType.setDataTypes(this.bodyRowFields, 2, 1, 8);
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
        // The 2-wide count limits rowCount to 0..99 before parseRepeat reads the rows.
        this.rowCount = this.listCnt;

        // row multi
        super.parseRepeat(receiveBuf);
        // parseRepeat runs whatever the count is. No rows leaves rowList null rather than an empty
        // list.
        if (this.bodyValueRowList == null || this.bodyValueRowList.size() == 0) return;

        List<List<String>> tmpBodyValueRowList = this.bodyValueRowList;           // value[row][field]
        this.rowList = new ArrayList<RowData>();
        int len = tmpBodyValueRowList.size();
        for (int i = 0; i < len; i++) {
            tmpBodyValueList = tmpBodyValueRowList.get(i);
            // Empty rows are skipped, so rowList can be shorter than listCnt. For example, a count
            // of 3 with one empty row gives 2 entries.
            if (tmpBodyValueList.size() > 0) {
                RowData rowData = new RowData();

                rowData.code = CResUtil.getStringValue(tmpBodyValueList, 0);           // 종목코드
                rowData.name = CResUtil.getStringValue(tmpBodyValueList, 1);              // 종목명
                // codeType, changeType and jangId, each 1 wide, are read with getIntValue. The
                // other seven fields keep their wire text.
                rowData.codeType = CResUtil.getIntValue(tmpBodyValueList, 2);             // 종목구분
                rowData.currPrice = CResUtil.getStringValue(tmpBodyValueList, 3);         // 현재가
                rowData.changeType = CResUtil.getIntValue(tmpBodyValueList, 4);           // 등락유형
                rowData.change = CResUtil.getStringValue(tmpBodyValueList, 5);            // 전일대비
                rowData.changeRatio = CResUtil.getStringValue(tmpBodyValueList, 6);       // 등락률
                rowData.accVolume = CResUtil.getStringValue(tmpBodyValueList, 7);         // 누적거래량
                rowData.siseTime = CResUtil.getStringValue(tmpBodyValueList, 8);          // 시세시각
                rowData.jangId = CResUtil.getIntValue(tmpBodyValueList, 9);               // 장구분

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
     * RowData stores one watchlist entry, with the three 1-wide codes held as int and the prices,
     * ratios, volume and time as strings.
     */
    public static class RowData extends CBaseData {

        /** 종목코드 */
        public String code;
        /** 종목명 */
        public String name;
        /** 종목구분 */
        public int codeType;
        /** 현재가 */
        public String currPrice;
        /** 등락유형 */
        public int changeType;
        /** 전일대비 */
        public String change;
        /** 등락률 */
        public String changeRatio;
        /** 누적거래량 */
        public String accVolume;
        /** 시세시각 */
        public String siseTime;
        /** 장구분 */
        public int jangId;
    }

}
