/*
 * Maps the CI05 response: a one-value header with the row count, followed by eight-value rows of
 * balance-sheet figures per base date that become RowData entries in rowList. parse fills the
 * header through the base parse and sets rowCount from count. It then calls parseRepeat and walks
 * bodyValueRowList.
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
 * 선정기준표 - 재무상태
 *
 */
public class CTR_CI05 extends CPacketBody {
	
	public static final String ActionID = "CI05";

	public int count;
	
	
	//0 : 기준일, 1 : 자산총계, 2 : 부채총계, 3 : 부채비율, 4 : 유동비율
	//5 : 유동자산 6 : 비유동자산 7 : 자본총계
	public List<RowData> rowList = null;
	
	public CTR_CI05() {
		isZiped = false;

		//request field type list(single, repeat, row)
		int[] cFieldTypeList = new int[] { 6, 1, 1 };
		sendBodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);

		//response field type list(single, repeat, row)
		cFieldTypeList = new int[] { 1};
		bodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);
		
		cFieldTypeList = new int[] { 6, 15, 15, 15, 15
				, 15, 15, 15 };
		// Eight row entries, matching record indexes 0 to 7 in parse.
		bodyRowFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);
		
	}

	@Override
	public void parse(byte[] body) throws Exception {

		super.parse(body);
		// Returning here skips parseRepeat entirely, so rowList keeps its earlier value.
		if ( bodyValueList == null) return;

		List<String> bodyValue = bodyValueList;
		int length = bodyValue.size();
		if (length > 0) {
			count = CResUtil.getIntValue(bodyValue, 0);
		}

		// rowCount is assigned before parseRepeat so the row parse uses the count just read. If
		// the header list is empty, count keeps its earlier value, which is zero on a new object.
		super.rowCount = this.count;
		super.parseRepeat(body);
		List<List<String>> bodyValue2 = bodyValueRowList;
		if (bodyValue2 == null || bodyValue2.size() == 0) return;

		rowList = new ArrayList<CTR_CI05.RowData>();

		length = bodyValue2.size();
		for (int i = 0; i < length; i++) {

			List<String> rec = bodyValue2.get(i);
			// Empty records are skipped, so rowList can be shorter than count; with no rows at
			// all, it stays null.
			if (rec.size() <= 0) continue;

			RowData row = new RowData();
			row.date = CResUtil.getStringValue(rec, 0);
			row.totalAssets = CResUtil.getDoubleValue(rec, 1);
			row.totalLiability = CResUtil.getDoubleValue(rec, 2);
			// deptRatio and currentRatio, at indexes 3 and 4, are read as float, while the other
			// amounts use double.
			row.deptRatio = CResUtil.getFloatValue(rec, 3);
			row.currentRatio = CResUtil.getFloatValue(rec, 4);
			row.currentAssets = CResUtil.getDoubleValue(rec, 5);
			row.notCurrentAssets = CResUtil.getDoubleValue(rec, 6);
			row.totalCapital = CResUtil.getDoubleValue(rec, 7);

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
     *  CTR_CI05.java 클래스 Row Data 정보 클래스
     * </pre>
     */
	public static class RowData extends CBaseData implements Serializable {
    	
		private static final long serialVersionUID = -6553117326846614526L;

		public String date; //기준일
        public double totalAssets ; //자산총계
        public double totalLiability ; //부채총계
        public float deptRatio ; //부채비율
        public float currentRatio ; //유동비율
        public double currentAssets ; //유동자산
        public double notCurrentAssets ; //비유동자산
        public double totalCapital ; //자본총계
    }


	

}
