/*
 * Decodes S306, a reply listing quote rows for several instruments. The request layout is a header
 * value plus a repeated row value, set in sendBodyFields and sendBodyRowFields. On receipt, parse
 * reads siseTime and listCnt from the header, sets rowCount to listCnt and calls parseRepeat. It
 * then maps each non-empty row's eighteen values by position into RowData, covering current, limit
 * and predicted prices.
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
 * 그룹조회 Tx
 *
 */
public class CTR_S306 extends CPacketBody {
	public static final String ActionID = "S306";
	
	/**
	 * These start at null and 0, so on a fresh object an empty header leaves rowCount set to 0.
	 */
	public String siseTime = null;
	public int listCnt = 0;		/** <font color='#0000FF'>Tx</font> Listcnt */
	public List<RowData> rowList = null;

	public static class RowData extends CBaseData {
		public String code;		/** 종목코드 */
		public String name;		/** 종목명 */
		public String currPrice;		/** 현재가 */
		public int changeType;		/** 등락부호 */
		public String change;		/** 전일대비 */
		public String changeRatio;		/** 대비율(등락율) */
		public String accVolume;		/** 누적거래량 */
		public String openPrice;		/** 시초가 */
		public String highPrice;		/** 고가 */
		public String lowPrice;		/** 저가 */
		public String upperPrice;		/** 상한가 */
		public String lowerPrice;		/** 하한가 */
		public String predPrice;		/** 예상체결가 */
		public int predChangeType;		/** 등락부호 */
		public String predChange;		/** 예상전일대비 */
		public String predChangeRatio;		/** 예상대비율 */
		public String predVolume;		/** 예상거래량 */
		public int jangId;		/** 장구분코드 */
	}
	
	public CTR_S306() {
		final int[] SEND_BODY_FIELD_TYPES = new int[] {2};
		final int[] SEND_BODY_ROW_FIELD_TYPES = new int[] {6};
		sendBodyFields = CFieldType.getFieldTypes((short) 1, SEND_BODY_FIELD_TYPES);
		sendBodyRowFields = CFieldType.getFieldTypes((short) 1, SEND_BODY_ROW_FIELD_TYPES);

		// The two header entries map to siseTime and listCnt. The eighteen row entries map to row
		// indices 0 to 17 in the order parse reads them, with predPrice at 12 and jangId last.
		final int[] BODY_FIELD_TYPES = new int[] {10, 2};
		final int[] BODY_ROW_FIELD_TYPES = new int[] {6, 20,
			9, 1, 9,
			5, 12, 9,
			9, 9, 9,
			9, 7, 1,
			7, 5, 10,
			1};
		bodyFields = CFieldType.getFieldTypes((short) 1, BODY_FIELD_TYPES);
		bodyRowFields = CFieldType.getFieldTypes((short) 1, BODY_ROW_FIELD_TYPES);
		CFieldType.setDataTypes(bodyFields, 2, 0);
		CFieldType.setDataTypes(bodyRowFields, 2, 1);
	}
	
	@Override
	public void parse(byte[] pData) throws Exception {
		super.parse(pData);
		
		if (bodyValueList==null) return;

		List<String> data = bodyValueList;
		if (data.size()>0) {
			siseTime = CResUtil.getStringValue(data, 0);
			listCnt = CResUtil.getIntValue(data, 1);
		}

		// rowCount must be set from the header before parseRepeat so the base class reads the
		// right number of rows.
		rowCount = listCnt;
		super.parseRepeat(pData);
		
		if (bodyValueRowList==null || bodyValueRowList.size()==0) return;
		List<List<String>> dataRow = bodyValueRowList;
		
		// rowList stays null when no rows come back, rather than becoming an empty list.
		rowList = new ArrayList<RowData>();
		int count = dataRow.size();
		for (int i=0; i<count; i++) {
			data = dataRow.get(i);
			if (data.size()>0) {
				// Each index below must follow BODY_ROW_FIELD_TYPES. For example, index 13 is
				// predChangeType, read as an int, between predPrice at 12 and predChange at 14.
				RowData rd = new RowData();
				rd.code = CResUtil.getStringValue(data, 0);
				rd.name = CResUtil.getStringValue(data, 1);
				rd.currPrice = CResUtil.getStringValue(data, 2);
				rd.changeType = CResUtil.getIntValue(data, 3);
				rd.change = CResUtil.getStringValue(data, 4);
				rd.changeRatio = CResUtil.getStringValue(data, 5);
				rd.accVolume = CResUtil.getStringValue(data, 6);
				rd.openPrice = CResUtil.getStringValue(data, 7);
				rd.highPrice = CResUtil.getStringValue(data, 8);
				rd.lowPrice = CResUtil.getStringValue(data, 9);
				rd.upperPrice = CResUtil.getStringValue(data, 10);
				rd.lowerPrice = CResUtil.getStringValue(data, 11);
				rd.predPrice = CResUtil.getStringValue(data, 12);
				rd.predChangeType = CResUtil.getIntValue(data, 13);
				rd.predChange = CResUtil.getStringValue(data, 14);
				rd.predChangeRatio = CResUtil.getStringValue(data, 15);
				rd.predVolume = CResUtil.getStringValue(data, 16);
				rd.jangId = CResUtil.getIntValue(data, 17);
				rowList.add(rd);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
	}

}
