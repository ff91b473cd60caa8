/*
 * Parses one received body into fifteen price and candle values and makes them Parcelable. The
 * constructor fixes the field layout, and parse lets CPacketBody.parse split the buffer before
 * copying bodyValueList into fields by index. writeToParcel and the private Parcel constructor
 * keep one shared order, so changing a field means touching the layout, parse and both Parcel
 * methods.
 */
package common.Data.Network.Res;

import android.os.Parcel;
import android.os.Parcelable;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

public class CTR_4097 extends CPacketBody
{
	public static final String ActionID = "4097";//주식 분봉

	public String code;
	public String name;
	public String currPrice ;
	public int changeType;
	public String change;
	public String changeRatio ;
	public String accVolume ;
	public String volume;
	public String openPrice;
	public String highPrice;
	public String lowPrice;
	public int candleInfo;
	public String siseTime;
	public int jangId;
	public int bidAskType;

	public CTR_4097()
	{
		// Fifteen entries match indices 0 to 14 in parse. The first seven match CTR_4096, but from
		// index 7 on the layout differs.
		this.bodyFields = CFieldType.getFieldTypes((short) 1,
				new int[] { 6, 20, 9, 1, 9, 5, 12, 10, 9, 9, 9, 4, 10, 1, 1 });

		// Positions 1 and 12 line up with the slots parse reads into name and siseTime.
		CFieldType.setDataTypes(bodyFields, 2, 1, 12);//요청값 중에 문자형,날짜형으로 바꿀것
		this.isRPacket = true; // 요청패킷이면 false
	}
	@Override
	public void parse(byte[] buffer) throws Exception
	{
		super.parse(buffer);

		// A null list leaves all fields as they were, so a new object keeps nulls and zeros.
		if (bodyValueList == null)
			return;

		List<String> valueList = bodyValueList;
		int size = valueList.size();

		if (size > 0)
		{
			code = CResUtil.getStringValue(valueList, 0);
			name = CResUtil.getStringValue(valueList, 1);
			currPrice = CResUtil.getStringValue(valueList, 2);
			// changeType, candleInfo, jangId and bidAskType are the four int conversions. The rest
			// stay strings.
			changeType = CResUtil.getIntValue(valueList, 3);
			change = CResUtil.getStringValue(valueList, 4);
			changeRatio = CResUtil.getStringValue(valueList, 5);
			accVolume = CResUtil.getStringValue(valueList, 6);
			volume = CResUtil.getStringValue(valueList, 7);
			openPrice = CResUtil.getStringValue(valueList, 8);
			highPrice = CResUtil.getStringValue(valueList, 9);
			lowPrice = CResUtil.getStringValue(valueList, 10);
			candleInfo = CResUtil.getIntValue(valueList, 11);
			siseTime = CResUtil.getStringValue(valueList, 12);
			jangId = CResUtil.getIntValue(valueList, 13);
			bidAskType = CResUtil.getIntValue(valueList, 14);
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
		// The order here must match the reads in the Parcel constructor exactly, including where
		// the four ints fall.
		out.writeString(code);
		out.writeString(name);
		out.writeString(currPrice);
		out.writeInt(changeType);
		out.writeString(change);
		out.writeString(changeRatio);
		out.writeString(accVolume);
		out.writeString(volume);
		out.writeString(openPrice);
		out.writeString(highPrice);
		out.writeString(lowPrice);
		out.writeInt(candleInfo);
		out.writeString(siseTime);
		out.writeInt(jangId);
		out.writeInt(bidAskType);
	}

	public static final Parcelable.Creator<CTR_4097> CREATOR = new Parcelable.Creator<CTR_4097>()
	{
		public CTR_4097 createFromParcel(Parcel in)
		{
			return new CTR_4097(in);
		}
		public CTR_4097[] newArray(int size)
		{
			return new CTR_4097[size];
		}
	};

	/**
	 * Reads back in writeToParcel order. Any mismatch would assign later values to the wrong
	 * fields.
	 */
	private CTR_4097(Parcel in)
	{
		code = in.readString();
		name = in.readString();
		currPrice = in.readString();
		changeType = in.readInt();
		change = in.readString();
		changeRatio = in.readString();
		accVolume = in.readString();
		volume = in.readString();
		openPrice = in.readString();
		highPrice = in.readString();
		lowPrice = in.readString();
		candleInfo = in.readInt();
		siseTime = in.readString();
		jangId = in.readInt();
		bidAskType = in.readInt();
	}
}
