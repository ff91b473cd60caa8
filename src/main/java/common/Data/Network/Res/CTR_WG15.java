/*
 * Builds one combined request and decodes one combined reply for interest items, indices and news,
 * reusing the inherited single-list encoder and parser once per section. getSendBytes splits a
 * flat parameter array into three sub-requests, swapping the inherited send layouts before each
 * encode and concatenating the results. parse runs three sub-parses in a fixed order and replaces
 * the inherited reply layouts between them: interest uses the constructor layout, then index, then
 * news. The layout fields and rowCount are shared instance state, so the order of assignments and
 * calls decides how each section is read.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * WG15
 *  - 관심 종목 / 지수 / 뉴스 리스트 조회
 */
public class CTR_WG15 extends CPacketBody {

    public final static String ActionID = "WG15";

    public static class InterestRowData extends CBaseData {

        public String code;
        public String name;
        public int codeType;
        public String currPrice;
        public int changeType;
        public String change;
        public String changeRatio;
        public String accVolume;
        public String openPrice;
        public String highPrice;
        public String lowPrice;
        public String upperPrice;
        public String lowerPrice;
        public String siseTime;
        public int jangId;

    }

    public static class IndexRowData extends CBaseData {

        public String code;
        public String name;
        public String currPrice;
        public int changeType;
        public String change;
        public String changeRatio;
        public String siseTime;

    }

    public static class NewsRowData extends CBaseData {

        public String newsId;
        public String newsTitle;
        public String newsDate;

    }

    public String nowTime;

    /**
     * From header index 1 of the interest section. That section's header also carries nowTime at
     * index 0.
     */
    public int interestListCnt = 0;
    /**
     * Each of the three lists stays null when its section yields no rows.
     */
    public List<InterestRowData> interestRowList = null;

    /**
     * From header index 0 of the index section, whose header holds only the count.
     */
    public int indexListCnt = 0;
    public List<IndexRowData> indexRowList = null;

    public int newsListCnt = 0;
    public List<NewsRowData> newsRowList = null;

