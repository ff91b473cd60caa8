/*
 * Maps the CI06 response: a one-value header with the row count, followed by six-value rows of
 * cash-flow figures per base date. parse splits the header through the base parse and passes count
 * to the base class as rowCount. It then calls parseRepeat and builds one RowData per non-empty
 * record.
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
 * 선정기준표 - 현금흐름
 *
 */
public class CTR_CI06 extends CPacketBody {
	
	public static final String ActionID = "CI06";

	public int count;
	
	//0 : 기준일, 1 : 영업활동, 2 : 투자활동, 3 : 재무활동, 4 :순현금흐름
    //5 : 기초현금
	public List<RowData> rowList = null;
	
	public CTR_CI06() {
		isZiped = false;

		//request field type list(single, repeat, row)
		int[] cFieldTypeList = new int[] { 6, 1, 1 };
		sendBodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);

		//response field type list(single, repeat, row)
		cFieldTypeList = new int[] { 1};
		bodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);
		
		cFieldTypeList = new int[] { 6, 15, 15, 15, 15
				, 15 };
		// Six row entries, matching record indexes 0 to 5 in parse.
		bodyRowFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);
		
	}

	@Override
	public void parse(byte[] body) throws Exception {

		super.parse(body);
		if ( bodyValueList == null) return;

		List<String> bodyValue = bodyValueList;
		int length = bodyValue.size();
		if (length > 0) {
			count = CResUtil.getIntValue(bodyValue, 0);
		}

		// Set before parseRepeat so the repeat parse works from this response's count. An empty
		// header list leaves count at its earlier value, which is zero on a new object.
		super.rowCount = this.count;
		super.parseRepeat(body);
		List<List<String>> bodyValue2 = bodyValueRowList;
		// No rows means rowList stays null rather than becoming an empty list.
		if (bodyValue2 == null || bodyValue2.size() == 0) return;

		rowList = new ArrayList<CTR_CI06.RowData>();

		length = bodyValue2.size();
		for (int i = 0; i < length; i++) {

			List<String> rec = bodyValue2.get(i);
			// Empty records are skipped, so rowList can hold fewer entries than count.
			if (rec.size() <= 0) continue;

			RowData row = new RowData();
			row.date = CResUtil.getStringValue(rec, 0);
			// Every value after the base date at index 0 is read as double.
			row.cashFlowFromOperatings = CResUtil.getDoubleValue(rec, 1);
			row.cashFlowFromInvesting = CResUtil.getDoubleValue(rec, 2);
			row.cashFlowFromFinancing = CResUtil.getDoubleValue(rec, 3);
			row.netCashFlow = CResUtil.getDoubleValue(rec, 4);
			// cashGrowth takes index 5, the last column of the row.
			row.cashGrowth = CResUtil.getDoubleValue(rec, 5);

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
     *  CTR_CI06.java 클래스 Row Data 정보 클래스
     * </pre>
     */
	public static class RowData extends CBaseData implements Serializable {
    	
		private static final long serialVersionUID = -6349650845661154613L;

		public String date; //기준일
        public double cashFlowFromOperatings ; //영업활동
        public double cashFlowFromInvesting ; //투자활동
        public double cashFlowFromFinancing ; //재무활동
        public double netCashFlow ; //순현금흐름
        public double cashGrowth ; //기초현금
        
        //0 : 기준일, 1 : 영업활동, 2 : 투자활동, 3 : 재무활동, 4 :순현금흐름
        //5 : 기초현금
    }


	

}
