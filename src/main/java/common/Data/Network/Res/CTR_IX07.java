/*
 * Parses the IX07 investor-trading response for an industry, where each row gives buy, sell and
 * net-buy amounts and quantities for individuals, foreigners and institutions. parse reads the
 * 2-wide row count, stores it in rowCount, runs the base repeat parse and copies the 21 string
 * columns of each non-empty row into a RowData. RowData can also format its date and time columns
 * into a display string, falling back to a dashed placeholder when they are missing or too short.
 * toString lists listCnt and every row.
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
 * 업종 투자자정보
 */
public class CTR_IX07 extends CPacketBody {

	public static final String ActionID = "IX07";

	/**
	 * Two-character codes, sized to the 2-wide code column at the start of each row.
	 */
	public static final String CODE_KOSPI      = "01";			// 코스피
	public static final String CODE_KOSDAQ     = "02";			// 코스닥

	/**
	 * Row count from the header; parse passes it on as rowCount, and it stays 0 on a new instance
	 * with an empty header.
	 */
	public int listCnt;

	/**
	 * Null until a response with at least one row is parsed.
	 */
	public List<RowData> rowList = null;

	// 반복 Row 데이터 클래스
	static public class RowData extends CBaseData implements Serializable {

		private static final long serialVersionUID = -4660983124818503287L;

		/**
		 * All 21 columns are kept as raw strings; nothing is converted to numbers.
		 */
		public String code;		          //코드
		public String date;			  //일자
		public String dataTime;		  //시간
		public String indiAskAmt;		  //개인매수대금
		public String foreAskAmt;		  //외국인매수대금
		public String instAskAmt;		  //기관계매수대금
		public String indiAskQty;		  //개인매수수량
		public String foreAskQty;		  //외국인매수수량
		public String instAskQty;		  //기관계매수수량
		public String indiBidAmt;		  //개인매도대금
		public String foreBidAmt;		  //외국인매도대금
		public String instBidAmt;		  //기관계매도대금
		public String indiBidQty;		  //개인매도수량
		public String foreBidQty;		  //외국인매도수량
		public String instBidQty;		  //기관계매도수량
		public String indiNetBidAmt;          //개인순매수대금
		public String foreNetBidAmt;          //외국인순매수대금
		public String instNetBidAmt;          //기관계순매수대금
		public String indiNetBidQty;          //개인순매수수량
		public String foreNetBidQty;          //외국인순매수수량
		public String instNetBidQty;          //기관계순매수수량


		public String toString() {

			String result = "";

			result += "code : " + code + "\n";
			result += "date : " + date + "\n";
			result += "dataTime : " + dataTime + "\n";
			result += "indiAskAmt : " + indiAskAmt + "\n";
			result += "foreAskAmt : " + foreAskAmt + "\n";
			result += "instAskAmt : " + instAskAmt + "\n";
			result += "indiAskQty : " + indiAskQty + "\n";
			result += "foreAskQty : " + foreAskQty + "\n";
			result += "instAskQty : " + instAskQty + "\n";
			result += "indiBdiAmt : " + indiBidAmt + "\n";
			result += "foreBidAmt : " + foreBidAmt + "\n";
			result += "instBidamt : " + instBidAmt + "\n";
			result += "indiBidQty : " + indiBidQty + "\n";
			result += "foreBidQty : " + foreBidQty + "\n";
			result += "instBidQty : " + instBidQty + "\n";
			result += "indiNetBidAmt : " + indiNetBidAmt + "\n";
			result += "foreNetBidAmt : " + foreNetBidAmt + "\n";
			result += "instNetBidAmt : " + instNetBidAmt + "\n";
			result += "indiNetBidQty : " + indiNetBidQty + "\n";
			result += "foreNetBidQty : " + foreNetBidQty + "\n";
			result += "instNetBidQty : " + instNetBidQty + "\n";

			return result;
		}

