/*
 * Decodes a quote response that carries a 13-field header, ending with the trade time, session
 * code and trade count, followed by that many trade rows. parse reads the header, uses listCnt as
 * rowCount for parseRepeat, and refills rowList with one RowData per row that has values. rowList
 * is created once in the constructor and reused by each parse, so code holding a reference to it
 * sees each new parse's rows.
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
 * 네트워크 수신 TR 데이터.
 */
public class CTR_QT08 extends CPacketBody {
    public static final String ActionID = "QT08";

    /**
     * The request is the 6-wide code. The 13 header widths end with the 10-wide time, 1-wide
     * session code and 2-wide count. Each trade row has seven widths: time 8, price 9, up/down 1,
     * change 9, ratio 5, volume 12 and buy/sell 1.
     */
    public CTR_QT08() {
        this.sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{6});
        this.bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{6, 20, 1, 9, 1, 9, 5, 9, 9, 9, 10, 1, 2});
        this.bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{8, 9, 1, 9, 5, 12, 1});
        CFieldType.setDataTypes(this.bodyFields, 2, 1, 10);
        this.rowList = new ArrayList<>();
    }

    /**
     * One trade row, filled only by parse. This class does not implement Parcelable, unlike the
     * row classes of the QT04 to QT06 parsers.
     */
    public static class RowData extends CBaseData {

        public String time;
        public String price;
        public int changeType;    // 1:상승,  2:하락, 3:보합
        public String change;
        public String changeRatio;
        public String volume;
        public int bidAskType;    // 1:매도, 2:매수
    }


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
    public String siseTime;        // 체결시간  10
    public int jangId;            // 장구분  1  0:장중
    // 1:장개시전, 2:동시호가, 3:동시호가, 8:정규장, 9:장마감,
    // 5:장개시전시간외, 6:시간외단일가(15:30~18:00, 08:00~09:00), 7:시간외시장폐장
    public int listCnt;            // 체결건수 2
    public List<RowData> rowList = null;    // 체결 리스트

    @Override
    public void parse(byte[] recvData) throws Exception {
        // If the header list is null, parsing stops before rowList is cleared, so rows from the
        // previous parse remain.
        super.parse(recvData);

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
            this.siseTime = CResUtil.getStringValue(dataItems, index++);
            this.jangId = CResUtil.getIntValue(dataItems, index++);
            this.listCnt = CResUtil.getIntValue(dataItems, index++);
        }

        // The trade count from the header sets how many rows parseRepeat reads. For example,
        // listCnt 0 asks for no rows and rowList ends up empty.
        this.rowCount = this.listCnt;
        super.parseRepeat(recvData);
        // rowList is cleared before this return, so a packet with no trade rows leaves it empty.
        this.rowList.clear();
        if (this.bodyValueRowList == null || this.bodyValueRowList.size() == 0) return;

        final List<List<String>> rowValues = this.bodyValueRowList;

        for (int i = 0, count = rowValues.size(); i < count; i++) {
            index = 0;
            final List<String> rowItems = rowValues.get(i);
            // Empty rows are skipped. Values are read by position in the order of the seven row
            // widths, with changeType and bidAskType converted to int.
            if (rowItems.size() > 0) {
                final RowData rowData = new RowData();
                rowData.time = CResUtil.getStringValue(rowItems, index++);
                rowData.price = CResUtil.getStringValue(rowItems, index++);
                rowData.changeType = CResUtil.getIntValue(rowItems, index++);
                rowData.change = CResUtil.getStringValue(rowItems, index++);
                rowData.changeRatio = CResUtil.getStringValue(rowItems, index++);
                rowData.volume = CResUtil.getStringValue(rowItems, index++);
                rowData.bidAskType = CResUtil.getIntValue(rowItems, index++);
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
}
