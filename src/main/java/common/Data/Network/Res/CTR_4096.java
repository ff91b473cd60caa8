/*
 * Turns one received body buffer into fifteen quote values and carries them between Android
 * components as a Parcelable. The constructor declares the body layout, and parse hands the buffer
 * to CPacketBody.parse and copies bodyValueList by position into the public fields. writeToParcel
 * and the private Parcel constructor mirror each other field by field. Nothing is filled in until
 * parse or the Parcel constructor runs.
 */
package common.Data.Network.Res;

import android.os.Parcel;
import android.os.Parcelable;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

public class CTR_4096 extends CPacketBody
{
	public static final String ActionID = "4096";//주식 체결

	public String code;
	public String name;
	public String currPrice ;
	public int changeType;
	public String change;
	public String changeRatio ;
	public String accVolume;
	public String askPrice;
	public String bidPrice;
	public String siseTime;
	public String predPrice;
	public int predChangeType;
	public String predChange ;
	public String predChangeRatio;
	public String predVolume ;

	public CTR_4096()
	{
		// The array has 15 entries, one for each value that parse reads at indices 0 to 14. Adding
		// a value means extending this array, the parse mapping and both Parcel methods together.
		this.bodyFields = CFieldType.getFieldTypes((short) 1,
				new int[] { 6, 20, 9, 1, 9, 5, 12, 9, 9, 10, 9, 1, 9, 5, 12 });

		// The positions 1 and 9 passed here with code 2 are the slots that parse reads into name
		// and siseTime.
		CFieldType.setDataTypes(bodyFields, 2, 1, 9);//요청값 중에 문자형,날짜형으로 바꿀것
		this.isRPacket = true; // 요청패킷이면 false
	}
	@Override
	public void parse(byte[] buffer) throws Exception
	{
		super.parse(buffer);

		// With no value list from the base parser, every field keeps its previous value: null or 0
		// on a new object.
		if (bodyValueList == null)
			return;

		List<String> valueList = bodyValueList;
		int size = valueList.size();

		if (size > 0)
		{
			code = CResUtil.getStringValue(valueList, 0);
			name = CResUtil.getStringValue(valueList, 1);
			currPrice = CResUtil.getStringValue(valueList, 2);
			// Only changeType and predChangeType are converted to int. Every other value stays the
			// string taken from the list.
			changeType = CResUtil.getIntValue(valueList, 3);
			change = CResUtil.getStringValue(valueList, 4);
			changeRatio = CResUtil.getStringValue(valueList, 5);
			accVolume = CResUtil.getStringValue(valueList, 6);
			askPrice = CResUtil.getStringValue(valueList, 7);
			bidPrice = CResUtil.getStringValue(valueList, 8);
			siseTime = CResUtil.getStringValue(valueList, 9);
			predPrice = CResUtil.getStringValue(valueList, 10);
			predChangeType = CResUtil.getIntValue(valueList, 11);
			predChange = CResUtil.getStringValue(valueList, 12);
			predChangeRatio = CResUtil.getStringValue(valueList, 13);
			predVolume = CResUtil.getStringValue(valueList, 14);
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
		// Values are written in the same order the Parcel constructor reads them, with ints in the
		// 4th and 12th slots. Reordering either side shifts every later value.
		out.writeString(code);
		out.writeString(name);
		out.writeString(currPrice);
		out.writeInt(changeType);
		out.writeString(change);
		out.writeString(changeRatio);
		out.writeString(accVolume);
		out.writeString(askPrice);
		out.writeString(bidPrice);
		out.writeString(siseTime);
		out.writeString(predPrice);
		out.writeInt(predChangeType);
		out.writeString(predChange);
		out.writeString(predChangeRatio);
		out.writeString(predVolume);
	}

	/**
	 * Android uses this static CREATOR field to rebuild the object from a Parcel through the
	 * private constructor below.
	 */
	public static final Parcelable.Creator<CTR_4096> CREATOR = new Parcelable.Creator<CTR_4096>()
	{
		public CTR_4096 createFromParcel(Parcel in)
		{
			return new CTR_4096(in);
		}
		public CTR_4096[] newArray(int size)
		{
			return new CTR_4096[size];
		}
	};

	private CTR_4096(Parcel in)
	{
		code = in.readString();
		name = in.readString();
		currPrice = in.readString();
		changeType = in.readInt();
		change = in.readString();
		changeRatio = in.readString();
		accVolume = in.readString();
		askPrice = in.readString();
		bidPrice = in.readString();
		siseTime = in.readString();
		predPrice = in.readString();
		predChangeType = in.readInt();
		predChange = in.readString();
		predChangeRatio = in.readString();
		predVolume = in.readString();
	}
}
