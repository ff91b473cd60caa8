/*
 * Parses a three-part body (a six-value header, two repeated price and size blocks, and an
 * eight-value tail) from one buffer, and makes the result Parcelable. parse works the same way as
 * in CTR_4098. It calls super.parse for the header, parseRepeat twice with rowCount 10 for the bid
 * and ask rows, then swaps bodyFields to the tail layout and calls super.parse again.
 * writeToParcel and the private constructor share one order, with the two row lists between the
 * header and the tail values.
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

public class CTR_4198 extends CPacketBody
{
	public static final String ActionID = "4198";

	/**
	 * Both lists remain null until parse reaches their block, so an early return leaves one or
	 * both null.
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

	public CTR_4198()
	{
		this.bodyFields = CFieldType.getFieldTypes((short) 1,
				new int[] { 6, 20, 12, 12, 12, 12 });

		CFieldType.setDataTypes(bodyFields, 2, 1);//요청값 중에 문자형,날짜형으로 바꿀것

		// Every repeated row has two values, copied into RowData.price and RowData.size.
		this.bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] { 9, 12 });
		this.isRPacket = true; // 요청패킷이면 false
	}

	@Override
	public void parse(byte[] buffer) throws Exception
	{
		super.parse(buffer);

		if (bodyValueList == null)
			return;

		List<String> valueList = bodyValueList;
		int size = valueList.size();

		if (size > 0)
		{
			code = CResUtil.getStringValue(valueList, 0);
			name = CResUtil.getStringValue(valueList, 1);
			totAskSize =CResUtil.getStringValue(valueList, 2);
			totBidSize =CResUtil.getStringValue(valueList, 3);
			overTotAskSize =CResUtil.getStringValue(valueList, 4);
			overTotBidSize =CResUtil.getStringValue(valueList, 5);
		}
		// Ten rows per side are requested here, where CTR_4098 uses 5. Apart from that, the two
		// parse methods match.
		rowCount = 10;
		super.parseRepeat(buffer);

		// Returning here leaves both row lists and all tail fields unset.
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

			// Empty rows are dropped, so the list can be shorter than count.
			if (size > 0)
			{
				rowData = new RowData();
				rowData.price = CResUtil.getStringValue(valueList, 0);
				rowData.size = CResUtil.getStringValue(valueList, 1);

				bidRowList.add(rowData);
			}
		}
		rowCount = 10;

		// The second repeat call over the same buffer yields the ask rows, so swapping these two
		// blocks would swap bid and ask.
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

		// bodyFields now switches to the eight-value tail layout and keeps it after parse.
		// Position 6 corresponds to siseTime below.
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
		// The row lists sit between the header strings and the tail values, matching the read
		// order in the private constructor.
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

	public static final Parcelable.Creator<CTR_4198> CREATOR = new Parcelable.Creator<CTR_4198>()
	{
		public CTR_4198 createFromParcel(Parcel in)
		{
			return new CTR_4198(in);
		}
		public CTR_4198[] newArray(int size)
		{
			return new CTR_4198[size];
		}
	};

	private CTR_4198(Parcel in)
	{
		code = in.readString();
		name = in.readString();
		totAskSize = in.readString();
		totBidSize = in.readString();
		overTotAskSize = in.readString();
		overTotBidSize = in.readString();
		// The lists are created before reading, so an unparceled object never has null row lists.
		bidRowList = new ArrayList<RowData>();
		askRowList = new ArrayList<RowData>();
		in.readTypedList(bidRowList,RowData.CREATOR);
		in.readTypedList(askRowList,RowData.CREATOR);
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
	 * This is a separate nested type from CTR_4098.RowData, with the same two fields and the same
	 * price-then-size Parcel order.
	 */
	public static class RowData extends CBaseData implements Parcelable
	{
		public String price;
		public String size;

		public RowData()
		{
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			out.writeString(price);
			out.writeString(size);
		}

		public static final Parcelable.Creator<RowData> CREATOR = new Parcelable.Creator<RowData>()
		{
			public RowData createFromParcel(Parcel in)
			{
				return new RowData(in);
			}
			public RowData[] newArray(int size)
			{
				return new RowData[size];
			}
		};

		private RowData(Parcel in)
		{
			price = in.readString();
			size = in.readString();
		}
	}
}
