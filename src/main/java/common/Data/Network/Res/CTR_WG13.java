/*
 * Decodes the WG13 news-list response. The header gives the time and the row count, the count goes
 * to the inherited repeat parser through rowCount, and each non-empty row becomes a RowData of id,
 * title and date. The constructor sets a single request header field and no request row fields.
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
 * WG13
 *  - 뉴스 리스트 조회
 */
public class CTR_WG13 extends CPacketBody {

    public final static String ActionID = "WG13";

    public static class RowData extends CBaseData {

        public String newsId;
        public String newsTitle;
        public String newsDate;

    }

    public String nowTime;
    /**
     * Header index 1. It is unchanged if the header list is empty.
     */
    public int listCnt = 0;
    /**
     * Null when the reply has no rows. Empty rows are skipped, so it may be shorter than listCnt.
     */
    public List<RowData> rowList = null;

    public CTR_WG13() {
        super();
        sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 2 });
        bodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 19, 2 });
        // Three row entries, matching newsId, newsTitle and newsDate at row indices 0 to 2.
        bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] { 10, 128, 14 });
        CFieldType.setDataTypes(bodyFields, 2, 0);
        CFieldType.setDataTypes(bodyRowFields, 2, 1, 2);
    }

    @Override
    public void parse(byte[] bytes) throws Exception {

        super.parse(bytes);

        if(bodyValueList == null) return;

        List<String> tmpBodyValueList = bodyValueList;

        if(tmpBodyValueList.size() > 0) {
            nowTime = CResUtil.getStringValue(tmpBodyValueList, 0);
            listCnt = CResUtil.getIntValue(tmpBodyValueList, 1);
        }
        // Assigned before parseRepeat so the repeat step runs with this response's count.
        rowCount = listCnt;

        super.parseRepeat(bytes);

        if(bodyValueRowList == null || bodyValueRowList.size() == 0) return;

        List<List<String>> tmpBodyValueRowList = bodyValueRowList;
        rowList = new ArrayList<>();
        for(int i=0, count = tmpBodyValueRowList.size(); i<count; i++) {
            List<String> row = tmpBodyValueRowList.get(i);
            if(row.size() > 0) {
                RowData data = new RowData();
                data.newsId = CResUtil.getStringValue(row, 0);
                data.newsTitle = CResUtil.getStringValue(row, 1);
                data.newsDate = CResUtil.getStringValue(row, 2);
                rowList.add(data);
            }
        }
    }

    // PARCELABLE
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    @Override
    public int describeContents() {
        return 0;
    }
    // PARCELABLE
}
