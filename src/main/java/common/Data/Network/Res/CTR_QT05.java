/*
 * Decodes a quote response in the same way as the QT04 parser, with three price/size levels per
 * side. It reads a 17-field header, the bid and ask levels, and a 7-field expected-trade summary,
 * and it has no trade list. parse switches bodyFields between the header read and the summary
 * read, so the summary is decoded with its own widths. RowData holds one price level and can be
 * passed through an Android Parcel.
 */
package common.Data.Network.Res;

import android.os.Parcel;
import android.os.Parcelable;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 실시간 시장구분별 NXT 프리마켓/ 애프터마켓 호가잔량
 */
public class CTR_QT05 extends CPacketBody {
    public final static String ActionID = "QT05";

    /**
     * The request carries only the 6-wide code. The header widths match the 17-entry Korean list
     * below in order, and each level row is a 9-wide price followed by a 12-wide size. isZiped is
     * not set in this constructor.
     */
    public CTR_QT05() {
        this.sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{6});
        this.bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{6, 20, 1, 9, 1, 9, 5, 9, 9, 9, 9, 9, 9, 12, 12, 12, 12});
        this.bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{9, 12});
        CFieldType.setDataTypes(this.bodyFields, 2, 1);
    }

    // 종목코드  6
    // 종목명  20
    // 종목코드 구분  1   1:일반종목, 2: 업종, 3: 엘프
    // 현재가  9
    // 등락구분   1    1:상승,  2:하락, 3:보합
    // 등락폭   9
    // 등락률  5
    // 시가  9
    // 고가  9
    // 저가  9
    // 상한가  9
    // 하한가  9
    // 기준가  9
    // 매도총잔량  12
    // 매수총잔량 12
    // 시간외매도잔량 12
    // 시간외매수잔량 12

    // 1쌍
    // 가격  9
    // 잔량 12

    // 1쌍
    // 가격  9
    // 잔량 12

    // 1단
    // 예상체결가 9
    // 예상체결등락구분 1 1:상승,  2:하락, 3:보합
    // 예상체결전일대비 9
    // 예상체결등락률  5
    // 예상체결량  12
    // 체결시간  10
    // 장구분  1  0:장중(NXT마감이후 다음날 정규장 시작하기 전까지), 1:NXT 장개시전(09:00이전), 2:동시호가(09:00~09:10(08:50~09:00)), 3:동시호가(15:20~15:30), 8:정규장,
    //                                   9:장마감(15:30), A:NXT 장개시전(08:50이전), B:프리마켓, C:포스트마켓/NXT 애프터마켓 단일가(오후 4시~오후 6시 정각까지)



    public static class RowData extends CBaseData implements Parcelable {

        /**
         * One price level, shared by bidRowList and askRowList. Price and size stay as raw
         * strings.
         */
        public RowData() {
        }

        public String price;
        public String size;

        /**
         * The write order is price then size, and it must match the Parcel constructor's read
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.price);
            dest.writeString(this.size);
        }

        /**
         * Reached only through CREATOR when a RowData is rebuilt from a Parcel.
         */
        private RowData(Parcel in) {
            this.price = in.readString();
            this.size = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this static CREATOR to rebuild RowData objects and arrays of them from a
         * Parcel.
         */
        public static final Parcelable.Creator<RowData> CREATOR = new Parcelable.Creator<RowData>() {
            @Override
            public RowData createFromParcel(Parcel source) {
                return new RowData(source);
            }

            @Override
            public RowData[] newArray(int size) {
                return new RowData[size];
            }
        };
    }

    /**
     * Header values are assigned in parse by index, from 0 to 16. codeType and changeType become
     * int, and the rest stay strings.
     */
    public String code;            // 종목코드  6
    public String name;            // 종목명  20
    public int codeType;        // 종목코드 구분  1   1:일반종목, 2: 업종, 3: 엘프
    public String currPrice;        // 현재가  9
    public int changeType;        // 등락구분   1     1:상승,  2:하락, 3:보합
    public String change;        // 등락폭   9
    public String changeRatio;        // 등락률
    public String openPrice;    // 시가
    public String highPrice;    // 고가
    public String lowPrice;        // 저가
    public String upperPrice;    // 상한가  9
    public String lowerPrice;    // 하한가  9
    public String basePrice;    // 기준가  9
    public String totAskSize;    // 매도총잔량  12
    public String totBidSize;    // 매수총잔량 12
    public String overTmAskSize;    // 매도 시간외 잔량
    public String overTmBidSize;    // 매수 시간외 잔량

    /**
     * Both lists remain null until parse reaches their block.
     */
    public List<RowData> bidRowList = null;
    public List<RowData> askRowList = null;

    /**
     * These fields come from the second parse call, which uses seven widths. The block ends after
     * jangId, with no accumulated volume, trade count or trade rows.
     */
    public String predPrice;    // 예상체결가 9
    public int predChangeType;    // 예상체결등락구분 1   1:상승,  2:하락, 3:보합
    public String predChange;    // 예상체결전일대비 9
    public String predChangeRatio;    // 예상체결등락률  5
    public String predVolume;    // 예상체결량  12
    public String siseTime;        // 체결시간  10
    public int jangId;            // 장구분  1  0:장중(NXT마감이후 다음날 정규장 시작하기 전까지), 1:NXT 장개시전(09:00이전), 2:동시호가(09:00~09:10(08:50~09:00)), 3:동시호가(15:20~15:30), 8:정규장,

    /**
     * Reads the header, then 3 bid levels, then 3 ask levels, then the expected-trade summary.
     * Each early return leaves every later block unset.
     */
    @Override
    public void parse(byte[] recvData) throws Exception {
        super.parse(recvData);

        // A null header list stops parsing, and all fields keep their previous values.
        if (this.bodyValueList == null) return;

        int index = 0;
        final List<String> dataItems = this.bodyValueList;

        if (dataItems.size() > 0) {
            this.code = CResUtil.getStringValue(dataItems, index++);
            this.name = CResUtil.getStringValue(dataItems, index++);
            this.codeType = CResUtil.getIntValue(dataItems, index++);
            this.currPrice = CResUtil.getStringValue(dataItems, index++);
            this.changeType = CResUtil.getIntValue(dataItems, index++);
            this.change = CResUtil.getStringValue(dataItems, index++);
            this.changeRatio = CResUtil.getStringValue(dataItems, index++);
            this.openPrice = CResUtil.getStringValue(dataItems, index++);
            this.highPrice = CResUtil.getStringValue(dataItems, index++);
            this.lowPrice = CResUtil.getStringValue(dataItems, index++);
            this.upperPrice = CResUtil.getStringValue(dataItems, index++);
            this.lowerPrice = CResUtil.getStringValue(dataItems, index++);
            this.basePrice = CResUtil.getStringValue(dataItems, index++);
            this.totAskSize = CResUtil.getStringValue(dataItems, index++);
            this.totBidSize = CResUtil.getStringValue(dataItems, index++);
            this.overTmAskSize = CResUtil.getStringValue(dataItems, index++);
            this.overTmBidSize = CResUtil.getStringValue(dataItems, index++);
        }

        // Only 3 rows per side are requested, compared with 10 in the QT04 parser.
        this.rowCount = 3;
        super.parseRepeat(recvData);
        // With no bid rows, the ask list and the summary fields are not read.
        if (this.bodyValueRowList == null || this.bodyValueRowList.size() == 0) return;

        final List<List<String>> rowValues = this.bodyValueRowList;

        this.bidRowList = new ArrayList<RowData>();
        for (int i = 0, count = rowValues.size(); i < count; i++) {
            index = 0;
            final List<String> rowItems = rowValues.get(i);
            // Empty rows are dropped, so the list can hold fewer than 3 levels.
            if (rowItems.size() > 0) {
                final RowData rowData = new RowData();
                rowData.price = CResUtil.getStringValue(rowItems, index++);
                rowData.size = CResUtil.getStringValue(rowItems, index++);
                this.bidRowList.add(rowData);
            }
        }

        // The ask side uses the same three-row read of price/size pairs.
        this.rowCount = 3;
        super.parseRepeat(recvData);
        if (this.bodyValueRowList == null || this.bodyValueRowList.size() == 0) return;

        final List<List<String>> rowValues2 = this.bodyValueRowList;

        this.askRowList = new ArrayList<RowData>();
        for (int i = 0, count = rowValues2.size(); i < count; i++) {
            index = 0;
            final List<String> rowItems = rowValues2.get(i);
            if (rowItems.size() > 0) {
                final RowData rowData = new RowData();
                rowData.price = CResUtil.getStringValue(rowItems, index++);
                rowData.size = CResUtil.getStringValue(rowItems, index++);
                this.askRowList.add(rowData);
            }
        }

        // The header layout is swapped for the summary's widths {9, 1, 9, 5, 12, 10, 1} before the
        // second parse call.
        this.bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{9, 1, 9, 5, 12, 10, 1});
        CFieldType.setDataTypes(this.bodyFields, 2, 5);
        super.parse(recvData);

        // Both null and empty summary lists end parsing here, before any expected-trade field is
        // assigned.
        if (this.bodyValueList == null || this.bodyValueList.size() <= 0) return;

        index = 0;
        final List<String> dataItems2 = this.bodyValueList;

        if (dataItems2.size() > 0) {
            this.predPrice = CResUtil.getStringValue(dataItems2, index++);
            this.predChangeType = CResUtil.getIntValue(dataItems2, index++);
            this.predChange = CResUtil.getStringValue(dataItems2, index++);
            this.predChangeRatio = CResUtil.getStringValue(dataItems2, index++);
            this.predVolume = CResUtil.getStringValue(dataItems2, index++);
            this.siseTime = CResUtil.getStringValue(dataItems2, index++);
            this.jangId = CResUtil.getIntValue(dataItems2, index++);
        }
    }
}