		/**
		 * 데이타 형식을 조작하여 사용자에게 보여지는 데이터/시간 값을 얻는다.
		 * date - 형식은 yyyymmdd
		 * dataTime - 형식은 hhmm
		 */
		public String getDateTimeString() {
			// substring throws for a null or too-short value, and the catch turns that into the
			// placeholder returned below.
			try {
				String display_date = "";

				// date is sliced as 4+2+2 characters and dataTime as 2 plus the rest, so yyyymmdd
				// and hhmm give Update yyyy.mm.dd hh:mm; characters beyond the eighth of date are
				// ignored.
				display_date = String.format("Update %s.%s.%s %s:%s",
						date.substring(0, 4), date.substring(4, 6), date.substring(6, 8),
						dataTime.substring(0, 2), dataTime.substring(2)
				);

				CLog.d(CTR_IX07.TAG, "getDateTimeString : " + display_date);

				return display_date;

			} catch (Exception e) {
				CLog.e(CTR_IX07.TAG, "getDateTimeString() Exception : " + e.toString());
			}
			// Reached only after an exception, keeping the same shape as a formatted value.
			return "Update ----.--.-- --:--";
		}
	}

	public CTR_IX07() {
		int[] bodyFieldSize = { 2 }; //반복건수-2
		// Widths: 2 for the code, 8 for the date, 4 for the time, then 18 fields of 12, adding up
		// to 230; parse reads indexes 0 to 20 in this order.
		int[] bodyRowFieldSize = { 2,8,4,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12 };
		//종목코드-2,해당일자-8,해당시간-4,개인매수대금-12,외국인매수대금-12,기관계매수대금-12,개인매수수량-12,외국인매수수량-12,기관계매수수량-12,개인매도대금-12,외국인매도대금-12,기관계매도대금-12,개인매도수량-12,외국인매도수량-12,기관계매도수량-12,개인순매수대금-12,외국인순매수대금-12,기관계순매수대금-12,개인순매수수량-12,외국인순매수수량-12,기관계순매수수량-12

		bodyFields = CFieldType.getFieldTypes((short) 1, bodyFieldSize);
		// No setDataTypes call here, unlike the other IX layouts.
		bodyRowFields = CFieldType.getFieldTypes((short) 1, bodyRowFieldSize);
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
		// Must be set before parseRepeat, which uses it as the number of rows to read.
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

			// An empty row produces no RowData, so rowList can be shorter than listCnt.
			if (paser.size() <= 0) {
				continue;
			}

			rd = new RowData();

			rd.code = CResUtil.getStringValue(paser, 0);				//종목코드
			rd.date = CResUtil.getStringValue(paser, 1);				//해당일자
			rd.dataTime = CResUtil.getStringValue(paser, 2);			//해당시간
			rd.indiAskAmt = CResUtil.getStringValue(paser, 3);			//개인매수대금
			rd.foreAskAmt = CResUtil.getStringValue(paser, 4);			//외국인매수대금
			rd.instAskAmt = CResUtil.getStringValue(paser, 5);			//기관계매수대금
			rd.indiAskQty = CResUtil.getStringValue(paser, 6);			//개인매수수량
			rd.foreAskQty = CResUtil.getStringValue(paser, 7);			//외국인매수수량
			rd.instAskQty = CResUtil.getStringValue(paser, 8);			//기관계매수수량
			rd.indiBidAmt = CResUtil.getStringValue(paser, 9);			//개인매도대금
			rd.foreBidAmt = CResUtil.getStringValue(paser, 10);			//외국인매도대금
			rd.instBidAmt = CResUtil.getStringValue(paser, 11);    			//기관계매도대금
			rd.indiBidQty = CResUtil.getStringValue(paser, 12);			//개인매도수량
			rd.foreBidQty = CResUtil.getStringValue(paser, 13);			//외국인매도수량
			rd.instBidQty = CResUtil.getStringValue(paser, 14);			//기관계매도수량
			rd.indiNetBidAmt = CResUtil.getStringValue(paser, 15);			//개인순매수대금
			rd.foreNetBidAmt = CResUtil.getStringValue(paser, 16);			//외국인순매수대금
			rd.instNetBidAmt = CResUtil.getStringValue(paser, 17);			//기관계순매수대금
			rd.indiNetBidQty = CResUtil.getStringValue(paser, 18);			//개인순매수수량
			rd.foreNetBidQty = CResUtil.getStringValue(paser, 19);			//외국인순매수수량
			rd.instNetBidQty = CResUtil.getStringValue(paser, 20);			//기관계순매수수량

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

	@Override
	public int describeContents() {
		// 0 means the parcel contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
