/*
 * Maps the CI01 response, one flat record of sixteen values, onto public fields. The constructor
 * sets a one-entry request layout and a sixteen-entry response layout whose positions match the
 * indexes parse reads, 0 through 15. parse relies on the base class parse to split the body into
 * bodyValueList first.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 적정가 모의투자 - 종목상세히스토리
 *
 */
public class CTR_CI01 extends CPacketBody {
	
	public static final String ActionID = "CI01";

	public String trdDate;		//기준일
	public int investType; 		//추천구분 0:신규일 1:기존추천 2: 추천취소  
	public String cnsRating;	//추천평점
	public String cnsPrice;		//컨센적정가
	public String eps;			//EPS
	public String per;			//PER
	public int cnsCnt;			//컨센가 제출증권사수
	public String closePrice;	//종가
	public String highPrice52Week; //52주 최고가
	public String lowPrice52Week; //52주 최저가
	public String parPrice;		//액면가
	public String accVolume;	//거래량
	public String accTurnover;	//거래대금
	public String mktVal;		//시가총액
	public String freeFloatRate;	//유동주비율
	public String frgnStkRate;	//외국인지분율
	
	/** 조회 */
	public CTR_CI01() {
		// Clears the inherited isZiped flag for this message.
		isZiped = false;

		//request field type list(single, repeat, row)
		int[] cFieldTypeList = new int[] { 6 };
		sendBodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);

		//response field type list(single, repeat, row)
		cFieldTypeList = new int[] { 8, 1, 15, 9, 33, 33, 4, 9, 9, 9, 9,
				12, 19, 19, 9, 9};
		// Sixteen entries, one per field read in parse; adding a field means adding an entry here
		// and a matching index in parse, in the same order.
		bodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);
		// Runs after getFieldTypes because it adjusts the response layout that call returned.
		CFieldType.setDataTypes(bodyFields, 2, 2);
	}

	@Override
	public void parse(byte[] body) throws Exception {

		super.parse(body);
		if ( bodyValueList == null) return;

		List<String> bodyValue = bodyValueList;
		int length = bodyValue.size();
		// Values are read only when the list is non-empty. investType and cnsCnt go through
		// getIntValue, and every other value stays a string as received.
		if (length > 0) {
			trdDate = CResUtil.getStringValue(bodyValue, 0);
			investType = CResUtil.getIntValue(bodyValue, 1);
			cnsRating = CResUtil.getStringValue(bodyValue, 2);
			cnsPrice = CResUtil.getStringValue(bodyValue, 3);
			eps = CResUtil.getStringValue(bodyValue, 4);
			per = CResUtil.getStringValue(bodyValue, 5);
			cnsCnt = CResUtil.getIntValue(bodyValue, 6);
			closePrice = CResUtil.getStringValue(bodyValue, 7);
			highPrice52Week = CResUtil.getStringValue(bodyValue, 8);
			lowPrice52Week = CResUtil.getStringValue(bodyValue, 9);
			parPrice = CResUtil.getStringValue(bodyValue, 10);
			accVolume = CResUtil.getStringValue(bodyValue, 11);
			accTurnover = CResUtil.getStringValue(bodyValue, 12);
			mktVal = CResUtil.getStringValue(bodyValue, 13);
			freeFloatRate = CResUtil.getStringValue(bodyValue, 14);
			frgnStkRate = CResUtil.getStringValue(bodyValue, 15);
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
