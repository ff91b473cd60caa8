/*
 * Parses the IX06 index response: a 2-wide header carrying the row count, then rows of ten columns
 * with code, name, date, time, index, change type, change, ratio, volume and turnover. parse sets
 * rowCount from the header, runs the base repeat parse and builds one RowData per non-empty row
 * into rowList, which stays null when no rows arrive. The request carries one 1-wide field.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_IX06 extends CPacketBody {

	public static final String ActionID = "IX06";

	public int listCnt;

	public List<RowData> rowList = null;

	// 반복 Row 데이터 클래스
	static public class RowData extends CBaseData {

		public String code;
		public String name;
		public String date;
		public String dateTime;
		public String currIndex;
		/**
		 * The only numeric column: read with getIntValue, unlike the string change type in the
		 * other IX classes.
		 */
		public int changeType;
		public String change;
		public String changeRatio;
		public String volume;
		public String turnover;
	}

	public CTR_IX06() {

		int[] sendBodyFieldSize = { 1 }; //조회건수-1
		int[] bodyFieldSize = { 2 }; //반복건수-2
		// Widths add up to 72, and parse reads indexes 0 to 9 in this order.
		int[] bodyRowFieldSize = { 3, 20, 8, 4, 8, 1, 6,6,9,7  };
		// 코드-3,한글종목명-20,일자-8,시간-4,지수-8,등락구분-1,전일대비-6,대비율-6,거래량-9,거래대금-7
		int[] dataType = { 1 };

		sendBodyFields = CFieldType.getFieldTypes((short) 1, sendBodyFieldSize);
		bodyFields = CFieldType.getFieldTypes((short) 1, bodyFieldSize);
		bodyRowFields = CFieldType.getFieldTypes((short) 1, bodyRowFieldSize);
		CFieldType.setDataTypes(bodyRowFields, 2, dataType);
	}

	@Override
	public void parse(byte[] body) throws Exception {

		super.parse(body);

		if (bodyValueList == null) {
			return;
		}

		// 반복 데이터를 파싱하기 위해 반복 횟수 저장.
		if (bodyValueList.size() > 0) {
			listCnt = CResUtil.getIntValue(bodyValueList, 0);
		}
		// parseRepeat depends on rowCount, so this assignment must come first.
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

			// Empty rows are skipped, so rowList may be shorter than listCnt.
			if (paser.size() <= 0) {
				continue;
			}

			rd = new RowData();

			rd.code = CResUtil.getStringValue(paser, 0);          //코드
			rd.name = CResUtil.getStringValue(paser, 1);           //한글종목명
			rd.date = CResUtil.getStringValue(paser, 2);           //일자
			rd.dateTime = CResUtil.getStringValue(paser, 3);      //시간
			rd.currIndex = CResUtil.getStringValue(paser, 4);     //지수
			rd.changeType = CResUtil.getIntValue(paser, 5);   //등락구분
			rd.change = CResUtil.getStringValue(paser, 6);           //전일대비
			rd.changeRatio = CResUtil.getStringValue(paser, 7);  //대비율
			rd.volume = CResUtil.getStringValue(paser, 8);          //거래량
			rd.turnover = CResUtil.getStringValue(paser, 9);          //거래대금

			rowList.add(rd);
			rd = null;
		}
	}
}
