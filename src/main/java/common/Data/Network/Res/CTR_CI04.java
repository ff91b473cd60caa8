/*
 * Maps the CI04 response: a one-value header holding the row count, then repeated thirteen-value
 * rows of income figures per base date. parse reads the count and passes it to the base class as
 * rowCount. It then calls parseRepeat and converts each record of bodyValueRowList into a RowData
 * in rowList.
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
 * 선정기준표 - 손익계산
 *
 */
public class CTR_CI04 extends CPacketBody {
	
	public static final String ActionID = "CI04";

	public int count;
	
	
	//0 : 기준일, 1 : 영업이익률, 2 : 순이익률, 3 : 매출증가율
	//4 : 영업이익증가율 5 : 순이익증가율 6 : 매출액 7 : 매출원가 8 :매출이익(총이익)
	//9 : 판관비 10 : 영업이익 11 : 전기이익 12:당기순이익
	public List<RowData> rowList = null;
	
	public CTR_CI04() {
		isZiped = false;

		//request field type list(single, repeat, row)
		int[] cFieldTypeList = new int[] { 6, 1, 1 };
		// Three request entries, the same request layout that CI05 and CI06 use.
		sendBodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);

		//response field type list(single, repeat, row)
		cFieldTypeList = new int[] { 1};
		bodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);
		
		cFieldTypeList = new int[] { 6, 15, 15, 15, 15
				, 15, 15, 15, 15, 15
				, 15, 15, 15 };
		// Thirteen row entries, matching record indexes 0 to 12 in parse.
		bodyRowFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);
	}

	@Override
	public void parse(byte[] body) throws Exception {

		super.parse(body);
		// A null header list returns before parseRepeat, leaving count and rowList as they were.
		if ( bodyValueList == null) return;

		List<String> bodyValue = bodyValueList;
		int length = bodyValue.size();
		if (length > 0) {
			count = CResUtil.getIntValue(bodyValue, 0);
		}

		// rowCount is set right before parseRepeat so the repeat parse uses this response's count.
		// An empty header leaves count at its previous value, which is zero for a new object.
		super.rowCount = this.count;
		super.parseRepeat(body);
		List<List<String>> bodyValue2 = bodyValueRowList;
		// With no rows, rowList remains null rather than becoming an empty list.
		if (bodyValue2 == null || bodyValue2.size() == 0) return;

		rowList = new ArrayList<CTR_CI04.RowData>();

		length = bodyValue2.size();
		for (int i = 0; i < length; i++) {

			List<String> rec = bodyValue2.get(i);
			// Empty records are skipped, so rowList may be shorter than count.
			if (rec.size() <= 0) continue;

			RowData row = new RowData();
			row.date = CResUtil.getStringValue(rec, 0);
			// Indexes 1 to 5 are rates and growth figures read as float; indexes 6 to 12 are
			// amounts read as double.
			row.operProfitRate = CResUtil.getFloatValue(rec, 1);
			row.netProfitRate = CResUtil.getFloatValue(rec, 2);
			row.salesGrowth = CResUtil.getFloatValue(rec, 3);
			row.operProfitGrowth = CResUtil.getFloatValue(rec, 4);
			row.netProfitGrowth = CResUtil.getFloatValue(rec, 5);
			row.sales = CResUtil.getDoubleValue(rec, 6);
			row.salesPrimeCost = CResUtil.getDoubleValue(rec, 7);
			row.salesTotalProfit = CResUtil.getDoubleValue(rec, 8);
			row.sellManageCost = CResUtil.getDoubleValue(rec, 9);
			row.operProfit = CResUtil.getDoubleValue(rec, 10);
			row.prevOperProfit = CResUtil.getDoubleValue(rec, 11);
			row.netProfit = CResUtil.getDoubleValue(rec, 12);

			rowList.add(row);
		}

	}


	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
	
		
	}


    /**
     * <pre>
     *  CTR_CI04.java 클래스 Row Data 정보 클래스
     * </pre>
     */
	public static class RowData extends CBaseData implements Serializable {
    	
		/**
		 * Fixed so serialized RowData instances stay readable while the field set is unchanged.
		 */
		private static final long serialVersionUID = 7852323934839059956L;

		public String date; //기준일
        public float operProfitRate ; //영업이익률
        public float netProfitRate ; //순이익률
        public float salesGrowth ; //매출증가율
        public float operProfitGrowth ; //영업이익증가율
        public float netProfitGrowth ; //순이익증가율
        public double sales ; //매출액
        public double salesPrimeCost ; //매출원가
        public double salesTotalProfit ; //매출이익(총이익)
        public double sellManageCost ; //판관비
        public double operProfit ; //영업이익
        public double prevOperProfit ; //전기이익
        public double netProfit ; //당기순이익
    }


	

}
