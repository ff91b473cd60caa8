/*
 * Decodes a QT11 reply that carries a single record and no repeated block. The record holds an
 * instrument's identity, its status flags, the current quote with accumulated volume, the day's
 * open, high and low, and the quote time. parse lets the base class split pData into
 * bodyValueList, then copies the eighteen values by position into public fields. parseRepeat is
 * never called.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

public class CTR_QT11 extends CPacketBody {
	public static final String ActionID = "QT11";		/** 체결상세(단건)Rx */
	
	public String code;		/** 종목코드 */
	public String name;		/** 종목명 */
	public int codeType;		/** 종목구분 */
	public String manageFlag;		/** 관리종목유무 */
	public String mkAlertType;		/** 시장경고구분 */
	public String unfaithDiscFlag;		/** 불성실공시유무 */
	public String tradeSuspendFlag;		/** 거래정지여부 */
	public String shortTermFlag;		/** 단기과열여부 */
	public String currPrice;		/** 현재가 */
	public int changeType;		/** 등락부호 */
	public String change;		/** 전일대비 */
	public String changeRatio;		/** 대비율(등락율) */
	public String accVolume;		/** 누적거래량 */
	public String openPrice;		/** 시초가 */
	public String highPrice;		/** 고가 */
	public String lowPrice;		/** 저가 */
	public String siseTime;		/** 현재가 시간 */
	public int jangId;		/** 장구분코드 */
	
	public CTR_QT11() {
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] {6});
		// The eighteen entries line up with indices 0 to 17 in parse, so inserting a value means
		// shifting every later index there as well.
		bodyFields = CFieldType.getFieldTypes((short) 1,
				new int[] {6, 20, 1, 1, 2, 1, 1, 1, 9, 1, 9, 5, 12, 9, 9, 9, 10, 1});
		CFieldType.setDataTypes(bodyFields, 2, 1, 16);
	}
	
	@Override
	public void parse(byte[] pData) throws Exception {
		super.parse(pData);
		
		// With no header values, every field keeps whatever it held before the call.
		if (bodyValueList==null) return;
		
		List<String> data = bodyValueList;
		if (data.size()>0) {
			code = CResUtil.getStringValue(data, 0);
			name = CResUtil.getStringValue(data, 1);
			codeType = CResUtil.getIntValue(data, 2);
			// The five status values are kept as raw strings, while codeType, changeType and
			// jangId are read as ints.
			manageFlag = CResUtil.getStringValue(data, 3);
			mkAlertType = CResUtil.getStringValue(data, 4);
			unfaithDiscFlag = CResUtil.getStringValue(data, 5);
			tradeSuspendFlag = CResUtil.getStringValue(data, 6);
			shortTermFlag = CResUtil.getStringValue(data, 7);
			currPrice = CResUtil.getStringValue(data, 8);
			changeType = CResUtil.getIntValue(data, 9);
			change = CResUtil.getStringValue(data, 10);
			changeRatio = CResUtil.getStringValue(data, 11);
			// Because accVolume sits at 12, openPrice through jangId fall at 13 to 17, which are
			// different positions from the QT09 and QT10 headers.
			accVolume = CResUtil.getStringValue(data, 12);

			openPrice = CResUtil.getStringValue(data, 13);
			highPrice = CResUtil.getStringValue(data, 14);
			lowPrice = CResUtil.getStringValue(data, 15);
			
			siseTime = CResUtil.getStringValue(data, 16);
			jangId = CResUtil.getIntValue(data, 17);
		}

	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel arg0, int arg1) {
	}

}
