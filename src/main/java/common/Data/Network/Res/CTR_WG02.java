/*
 * Decodes the "WG02" watchlist quote response. The request layout is a 2-wide count with 3-wide
 * rows. parse reads the response count through the inherited parse and stores it in rowCount. It
 * then calls parseRepeat and turns each row's seven fields into a RowData, converting only
 * changeType to int.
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
 * 관심종목 시세 조회
 */
public class CTR_WG02 extends CPacketBody {

    public static final String ActionID = "WG02";

    /** 선택된 종목 List Count */
    public int listCnt = 0;

    /** 관심종목 리스트 */
    public List<RowData> rowList = null;

    public CTR_WG02() {
        this.sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{2});
        // Each request row holds a single 3-wide value, matching the 3-wide code at the start of
        // each response row.
        this.sendBodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{3});

        this.bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{2});
        // The widths map to code 3, name 20, currPrice 9, changeType 1, change 9, changeRatio 5
        // and siseTime 14, for 61 per row.
        this.bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{3, 20, 9, 1, 9, 5, 14});
        CFieldType.setDataTypes(this.bodyRowFields, 2, 1, 6);
    }

    @Override
    public void parse(byte[] receiveBuf) throws Exception {
        super.parse(receiveBuf);
        // With no header values, listCnt stays 0 and rowList stays null.
        if (this.bodyValueList == null) return;

        List<String> tmpBodyValueList = this.bodyValueList;
        if (tmpBodyValueList.size() > 0) {
            this.listCnt = CResUtil.getIntValue(tmpBodyValueList, 0);          // lenMax = 2
        }
        // The 2-wide count keeps rowCount within 0..99.
        this.rowCount = this.listCnt;

        // row multi
        super.parseRepeat(receiveBuf);
        // parseRepeat is called even for a count of 0. An empty result returns with rowList null.
        if (this.bodyValueRowList == null || this.bodyValueRowList.size() == 0) return;

        List<List<String>> tmpBodyValueRowList = this.bodyValueRowList;           // value[row][field]
        this.rowList = new ArrayList<RowData>();
        int len = tmpBodyValueRowList.size();
        for (int i = 0; i < len; i++) {
            tmpBodyValueList = tmpBodyValueRowList.get(i);
            // Rows without values are dropped, so rowList.size() can fall below listCnt.
            if (tmpBodyValueList.size() > 0) {
                RowData rowData = new RowData();

                rowData.code = CResUtil.getStringValue(tmpBodyValueList, 0);           // 종목코드
                rowData.name = CResUtil.getStringValue(tmpBodyValueList, 1);              // 종목명
                rowData.currPrice = CResUtil.getStringValue(tmpBodyValueList, 2);         // 현재가
                // Only changeType is converted to int here. Price, change, ratio and time stay as
                // received text.
                rowData.changeType = CResUtil.getIntValue(tmpBodyValueList, 3);           // 등락유형
                rowData.change = CResUtil.getStringValue(tmpBodyValueList, 4);            // 전일대비
                rowData.changeRatio = CResUtil.getStringValue(tmpBodyValueList, 5);       // 등락률
                rowData.siseTime = CResUtil.getStringValue(tmpBodyValueList, 6);          // 시세시각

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
     * RowData has no codeType, accVolume or jangId, unlike the full watchlist row, and its code
     * comes from a 3-wide field.
     */
    public static class RowData extends CBaseData {

        /** 종목코드 */
        public String code;
        /** 종목명 */
        public String name;
        /** 현재가 */
        public String currPrice;
        /** 등락유형 */
        public int changeType;
        /** 전일대비 */
        public String change;
        /** 등락률 */
        public String changeRatio;
        /** 시세시각 */
        public String siseTime;
    }

}
