/*
 * Parses one received body of nine index values and makes the result Parcelable. The constructor
 * sets the layout, and parse lets CPacketBody.parse split the buffer and then copies bodyValueList
 * into fields by position. writeToParcel and the private Parcel constructor share one field order.
 */
package common.Data.Network.Res;

import android.os.Parcel;
import android.os.Parcelable;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

public class CTR_4099 extends CPacketBody
{
	public static final String ActionID = "4099";//주식 지수

	public String indexCode;
	public String currIndex;
	public int changeType;
	public String change;
	public String changeRatio;
	public String accVolume;
	public String unit ;
	public String siseTime ;
	public String jangId;

	public CTR_4099()
	{
		// Nine entries match indices 0 to 8 in parse.
		this.bodyFields = CFieldType.getFieldTypes((short) 1,
				new int[] { 3, 9, 1, 9, 6, 12, 1, 10, 1 });

		// Position 7 is the slot parse reads into siseTime.
		CFieldType.setDataTypes(bodyFields, 2, 7);//요청값 중에 문자형,날짜형으로 바꿀것
		this.isRPacket = true; // 요청패킷이면 false
	}
	@Override
	public void parse(byte[] buffer) throws Exception
	{
		super.parse(buffer);

		// With no value list, the fields stay null or 0.
		if (bodyValueList == null)
			return;

		List<String> valueList = bodyValueList;
		int size = valueList.size();

		if (size > 0)
		{
			indexCode = CResUtil.getStringValue(valueList, 0);
			currIndex = CResUtil.getStringValue(valueList, 1);
			// changeType is the only int conversion. jangId stays a String here, while CTR_4097
			// parses it as an int.
			changeType = CResUtil.getIntValue(valueList, 2);
			change = CResUtil.getStringValue(valueList, 3);
			changeRatio = CResUtil.getStringValue(valueList, 4);
			accVolume = CResUtil.getStringValue(valueList, 5);
			unit = CResUtil.getStringValue(valueList, 6);
			siseTime = CResUtil.getStringValue(valueList, 7);
			jangId = CResUtil.getStringValue(valueList, 8);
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
		// The order must stay aligned with the reads in the private constructor, including the
		// single int in the third slot.
		out.writeString(indexCode);
		out.writeString(currIndex);
		out.writeInt(changeType);
		out.writeString(change);
		out.writeString(changeRatio);
		out.writeString(accVolume);
		out.writeString(unit);
		out.writeString(siseTime);
		out.writeString(jangId);
	}

	public static final Parcelable.Creator<CTR_4099> CREATOR = new Parcelable.Creator<CTR_4099>()
	{
		public CTR_4099 createFromParcel(Parcel in)
		{
			return new CTR_4099(in);
		}
		public CTR_4099[] newArray(int size)
		{
			return new CTR_4099[size];
		}
	};

	private CTR_4099(Parcel in)
	{
		indexCode = in.readString();
		currIndex = in.readString();
		changeType = in.readInt();
		change = in.readString();
		changeRatio = in.readString();
		accVolume = in.readString();
		unit = in.readString();
		siseTime = in.readString();
		jangId = in.readString();
	}
}
