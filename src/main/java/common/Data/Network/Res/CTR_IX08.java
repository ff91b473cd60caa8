/*
 * Parses the IX08 index rise/fall ranking response and converts between rank-type codes, display
 * labels and spinner positions. The request has two 1-wide fields; the response has a 2-wide row
 * count and seven-column rows whose last column, volume, is read as an int. parse follows the
 * usual order of base header parse, rowCount, base repeat parse and one RowData per non-empty row.
 * The static helpers tie the RANKTYPE codes "1" to "6" to list positions 0 to 5 and to the labels
 * in getRankTypeStringList, so the three must change together.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CLog;
import common.Util.CResUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 지수등락/교체/예상지수
 */
public class CTR_IX08 extends CPacketBody {

	public static final String ActionID = "IX08";

	//지수구분
	public static final String INDEXTYPE_KOSPI = "1";		// 코스피
	public static final String INDEXTYPE_KOSDAQ = "2";			// 코스닥

	// 등락구분
	public static final String CHANGETYPE_UPPER = "1";   // 상한
	public static final String CHANGETYPE_UP = "2";      // 상승
	public static final String CHANGETYPE_STAY = "3";      // 보합
	public static final String CHANGETYPE_LOWER = "4";    // 하한
	public static final String CHANGETYPE_LOW = "5";       // 하락

    // Rank Type
    public static final String RANKTYPE_UP = "1";           // 상승 순위
    public static final String RANKTYPE_LOW = "2";          // 하락 순위
    public static final String RANKTYPE_UPPER = "3";        // 상한 순위
    public static final String RANKTYPE_LOWER = "4";        // 하한 순위
    public static final String RANKTYPE_VOLUME = "5";       // 거래량 순위
    public static final String RANKTYPE_STAY = "6";         // 보합 순위

    // rankType에 따라 뜻하는 뜻을 리스트로 표현.
    public static ArrayList<String> getRankTypeStringList() {

        // List order follows the RANKTYPE codes: position i holds the label for code i+1, so code
        // "5" maps to position 4, 거래량.
        ArrayList<String> orderTypeStringList = new ArrayList<String>();
        orderTypeStringList.add("상승");
        orderTypeStringList.add("하락");
        orderTypeStringList.add("상한");
        orderTypeStringList.add("하한");
        orderTypeStringList.add("거래량");
        orderTypeStringList.add("보합");

        return orderTypeStringList;
    }

    // 코드 값을 실제 String 값으로 변경.
    public static String convertRankTypeStringFromCode(String code) {
        // Non-numeric or null input throws NumberFormatException; a code outside 1 to 6, such as
        // "0" or "7", makes get throw IndexOutOfBoundsException.
        int index = Integer.parseInt(code);
        return getRankTypeStringList().get(index - 1);
    }


	public int listCnt;
	/**
	 * Declared as ArrayList, unlike List in the other IX classes; null when no rows came back.
	 */
	public ArrayList<RowData> rowList = null;



	// 반복 Row 데이터 클래스
	static public class RowData extends CBaseData implements Serializable {

		private static final long serialVersionUID = -5014537188857156604L;

		public String	code;		// 종목코드
		public String	name;		//한글종목명
		public String	currPrice;	// 현재가
		public String   changeType;	//등락구분
		public String   change;		// 전일대비
		public String   changeRatio;	//전일대비율
        /**
         * The only int column of the row; the others stay strings as sent.
         */
        public int      accVolume;      // 거래량


		public String toString() {

			String result = "";

			result += "code : " + code + "\n";
			result += "name : " + name + "\n";
			result += "currPrice : " + currPrice + "\n";

			result += "changeType : " + changeType + "\n";
			result += "change : " + change + "\n";
			result += "changeRatio : " + changeRatio + "\n";

			result += "accVolume : " + accVolume + "\n";

			return result;
		}
	}

	public CTR_IX08() {
		int[] sendBodyFieldSize = { 1, 1 }; //화면구분-1,업종구분-1
		int[] bodyFieldSize = { 2 }; //반복건수-2
		// Widths add up to 62; the code column is 6 wide here against 3 in IX02.
		int[] bodyRowFieldSize = { 6, 20, 9, 1, 9, 5, 12 };
        // 지수코드-6,한글종목명-20,현재가-9,등락구분-1,전일대비-9,전일대비율-5,거래량-12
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
		// Set before parseRepeat, which reads that many rows.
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

			rd.code = CResUtil.getStringValue(paser, 0);             //종목코드
			rd.name = CResUtil.getStringValue(paser, 1);             //한글종목명
			rd.currPrice = CResUtil.getStringValue(paser, 2);        //현재가
			rd.changeType = CResUtil.getStringValue(paser, 3);     //등락구분
			rd.change = CResUtil.getStringValue(paser, 4);          //전일대비
			rd.changeRatio = CResUtil.getStringValue(paser, 5);      //전일대비율
            rd.accVolume = CResUtil.getIntValue(paser, 6);      //거래량

			rowList.add(rd);
			rd = null;
		}

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("S322");

		sb.append("\nlistCnt : " + listCnt);

		if(rowList != null) {
			for(int i = 0; i < rowList.size(); i++) {
				sb.append("\n반복리스트 : " + i + "\n");
				sb.append(rowList.get(i).toString());
			}
		}

		return sb.toString();
	}

    /*
        Spinner 리스트 index를 순위 Type 코드값으로 변환.
     */
    public static String convertRankTypeFromListIndex(int spinnerListIndex) {

        // Stays null for an index outside 0 to 5, after the error log below.
        String rankType = null;

        switch (spinnerListIndex)
        {
            // Index 0 to 5 maps to codes "1" to "6", the reverse of the index - 1 step in
            // convertRankTypeStringFromCode.
            case 0:
                rankType = RANKTYPE_UP;
                break;
            case 1:
                rankType = RANKTYPE_LOW;
                break;
            case 2:
                rankType = RANKTYPE_UPPER;
                break;
            case 3:
                rankType = RANKTYPE_LOWER;
                break;
            case 4:
                rankType = RANKTYPE_VOLUME;
                break;
            case 5:
                rankType = RANKTYPE_STAY;
                break;
            default:
                CLog.e(TAG, "rankType 목록 오류, S323 전문을 확인하세요.");
                break;
        }

        return rankType;
    }

	@Override
	public int describeContents() {
		// 0 means no file descriptors in the parcel contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
