/*
 * Holds one decoded QT09 reply. The reply has a quote header for a single instrument, followed by
 * a repeated block of per-date rows. parse first lets the base class split pData into
 * bodyValueList and copies the thirteen header values by position. It then passes the header's
 * listCnt to the base class as rowCount before calling parseRepeat, and turns each entry of
 * bodyValueRowList into a RowData.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_QT09 extends CPacketBody {
	public static final String ActionID = "QT09";		/** 즐겨찾기 다중 조회 Rx */
	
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
	public int listCnt;		/** Listcnt */
	/**
	 * Stays null when the repeated block is missing or empty. Otherwise it holds one RowData per
	 * non-empty row, so its size can be smaller than listCnt.
	 */
	public List<RowData> rowList = null;

	public static class RowData extends CBaseData {
		public String date;		/** 일자 */
		public String price;		/** 종가 */
		public int changeType;		/** 등락부호 */
		public String change;		/** 전일대비 */
		public String changeRatio;		/** 대비율(등락율) */
		public String volume;		/** 누적거래량 */
		public int bidAskType;		/** 매수_매도구분 */
	}
	
	public CTR_QT09() {
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] {6, 8});
		// bodyFields has thirteen entries, matching header indices 0 to 12 as parse reads them, so
		// adding a header value means shifting the indices in parse too.
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[] {6, 20, 1, 9, 1, 9, 5, 9, 9, 9, 10, 1, 2});
		bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] {8, 9, 1, 9, 5, 12});
		CFieldType.setDataTypes(bodyFields, 2, 1, 10);
	}
	
	@Override
	public void parse(byte[] pData) throws Exception {
		super.parse(pData);
		
		// Returning here leaves every field at its previous value and skips parseRepeat, so
		// rowList is not rebuilt.
		if (bodyValueList==null) return;
		
		List<String> data = bodyValueList;
		// An empty header list leaves the fields untouched, including listCnt, which still becomes
		// rowCount below.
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
			listCnt = CResUtil.getIntValue(data, 12);
		}

		// rowCount must be set before parseRepeat, because the number of rows comes from the
		// header; for example, listCnt 3 asks the base class for three rows.
		rowCount = listCnt;
		super.parseRepeat(pData);
		
		if (bodyValueRowList==null || bodyValueRowList.size()==0) return;
		List<List<String>> dataRow = bodyValueRowList;
		
		rowList = new ArrayList<RowData>();
		int count = dataRow.size();
		for (int i=0; i<count; i++) {
			data = dataRow.get(i);
			// Empty rows are skipped rather than added as blank entries.
			if (data.size()>0) {
				RowData rowData = new RowData();
				rowData.date = CResUtil.getStringValue(data, 0);
				rowData.price = CResUtil.getStringValue(data, 1);
				rowData.changeType = CResUtil.getIntValue(data, 2);
				rowData.change = CResUtil.getStringValue(data, 3);
				rowData.changeRatio = CResUtil.getStringValue(data, 4);
				rowData.volume = CResUtil.getStringValue(data, 5);
				rowData.bidAskType = CResUtil.getIntValue(data, 6);
				rowList.add(rowData);
			}
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel arg0, int arg1) {
	}

}
