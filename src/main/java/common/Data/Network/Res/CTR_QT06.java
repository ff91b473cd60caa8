/*
 * Decodes a response of dated price bars. Each bar holds an open, high, low and close value and a
 * volume. parse reads a header with the code, name and row count, then uses that count as rowCount
 * to read the bar rows into rowList. The whole object and each RowData can be written to an
 * Android Parcel and rebuilt through the matching CREATOR fields, which read values in the same
 * order as writeToParcel writes them.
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
 * 기간별 차트데이터
 */
public class CTR_QT06 extends CPacketBody {
    public final static String ActionID = "QT06";
    /**
     * Reads code, name, listCnt, the four int summaries and the long highVolume, then the row
     * list, in exactly the order writeToParcel writes them. isUpdate is not read back, so a
     * rebuilt copy keeps false.
     */
    public static final Parcelable.Creator<CTR_QT06> CREATOR = new Parcelable.Creator<CTR_QT06>() {
        @Override
        public CTR_QT06 createFromParcel(Parcel source) {
            CTR_QT06 trData = new CTR_QT06();

            trData.code = source.readString();
            trData.name = source.readString();
            trData.listCnt = source.readInt();
            trData.currPrice = source.readInt();
            trData.changeType = source.readInt();
            trData.highestPrice = source.readInt();
            trData.lowestPrice = source.readInt();
            trData.highVolume = source.readLong();

            // A fresh empty list is given to readTypedList so that it has a target to fill.
            trData.rowList = new ArrayList<CTR_QT06.RowData>();
            source.readTypedList(trData.rowList, RowData.CREATOR);

            return trData;
        }

        @Override
        public CTR_QT06[] newArray(int size) {
            return new CTR_QT06[size];
        }
    };

    /**
     * The request has three widths, starting with the 6-wide code. The header is the code, the
     * 20-wide name and the row count. Each row starts with an 8-wide date and ends with a 12-wide
     * volume.
     */
    public CTR_QT06() {
        this.sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{6, 1, 8});
        this.bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{6, 20, -4});
        this.bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{8, -4, -4, -4, -4, 12});
        CFieldType.setDataTypes(this.bodyFields, 2, 1);
        this.isZiped = true;
    }

    /**
     * One bar. parse fills date, the four prices and volume, but not ma5Price, ma20Price,
     * ma60Price or type. Those stay 0 after parse and are carried only through the Parcel.
     */
    public static class RowData extends CBaseData implements Parcelable {
        public String date;
        public int openPrice;
        public int highPrice;
        public int lowPrice;
        public int closePrice;
        public long volume;
        public int ma5Price;
        public int ma20Price;
        public int ma60Price;
        public int type;            // 1:리스트 데이터, 2:차트전용 데이터


        public RowData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads the ten values in the same order as writeToParcel below. Reordering either one
         * scrambles the rebuilt bar.
         */
        @SuppressWarnings("unused")
        public static final Parcelable.Creator<RowData> CREATOR = new Parcelable.Creator<RowData>() {
            @Override
            public RowData createFromParcel(Parcel source) {
                RowData rowData = new RowData();

                rowData.date = source.readString();
                rowData.openPrice = source.readInt();
                rowData.highPrice = source.readInt();
                rowData.lowPrice = source.readInt();
                rowData.closePrice = source.readInt();
                rowData.volume = source.readLong();
                rowData.ma5Price = source.readInt();
                rowData.ma20Price = source.readInt();
                rowData.ma60Price = source.readInt();
                rowData.type = source.readInt();

                return rowData;
            }

            @Override
            public RowData[] newArray(int size) {
                return new RowData[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date);
            dest.writeInt(openPrice);
            dest.writeInt(highPrice);
            dest.writeInt(lowPrice);
            dest.writeInt(closePrice);
            dest.writeLong(volume);
            dest.writeInt(ma5Price);
            dest.writeInt(ma20Price);
            dest.writeInt(ma60Price);
            dest.writeInt(type);
        }
    }

    public String code;            // 종목코드  6
    public String name;            // 종목명  20
    public int listCnt;            // 리스트건수 4
    /**
     * isUpdate is not part of the parcel written by writeToParcel.
     */
    public boolean isUpdate = false;    // 서비스 업데이트 여부

    /**
     * parse does not assign these five summary fields. Only the Parcel path in this class sets
     * them.
     */
    public int currPrice;        // 최신 기준 현재가
    public int changeType;        // 최신 기준 상승, 하락 유무
    public int highestPrice;    // 최신 기준 52주 최고가
    public int lowestPrice;        // 최신 기준 52주 최저가
    public long highVolume;        // 최고 거래량

    public List<RowData> rowList = null;


    @Override
    public void parse(byte[] recvData) throws Exception {
        // If the header list is null, parsing stops and rowList keeps its previous value.
        super.parse(recvData);

        if (this.bodyValueList == null) return;

        int index = 0;
        final List<String> dataItems = this.bodyValueList;

        if (dataItems.size() > 0) {
            this.code = CResUtil.getStringValue(dataItems, index++);
            this.name = CResUtil.getStringValue(dataItems, index++);
            this.listCnt = CResUtil.getIntValue(dataItems, index++);
        }

        // The received count sets how many rows are read. For example, listCnt 120 asks for 120
        // bar rows, and any empty row is skipped.
        this.rowCount = this.listCnt;
        super.parseRepeat(recvData);
        // No rows means rowList is not replaced, so it stays null on a newly created object.
        if (this.bodyValueRowList == null || this.bodyValueRowList.size() == 0) return;

        final List<List<String>> rowValues = this.bodyValueRowList;

        this.rowList = new ArrayList<RowData>();
        for (int i = 0, count = rowValues.size(); i < count; i++) {
            index = 0;
            final List<String> rowItems = rowValues.get(i);
            if (rowItems.size() > 0) {
                final RowData rowData = new RowData();
                rowData.date = CResUtil.getStringValue(rowItems, index++);
                // The four price columns are converted to int and volume to long, while date stays
                // a string.
                rowData.openPrice = CResUtil.getIntValue(rowItems, index++);
                rowData.highPrice = CResUtil.getIntValue(rowItems, index++);
                rowData.lowPrice = CResUtil.getIntValue(rowItems, index++);
                rowData.closePrice = CResUtil.getIntValue(rowItems, index++);
                rowData.volume = CResUtil.getLongValue(rowItems, index++);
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
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeInt(this.listCnt);
        dest.writeInt(this.currPrice);
        dest.writeInt(this.changeType);
        dest.writeInt(this.highestPrice);
        dest.writeInt(this.lowestPrice);
        dest.writeLong(this.highVolume);

        // CREATOR always reads the list, so a null list is written as an empty marker
        dest.writeTypedList(this.rowList);
    }
}
