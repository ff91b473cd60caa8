/*
 * Maps the CI02 response, twenty values in four groups of five (year-month, sales, operating
 * profit, net profit, EPS), covering actual and estimated years and quarters. The constructor sets
 * a two-entry request layout and a twenty-entry response layout, and parse copies each value by
 * its index. Four accessor methods reformat the year-month strings for display through one shared
 * helper.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.List;

/**
 * 선정기준표 - 실적예상
 *
 */
public class CTR_CI02 extends CPacketBody {
	
	public static final String ActionID = "CI02";

	public String yymmYearP; //실제년월;
	public String salesYearP; //실제매출
	public String operProfitYearP; //실제영업이익
	public String netProfitYearP; //실제당기순이익
	public String epsYearP; //실제EPS
	public String yymmYearE; //추정년월
	public String salesYearE; //추정매출
	public String operProfitYearE; //추정영업이익
	public String netProfitYearE; //추정당기순이익
	public String epsYearE; //추정EPS
	public String yymmQuarterP; //실제분기년월 
	public String salesQuarterP; //실제분기매출
	public String operProfitQuarterP; //실제분기영업이익
	public String netProfitQuarterP; //실제분기당기순이익
	public String epsQuarterP; //실제분기EPS
	public String yymmQuarterE; //추정분기년월
	public String salesQuarterE; //추정분기매출
	public String operProfitQuarterE; //추정분기영업이익
	public String netProfitQuarterE; //추정분기당기순이익
	public String epsQuarterE; //추정분기EPS
	
	/** 조회 */
	public CTR_CI02() {
		isZiped = false;

		//request field type list(single, repeat, row)
		int[] cFieldTypeList = new int[] { 6, 1 };
		sendBodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);

		//response field type list(single, repeat, row)
		cFieldTypeList = new int[] { 10, 15, 15, 15, 15,
				10, 15, 15, 15, 15, 
				10, 15, 15, 15, 15, 
				10, 15, 15, 15, 15};
		// Index order is fixed: 0, 5, 10 and 15 are the year-month values, each followed by its
		// four figures, which matches the assignments in parse.
		bodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);
	}

	@Override
	public void parse(byte[] body) throws Exception {

		super.parse(body);
		if ( bodyValueList == null) return;

		List<String> bodyValue = bodyValueList;
		int length = bodyValue.size();
		// An empty list leaves every field unchanged, and all twenty values are kept as strings.
		if (length > 0) {
			yymmYearP = CResUtil.getStringValue(bodyValue, 0);
			
			salesYearP = CResUtil.getStringValue(bodyValue, 1);
			operProfitYearP = CResUtil.getStringValue(bodyValue, 2);
			netProfitYearP = CResUtil.getStringValue(bodyValue, 3);
			epsYearP = CResUtil.getStringValue(bodyValue, 4);
			yymmYearE = CResUtil.getStringValue(bodyValue, 5);
			salesYearE = CResUtil.getStringValue(bodyValue, 6);
			operProfitYearE = CResUtil.getStringValue(bodyValue, 7);
			netProfitYearE = CResUtil.getStringValue(bodyValue, 8);
			epsYearE = CResUtil.getStringValue(bodyValue, 9);
			yymmQuarterP = CResUtil.getStringValue(bodyValue, 10);
			salesQuarterP = CResUtil.getStringValue(bodyValue, 11);
			operProfitQuarterP = CResUtil.getStringValue(bodyValue, 12);
			netProfitQuarterP = CResUtil.getStringValue(bodyValue, 13);
			epsQuarterP = CResUtil.getStringValue(bodyValue, 14);
			yymmQuarterE = CResUtil.getStringValue(bodyValue, 15);
			salesQuarterE = CResUtil.getStringValue(bodyValue, 16);
			operProfitQuarterE = CResUtil.getStringValue(bodyValue, 17);
			netProfitQuarterE = CResUtil.getStringValue(bodyValue, 18);
			epsQuarterE = CResUtil.getStringValue(bodyValue, 19);
		}

	}

	/**
	 * Passes the raw field through convertDataYyyyDotMm, so the stored value itself is not
	 * changed.
	 */
	public String yymmYearP() {
		return convertDataYyyyDotMm(yymmYearP);
	}

	public String yymmYearE() {
		return convertDataYyyyDotMm(yymmYearE);
	}

	public String yymmQuarterP() {
		return convertDataYyyyDotMm(yymmQuarterP);
	}

	public String yymmQuarterE() {
		return convertDataYyyyDotMm(yymmQuarterE);
	}
	
	/**
	 * Inserts a dot after the first four characters and keeps characters five and six, so "123456"
	 * becomes "1234.56" and anything past the sixth character is dropped. Null or empty input
	 * gives "".
	 */
	private String convertDataYyyyDotMm(String yymm) {
		try {
			if (yymm != null && yymm.length() != 0) {
    			yymm = yymm.substring(0, 4) + "." + 
    					yymm.substring(4,6);
    			return yymm;
			}
		} catch(Exception e) {
            CLog.e(TAG , "날짜 변환이 실패하였습니다. " + (yymm == null ? "Null Value" : yymm));
			return "";
		}
		return "";
	}

	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
	
		
	}



	
}