    public CTR_WG15() {
        super();
        sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 2 });
        sendBodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] { 6 });
        bodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 19, 2 });
        // Same fifteen-entry row layout as the quote list. It is used for the interest section,
        // which parse reads first.
        bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] { 6, 20, 1, 9, 1, 9, 5, 12, 9, 9, 9, 9, 9, 10, 1 });
        CFieldType.setDataTypes(bodyFields, 2, 0);
        CFieldType.setDataTypes(bodyRowFields, 2, 1, 13);
    }

    /**
     * Expects params in this order: the interest count, that many codes, the index count, that
     * many codes, then one news value. Example: {"2","A","B","1","C","5"} encodes {"2","A","B"},
     * then {"1","C"}, then {"5"}. Returns null for null or empty params, or on IOException. A
     * count larger than the entries after it makes the copy run past params and throws
     * ArrayIndexOutOfBoundsException, which the IOException catch does not handle.
     */
    @Override
    public byte[] getSendBytes(String[] params) {

        if(params == null || params.length == 0) return null;

        int index = 0;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] bytes = null;

        try {

            // interest
            {
                // Reset on every call because the news block below leaves sendBodyRowFields null
                // on the instance.
                sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 2 });
                sendBodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] { 6 });
                int interestListCnt = CResUtil.getInt(params[index]);
                // Holds the count itself followed by the codes, the shape the inherited encoder is
                // given for a single list.
                String tmpParams[] = new String[interestListCnt + 1];
                int idx = 0;
                tmpParams[idx++] = params[index++];
                for(int i=0; i<interestListCnt; i++) {
                    tmpParams[idx++] = params[index++];
                }
                // Each section's bytes are appended in order, so the request is the interest,
                // index and news encodings back to back.
                baos.write(super.getSendBytes(tmpParams));
            }
            // index
            {
                // Switch to the index request layout before encoding. These assignments stay on
                // the instance after the call returns.
                sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 2 });
                sendBodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] { 3 });
                int indexListCnt = CResUtil.getInt(params[index]);
                String tmpParams[] = new String[indexListCnt + 1];
                int idx = 0;
                tmpParams[idx++] = params[index++];
                for(int i=0; i<indexListCnt; i++) {
                    tmpParams[idx++] = params[index++];
                }
                baos.write(super.getSendBytes(tmpParams));
            }
            // news
            {
                sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 2 });
                // News sends only its single header value, so no row layout is used.
                sendBodyRowFields = null;
                String tmpParams[] = new String[1];
                tmpParams[0] = params[index++];
                baos.write(super.getSendBytes(tmpParams));
            }
            baos.flush();
            bytes = baos.toByteArray();
            // Closing a ByteArrayOutputStream has no effect, and the array has already been taken.
            baos.close();
        } catch(IOException e) {

        }
        return bytes;
    }

    @Override
    public void parse(byte[] bytes) throws Exception {

        // Must run first, because it relies on the constructor's reply layout, which the blocks
        // below overwrite.
        parseInterest(bytes);

        {
            // The index and news sections have a one-field header holding just the count, unlike
            // the interest header, which also carries the time.
            bodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 2 });
            bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] { 3, 20, 9, 1, 9, 5, 14 });
            CFieldType.setDataTypes(bodyRowFields, 2, 1, 6);
        }

        parseIndex(bytes);

        {
            // Switches to the three-field news row layout. These layouts remain on the instance
            // after parse returns.
            bodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 2 });
            bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] { 10, 128, 14 });
            CFieldType.setDataTypes(bodyRowFields, 2, 1);
        }

        parseNews(bytes);
    }

    private void parseInterest(byte[] bytes) throws Exception {

        super.parse(bytes);

        if(bodyValueList == null) return;

        List<String> tmpBodyValueList = bodyValueList;

        if(tmpBodyValueList.size() > 0) {
            nowTime = CResUtil.getStringValue(tmpBodyValueList, 0);
            interestListCnt = CResUtil.getIntValue(tmpBodyValueList, 1);
        }
        // Set before parseRepeat so the repeat step works with this section's count. parseIndex
        // and parseNews overwrite it in turn.
        rowCount = interestListCnt;

        super.parseRepeat(bytes);

        if(bodyValueRowList == null || bodyValueRowList.size() == 0) return;

        List<List<String>> tmpBodyValueRowList = bodyValueRowList;
        interestRowList = new ArrayList<>();
        for(int i=0, count = tmpBodyValueRowList.size(); i<count; i++) {
            List<String> row = tmpBodyValueRowList.get(i);
            // Empty rows are skipped, so the list can be shorter than interestListCnt.
            if(row.size() > 0) {
                InterestRowData data = new InterestRowData();
                data.code = CResUtil.getStringValue(row, 0);
                data.name = CResUtil.getStringValue(row, 1);
                data.codeType = CResUtil.getIntValue(row, 2);
                data.currPrice = CResUtil.getStringValue(row, 3);
                data.changeType = CResUtil.getIntValue(row, 4);
                data.change = CResUtil.getStringValue(row, 5);
                data.changeRatio = CResUtil.getStringValue(row, 6);
                data.accVolume = CResUtil.getStringValue(row, 7);
                data.openPrice = CResUtil.getStringValue(row, 8);
                data.highPrice = CResUtil.getStringValue(row, 9);
                data.lowPrice = CResUtil.getStringValue(row, 10);
                data.upperPrice = CResUtil.getStringValue(row, 11);
                data.lowerPrice = CResUtil.getStringValue(row, 12);
                data.siseTime = CResUtil.getStringValue(row, 13);
                data.jangId = CResUtil.getIntValue(row, 14);
                interestRowList.add(data);
            }
        }
    }

    private void parseIndex(byte[] bytes) throws Exception {

        super.parse(bytes);

        if(bodyValueList == null) return;

        List<String> tmpBodyValueList = bodyValueList;

        if(tmpBodyValueList.size() > 0) {
            // The index header has only the count, at position 0.
            indexListCnt = CResUtil.getIntValue(tmpBodyValueList, 0);
        }
        rowCount = indexListCnt;

        super.parseRepeat(bytes);

        if(bodyValueRowList == null || bodyValueRowList.size() == 0) return;

        List<List<String>> tmpBodyValueRowList = bodyValueRowList;
        indexRowList = new ArrayList<>();
        for(int i=0, count = tmpBodyValueRowList.size(); i<count; i++) {
            List<String> row = tmpBodyValueRowList.get(i);
            if(row.size() > 0) {
                IndexRowData data = new IndexRowData();
                data.code = CResUtil.getStringValue(row, 0);
                data.name = CResUtil.getStringValue(row, 1);
                data.currPrice = CResUtil.getStringValue(row, 2);
                data.changeType = CResUtil.getIntValue(row, 3);
                data.change = CResUtil.getStringValue(row, 4);
                data.changeRatio = CResUtil.getStringValue(row, 5);
                data.siseTime = CResUtil.getStringValue(row, 6);
                indexRowList.add(data);
            }
        }
    }

    /**
     * Follows the same flow as parseIndex, using the news row layout set in parse just before the
     * call. Each row keeps three string fields.
     */
    private void parseNews(byte[] bytes) throws Exception {

        super.parse(bytes);

        if(bodyValueList == null) return;

        List<String> tmpBodyValueList = bodyValueList;

        if(tmpBodyValueList.size() > 0) {
            newsListCnt = CResUtil.getIntValue(tmpBodyValueList, 0);
        }
        rowCount = newsListCnt;

        super.parseRepeat(bytes);

        if(bodyValueRowList == null || bodyValueRowList.size() == 0) return;

        List<List<String>> tmpBodyValueRowList = bodyValueRowList;
        newsRowList = new ArrayList<>();
        for(int i=0, count = tmpBodyValueRowList.size(); i<count; i++) {
            List<String> row = tmpBodyValueRowList.get(i);
            if(row.size() > 0) {
                NewsRowData data = new NewsRowData();
                data.newsId = CResUtil.getStringValue(row, 0);
                data.newsTitle = CResUtil.getStringValue(row, 1);
                data.newsDate = CResUtil.getStringValue(row, 2);
                newsRowList.add(data);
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
