/*
 * Decodes the "WG03" watchlist news response. parse reads a 2-wide row count through the inherited
 * parse and stores it in rowCount. It then calls parseRepeat and copies each row's id, title and
 * date into a RowData.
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
 * 관심 뉴스 조회
 */
public class CTR_WG03 extends CPacketBody {

    public static final String ActionID = "WG03";

    /** 선택된 종목 List Count */
    public int listCnt = 0;

    /** 관심 뉴스 리스트 */
    public List<RowData> rowList = null;

    public CTR_WG03() {
        // The request body is one 2-wide field with no row layout, unlike the watchlist requests.
        this.sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{2});
        this.bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{2});
        // The row widths go to newsId 10, newsTitle 128 and newsDate 14, for 152 per row.
        this.bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{10, 128, 14});
        CFieldType.setDataTypes(this.bodyRowFields, 2, 1, 2);
    }

    @Override
    public void parse(byte[] receiveBuf) throws Exception {
        super.parse(receiveBuf);
        // Returning here keeps listCnt at 0 and rowList null on a fresh object.
        if (this.bodyValueList == null) return;

        List<String> tmpBodyValueList = this.bodyValueList;
        if (tmpBodyValueList.size() > 0) {
            this.listCnt = CResUtil.getIntValue(tmpBodyValueList, 0);          // lenMax = 2
        }
        this.rowCount = this.listCnt;

        // row multi
        super.parseRepeat(receiveBuf);
        // parseRepeat runs whatever listCnt is. When no rows come back, rowList stays null instead
        // of empty.
        if (this.bodyValueRowList == null || this.bodyValueRowList.size() == 0) return;

        List<List<String>> tmpBodyValueRowList = this.bodyValueRowList;           // value[row][field]
        this.rowList = new ArrayList<RowData>();
        int len = tmpBodyValueRowList.size();
        for (int i = 0; i < len; i++) {
            tmpBodyValueList = tmpBodyValueRowList.get(i);
            // Empty rows are skipped, so a count of 2 with one empty row gives a single entry.
            if (tmpBodyValueList.size() > 0) {
                RowData rowData = new RowData();

                rowData.newsId = CResUtil.getStringValue(tmpBodyValueList, 0);          // 뉴스Id
                rowData.newsTitle = CResUtil.getStringValue(tmpBodyValueList, 1);       // 뉴스제목
                rowData.newsDate = CResUtil.getStringValue(tmpBodyValueList, 2);        // 뉴스일자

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
     * RowData keeps all three news fields as strings, including the 14-wide date.
     */
    public static class RowData extends CBaseData {

        /** 뉴스ID */
        public String newsId;
        /** 뉴스제목 */
        public String newsTitle;
        /** 뉴스일자 */
        public String newsDate;
    }

}
