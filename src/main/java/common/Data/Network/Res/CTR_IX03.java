/*
 * Parses the IX03 index-summary response in two passes over the same body. The first pass reads a
 * 2-wide row count and a seven-column row block of index quotes into rowList, converting the index
 * value, change and change ratio to float. The second pass swaps bodyFields for ten 4-wide fields
 * and reruns the base parse to fill the KSP and KSQ counts of stocks at upper limit, up, flat,
 * down and lower limit.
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
 * 지수 요약
 */
public class CTR_IX03 extends CPacketBody {

	public static final String ActionID = "IX03";

	public int listCnt;
	/**
	 * Null when no rows came back; the count fields below are still filled in that case.
	 */
	public List<RowData> rowList = null;

	public int kspUpperCnt;		// KSP상한종목수
	public int kspUpCnt;			// KSP상승종목수
	public int kspFlatCnt;		// KSP보합종목수
	public int kspDownCnt;		// KSP하락종목수
	public int kspLowerCnt;		// KSP하한종목수
	public int ksqUpperCnt;		// KSQ상한종목수
	public int ksqUpCnt;			// KSQ상승종목수
	public int ksqFlatCnt;		// KSQ보합종목수
	public int ksqDownCnt;		// KSQ하락종목수
	public int ksqLowerCnt;		// KSQ하한종목수

	// 반복 Row 데이터 클래스
	static public class RowData extends CBaseData implements Serializable {

		private static final long serialVersionUID = -7664557791070953756L;

		public String	code;		//종목코드
		public String	name;		//한글종목명
		/**
		 * Unlike IX02, the numeric columns here are floats read with getFloatValue.
		 */
		public float currIndex;	//현재지수
		public String   changeType;	//등락구분
		public float    change;		//전일대비
		public float    changeRatio;	//전일대비율
		public String	siseTime;	//시세시간


		public String toString() {

			String result = "";

			result += "code : " + code;
			result += "\nname : " + name;

			result += "\ncurrIndex : " + currIndex;
			result += "\nchangeType : " + changeType;
			result += "\nchange : " + change;
			result += "\nchangeRatio : " + changeRatio;

			result += "\nsiseTime : " + siseTime;

			return result;
		}
	}

	public CTR_IX03() {
		int[] bodyFieldSize = { 2 }; //반복건수-2
		// Widths add up to 62; the change-ratio column is 6 wide here against 5 in IX02.
		int[] bodyRowFieldSize = { 3, 20, 9, 1, 9, 6, 14  };
		// 종목코드-3,한글종목명-20,현재지수-9,등락구분-1,전일대비-9,전일대비율-6,시세시간-14
		int[] dataType = { 1, 6 };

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
		// Set before parseRepeat so the repeat parse knows how many rows to read.
		rowCount = listCnt;

		// 반복 데이터 파싱
		super.parseRepeat(body);

		// With no rows only the row block below is skipped; the second block is still parsed.
		if(bodyValueRowList != null && bodyValueRowList.size() > 0)
		{
		List<List<String>> sp = bodyValueRowList;
		rowList = new ArrayList<RowData>();

		int count = sp.size();
		List<String> paser = null;
		RowData rd = null;

		for (int i = 0; i < count; i++) {
			paser = sp.get(i);

			if (paser.size() <= 0) {
				continue;
			}

			rd = new RowData();

			rd.code = CResUtil.getStringValue(paser, 0);          //종목코드
			rd.name = CResUtil.getStringValue(paser, 1);          //한글종목명
			rd.currIndex = CResUtil.getFloatValue(paser, 2);      //현재지수
			rd.changeType = CResUtil.getStringValue(paser, 3);  //등락구분
			rd.change = CResUtil.getFloatValue(paser, 4);       //전일대비
			rd.changeRatio = CResUtil.getFloatValue(paser, 5);  //전일대비율
			rd.siseTime = CResUtil.getStringValue(paser, 6);    //시세시간

			rowList.add(rd);
			rd = null;
		}
		}

		//두번째 데이타
		int bodyFieldSize[] = {4, 4, 4, 4, 4, 4, 4, 4, 4, 4}; //KSP상한종목수-4,KSP상승종목수-4,KSP보합종목수-4,KSP하락종목수-4,KSP하한종목수-4,KSQ상한종목수-4,KSQ상승종목수-4,KSQ보합종목수-4,KSQ하락종목수-4,KSQ하한종목수-4
		// Replaces the header layout so the next base parse reads ten counts instead of the row
		// count; bodyFields keeps this layout after parse returns.
		bodyFields = CFieldType.getFieldTypes((short) 1, bodyFieldSize);

		// Reruns the base parse on the same body with the new header layout.
		super.parse(body);

		if (bodyValueList == null) {
			return;
		}

		List<String> parser = bodyValueList;

		// An empty list leaves all ten counts at their previous values, 0 on a new instance.
		if (parser.size() > 0) {
			kspUpperCnt = CResUtil.getIntValue(parser, 0);
			kspUpCnt = CResUtil.getIntValue(parser, 1);
			kspFlatCnt = CResUtil.getIntValue(parser, 2);
			kspDownCnt = CResUtil.getIntValue(parser, 3);
			kspLowerCnt = CResUtil.getIntValue(parser, 4);
			ksqUpperCnt = CResUtil.getIntValue(parser, 5);
			ksqUpCnt = CResUtil.getIntValue(parser, 6);
			ksqFlatCnt = CResUtil.getIntValue(parser, 7);
			ksqDownCnt = CResUtil.getIntValue(parser, 8);
			ksqLowerCnt = CResUtil.getIntValue(parser, 9);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
