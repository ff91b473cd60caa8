/*
 * Describes the fixed-width layout of the IX02 overseas-index response and turns its body into
 * RowData objects. The constructor sets the request layout, a single 2-wide header field that
 * holds the row count, and a seven-column row layout. parse runs the base header parse, copies the
 * count into rowCount, runs the base repeat parse, and maps each non-empty row of strings onto a
 * RowData in column order. listCnt and rowList are the results callers read, and toString dumps
 * both.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 지수 해외지수
 */
public class CTR_IX02 extends CPacketBody {

	public static final String ActionID = "IX02";

	public static final String CODE_NI		= "NI";			//  일본 NI225
	public static final String CODE_DOWJONES	= "21";			//  다우존스
	public static final String CODE_NASDAQ		= "22";			//  나스닥
	public static final String CODE_SnP		= "23";			//  S&P
	public static final String CODE_SH		= "SH";			//  상해종합
	public static final String CODE_SZ		= "SZ";			//  심천종합
	public static final String CODE_HS		= "HS";			//  홍콩항생
	public static final String CODE_KOSPI		= "101";		//  KOSPI
	public static final String CODE_KOSPI200	= "201";		//  KOSPI200
	public static final String CODE_KOSDAQ		= "301";		//  KOSDAQ

	public static final String CHANGETYPE_UPPER	= "1";   // 상한
	public static final String CHANGETYPE_UP	= "2";      // 상승
	public static final String CHANGETYPE_STAY	= "3";     // 보합
	public static final String CHANGETYPE_LOWER	= "4";    // 하한
	public static final String CHANGETYPE_LOW	= "5";       // 하락

	/**
	 * Row count from the header; it keeps its previous value, 0 on a new instance, when the header
	 * list is empty.
	 */
	public int listCnt;

	/**
	 * Stays null when the response has no rows, so readers must check for null; it may hold fewer
	 * entries than listCnt because empty rows are skipped.
	 */
	public List<RowData> rowList = null;

	// 반복 Row 데이터 클래스
	static public class RowData extends CBaseData implements Serializable {
		private static final long serialVersionUID = -5014537188857156604L;

		public String	code;			// 종목코드
		public String	name;			// 종목명
		public String	currPrice;		// 현재가
		public String   changeType;		// 등락구분
		public String   change;			// 전일대비
		public String   changeRatio;		// 전일대비율
		public String	siseTime;		// 시세시간

		public String toString() {
			String result = "";

			result += "code : " + code + "\n";
			result += "name : " + name + "\n";
			result += "currPrice : " + currPrice + "\n";

			result += "changeType : " + changeType + "\n";
			result += "change : " + change + "\n";
			result += "changeRatio : " + changeRatio + "\n";

			result += "siseTime : " + siseTime + "\n";

			return result;
		}
	}

	public CTR_IX02() {
		int[] sendBodyFieldSize = { 2 };
		int[] sendBodyRowFieldSize = { 3 };
		int[] bodyFieldSize = { 2 }; //반복건수-2
		// The row widths add up to 61, and their order must match the indexes 0 to 6 that parse
		// reads.
		int[] bodyRowFieldSize = { 3, 20, 9, 1, 9, 5, 14 }; //종목코드-3,한글종목명-20,현재가-9,등락구분-1,전일대비-9,전일대비율-5,시세시간-14
		int[] dataType = { 1, 6 };

		sendBodyFields = CFieldType.getFieldTypes((short) 1, sendBodyFieldSize);
		sendBodyRowFields = CFieldType.getFieldTypes((short) 1, sendBodyRowFieldSize);
		bodyFields = CFieldType.getFieldTypes((short) 1, bodyFieldSize);
		bodyRowFields = CFieldType.getFieldTypes((short) 1, bodyRowFieldSize);
		// Passes row-field index 2, the current-price column, with the dataType codes to
		// setDataTypes.
		CFieldType.setDataTypes(bodyRowFields, 2, dataType);
	}

	@Override
	public void parse(byte[] body) throws Exception {

		super.parse(body);

		// A null header list means the base parse produced nothing, so the rows are not read at
		// all.
		if (bodyValueList == null) {
			return;
		}

		// 반복 데이터를 파싱하기 위해 반복 횟수 저장.
		if (bodyValueList.size() > 0) {
			listCnt = CResUtil.getIntValue(bodyValueList, 0);
		}
		// parseRepeat needs the row count, so rowCount has to be set from the header before the
		// repeat parse runs.
		rowCount = listCnt;

		// 반복 데이터 파싱
		super.parseRepeat(body);

		if(bodyValueRowList == null || bodyValueRowList.size() == 0)
		{
			return;
		}

		List<List<String>> sp = bodyValueRowList;
		rowList = new ArrayList<RowData>();

		int count = sp.size();
		List<String> paser = null;
		RowData rd = null;

		for (int i = 0; i < count; i++) {
			paser = sp.get(i);

			// Empty rows are dropped without a placeholder, so list positions do not line up with
			// the raw row index.
			if (paser.size() <= 0) {
				continue;
			}

			rd = new RowData();

			rd.code = CResUtil.getStringValue(paser, 0);             //종목코드
			rd.name = CResUtil.getStringValue(paser, 1);             //한글종목명
			rd.currPrice = CResUtil.getStringValue(paser, 2);        //현재가
			rd.changeType = CResUtil.getStringValue(paser, 3);     //등락구분
			rd.change = CResUtil.getStringValue(paser, 4);          //전일대비
			rd.changeRatio = CResUtil.getStringValue(paser, 5);      //전일대비율
			rd.siseTime = CResUtil.getStringValue(paser, 6);         //시세시간

			rowList.add(rd);
			rd = null;
		}

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("S326");

		sb.append("\nlistCnt : " + listCnt);

		if(rowList != null) {
			for(int i = 0; i < rowList.size(); i++) {
				sb.append("\n반복리스트 : " + i + "\n");
				sb.append(rowList.get(i).toString());
			}
		}

		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
