/*
 * Decodes a QT10 reply: a twelve-value quote header for one instrument, followed by two repeated
 * blocks of price and size pairs. The first block goes to askRowList and the second to bidRowList.
 * parse reads the header from bodyValueList, then calls parseRepeat twice with rowCount fixed at
 * 5, each time turning bodyValueRowList into a list of RowData. RowData is Parcelable, so single
 * entries can be written to and rebuilt from an Android Parcel.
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

public class CTR_QT10 extends CPacketBody {
	public static final String ActionID = "QT10";		/** 호가 리스트Rx */
	
	public String code;		/** 종목코드 */
	public String name;		/** 종목명 */
	public int codeType;		/** 종목구분 */
	public String currPrice;		/** 현재가 */
	public int changeType;		/** 등락부호 */
	public String change;		/** 전일대비 */
	public String changeRatio;		/** 대비율(등락율) */
	public String openPrice;		/** 시초가 */
	public String highPrice;		/** 고가 */
	public String lowPrice;		/** 저가 */
	public String siseTime;		/** 현재가 시간 */
	public int jangId;		/** 장구분코드 */
	/**
	 * Both lists stay null until their block is parsed. If the first block comes back empty, parse
	 * returns before bidRowList is touched.
	 */
	public List<RowData> askRowList = null;
	public List<RowData> bidRowList = null;

	/**
	 * Carries one level: name holds the price text and size the remaining quantity, both kept as
	 * strings.
	 */
	public static class RowData extends CBaseData implements Parcelable{
		public String name;		/** 호가 */
		public String size;		/** 잔량 */
		
		@Override
		public void writeToParcel(Parcel arg0, int arg1) {
			// The write order, name then size, must match the read order in the Parcel
			// constructor, or the two values swap when rebuilt.
			arg0.writeString(name);
			arg0.writeString(size);
		}
		
		private RowData(Parcel src) {
			name = src.readString();
			size = src.readString();
		}
		
		public RowData() {
		}

		public int describeContents() {
			return 0;
		}
		
		/**
		 * Lets Android rebuild single RowData objects and arrays of them from a Parcel through the
		 * private constructor.
		 */
		public static final Parcelable.Creator<RowData> CREATOR = new Creator<RowData>() {
			
			public RowData[] newArray(int size) {
				return new RowData[size];
			}
			
			public RowData createFromParcel(Parcel source) {
				return new RowData(source);
			}
		};
	}
	
	public CTR_QT10() {
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] {6});
		// bodyFields has twelve entries, matching header indices 0 to 11. bodyRowFields has two,
		// matching name and size.
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[] {6, 20, 1, 9, 1, 9, 5, 9, 9, 9, 10, 1});
		bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] {20, 12});
		CFieldType.setDataTypes(bodyFields, 2, 1, 10);
		CFieldType.setDataTypes(bodyRowFields, 2, 0);
	}
	
	@Override
	public void parse(byte[] pData) throws Exception {
		super.parse(pData);
		
		if (bodyValueList==null) return;
		
		List<String> data = bodyValueList;
		if (data.size()>0) {
			code = CResUtil.getStringValue(data, 0);
			name = CResUtil.getStringValue(data, 1);
			codeType = CResUtil.getIntValue(data, 2);
			currPrice = CResUtil.getStringValue(data, 3);
			changeType = CResUtil.getIntValue(data, 4);
			change = CResUtil.getStringValue(data, 5);
			changeRatio = CResUtil.getStringValue(data, 6);
			openPrice = CResUtil.getStringValue(data, 7);
			highPrice = CResUtil.getStringValue(data, 8);
			lowPrice = CResUtil.getStringValue(data, 9);
			siseTime = CResUtil.getStringValue(data, 10);
			jangId = CResUtil.getIntValue(data, 11);
		}

		// Unlike QT09, the row count is not taken from the reply; each block is read as five rows.
		rowCount = 5;
		super.parseRepeat(pData);
		
		// An empty or missing first block ends parsing here, so bidRowList stays null.
		if (bodyValueRowList==null || bodyValueRowList.size()==0) return;
		List<List<String>> dataRow = bodyValueRowList;
		
		askRowList = new ArrayList<CTR_QT10.RowData>();
		int count = dataRow.size();
		for (int i=0; i<count; i++) {
			data = dataRow.get(i);
			if (data.size()>0) {
				RowData rowData = new RowData();
				rowData.name = CResUtil.getStringValue(data, 0);
				rowData.size = CResUtil.getStringValue(data, 1);
				askRowList.add(rowData);
			}
		}

		// rowCount is set to 5 again before the second parseRepeat, whose result in
		// bodyValueRowList fills bidRowList. dataRow is reassigned so the ask rows are not read
		// twice.
		rowCount = 5;
		super.parseRepeat(pData);
		
		if (bodyValueRowList==null || bodyValueRowList.size()==0) return;
		dataRow = bodyValueRowList;
		
		bidRowList = new ArrayList<CTR_QT10.RowData>();
		count = dataRow.size();
		for (int i=0; i<count; i++) {
			data = dataRow.get(i);
			if (data.size()>0) {
				RowData rowData = new RowData();
				rowData.name = CResUtil.getStringValue(data, 0);
				rowData.size = CResUtil.getStringValue(data, 1);
				bidRowList.add(rowData);
			}
		}
	}

}
