/*
 * Parses a body made of three parts: a six-value header, two repeated blocks of price and size
 * rows, and an eight-value tail. All three are read from the same buffer through successive
 * CPacketBody calls. parse sets rowCount before each parseRepeat call, takes the first block into
 * bidRowList and the second into askRowList, then swaps bodyFields to the tail layout and calls
 * super.parse again. The object and its RowData entries are Parcelable, with writeToParcel and the
 * private constructor sharing one order.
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

public class CTR_4098 extends CPacketBody {
    public static final String ActionID = "4098";//주식 호가
    /**
     * Both lists stay null until parse reaches their block. An early return there leaves
     * askRowList, or both lists, null.
     */
    public List<RowData> bidRowList = null;
    public List<RowData> askRowList = null;

    public String code;
    public String name;
    public String totAskSize ;
    public String totBidSize;
    public String overTotAskSize;
    public String overTotBidSize ;
    public String predPrice ;
    public int predChangeType;
    public String predChange ;
    public float predChangeRatio;
    public String predVolume ;
    public int candleInfo;
    public String siseTime ;
    public int jangId;

    public CTR_4098() {
        // Only the six header values are declared here. The row and tail layouts are set
        // elsewhere, the tail one inside parse.
        this.bodyFields = CFieldType.getFieldTypes((short) 1,
                new int[]{6, 20, 12, 12, 12, 12});

        CFieldType.setDataTypes(bodyFields, 2, 1);//요청값 중에 문자형,날짜형으로 바꿀것

        // Each repeated row has two entries, read into RowData.price and RowData.size.
        this.bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] { 9, 12 });
        this.isRPacket = true; // 요청패킷이면 false
    }
    @Override
    public void parse(byte[] buffer) throws Exception {
        super.parse(buffer);

        if (bodyValueList == null)
            return;

        List<String> valueList = bodyValueList;
        int size = valueList.size();

        if (size > 0)
        {
            code = CResUtil.getStringValue(valueList, 0);
            name = CResUtil.getStringValue(valueList, 1);
            totAskSize = CResUtil.getStringValue(valueList, 2);
            totBidSize = CResUtil.getStringValue(valueList, 3);
            overTotAskSize = CResUtil.getStringValue(valueList, 4);
            overTotBidSize = CResUtil.getStringValue(valueList, 5);

        }
        // rowCount is set before each parseRepeat call. The value 5 here, against 10 in CTR_4198,
        // is the only difference between the two parse methods.
        rowCount = 5;

        // The same buffer goes to every call. The first repeat call supplies the bid rows and the
        // second the ask rows, so these calls must keep this order.
        super.parseRepeat(buffer);

        // Returning here leaves bidRowList, askRowList and every pred/tail field unset.
        if (bodyValueRowList == null || bodyValueRowList.size() == 0)
        {
            return;
        }

        List<List<String>> valueRowList = bodyValueRowList;
        this.bidRowList = new ArrayList<RowData>();
        RowData rowData = null;

        int count = valueRowList.size();
        for (int loop = 0; loop < count; loop++)
        {
            valueList = valueRowList.get(loop);
            size = valueList.size();

            // Rows with no values are skipped, so bidRowList can hold fewer than count entries.
            if (size > 0)
            {
                rowData = new RowData();
                rowData.price = CResUtil.getStringValue(valueList, 0);
                rowData.size = CResUtil.getStringValue(valueList, 1);

                bidRowList.add(rowData);
            }
        }
        rowCount = 5;

        super.parseRepeat(buffer);

        if (bodyValueRowList == null || bodyValueRowList.size() == 0)
        {
            return;
        }

        valueRowList = bodyValueRowList;
        this.askRowList = new ArrayList<RowData>();
        rowData = null;

        count = valueRowList.size();
        for (int loop = 0; loop < count; loop++)
        {
            valueList = valueRowList.get(loop);
            size = valueList.size();

            if (size > 0)
            {
                rowData = new RowData();
                rowData.price = CResUtil.getStringValue(valueList, 0);
                rowData.size = CResUtil.getStringValue(valueList, 1);

                askRowList.add(rowData);
            }
        }

        // bodyFields is replaced by the eight-value tail layout before the last super.parse call,
        // and it stays that way after parse returns. Position 6 passed below is the slot read into
        // siseTime.
        bodyFields = CFieldType.getFieldTypes((short) 1, new int[] { 9, 1, 9, 5, 12, 4, 10, 1 });
        CFieldType.setDataTypes(bodyFields, 2, 6);
        super.parse(buffer);

        if (bodyValueList == null)
            return;

        valueList = bodyValueList;
        size = valueList.size();

        if (size > 0)
        {
            predPrice = CResUtil.getStringValue(valueList, 0);
            predChangeType = CResUtil.getIntValue(valueList, 1);
            predChange = CResUtil.getStringValue(valueList, 2);
            // predChangeRatio is converted to float here, whereas CTR_4096 keeps its ratio values
            // as strings.
            predChangeRatio = CResUtil.getFloatValue(valueList, 3);
            predVolume = CResUtil.getStringValue(valueList, 4);
            candleInfo = CResUtil.getIntValue(valueList, 5);
            siseTime = CResUtil.getStringValue(valueList, 6);
            jangId = CResUtil.getIntValue(valueList, 7);
        }
    }
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(code);
        out.writeString(name);
        out.writeString(totAskSize);
        out.writeString(totBidSize);
        out.writeString(overTotAskSize);
        out.writeString(overTotBidSize);
        // The two row lists are written between the header strings and the tail values. The Parcel
        // constructor reads them back at the same point.
        out.writeTypedList(bidRowList);
        out.writeTypedList(askRowList);
        out.writeString(predPrice);
        out.writeInt(predChangeType);
        out.writeString(predChange);
        out.writeFloat(predChangeRatio);
        out.writeString(predVolume);
        out.writeInt(candleInfo);
        out.writeString(siseTime);
        out.writeInt(jangId);
    }

    public static final Parcelable.Creator<CTR_4098> CREATOR = new Parcelable.Creator<CTR_4098>() {
        public CTR_4098 createFromParcel(Parcel in) {
            return new CTR_4098(in);
        }

        public CTR_4098[] newArray(int size) {
            return new CTR_4098[size];
        }
    };

    private CTR_4098(Parcel in) {
        code = in.readString();
        name = in.readString();
        totAskSize = in.readString();
        totBidSize = in.readString();
        overTotAskSize = in.readString();
        overTotBidSize = in.readString();
        // Both lists are allocated before readTypedList fills them. Unlike after an early return
        // in parse, they are non-null on an unparceled object.
        bidRowList = new ArrayList<RowData>();
        askRowList = new ArrayList<RowData>();
        in.readTypedList(bidRowList, RowData.CREATOR);
        in.readTypedList(askRowList, RowData.CREATOR);
        predPrice = in.readString();
        predChangeType = in.readInt();
        predChange = in.readString();
        predChangeRatio = in.readFloat();
        predVolume = in.readString();
        candleInfo = in.readInt();
        siseTime = in.readString();
        jangId = in.readInt();
    }

    /**
     * Holds one price level as two strings. Its Parcel methods write and read price before size.
     */
    public static class RowData extends CBaseData implements Parcelable
    {
        public String price;
        public String size;

        public RowData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(price);
            out.writeString(size);
        }

        public static final Parcelable.Creator<RowData> CREATOR = new Parcelable.Creator<RowData>() {
            public RowData createFromParcel(Parcel in) {
                return new RowData(in);
            }

            public RowData[] newArray(int size) {
                return new RowData[size];
            }
        };

        private RowData(Parcel in) {
            price = in.readString();
            size = in.readString();
        }
    }
}
