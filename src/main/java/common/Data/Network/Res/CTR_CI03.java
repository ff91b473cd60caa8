/*
 * Maps the CI03 response, which has a fixed header of ten values followed by repeated two-value
 * rows. parse first lets the base class split the header into bodyValueList and takes the row
 * count from header index 9. It hands that count to the base class through rowCount, then calls
 * parseRepeat and turns bodyValueRowList into RowData objects in rowList. toString prints the
 * header and every row for logging.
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
 * 선정기준표 - 기본정보
 *
 */
public class CTR_CI03 extends CPacketBody {
	
	public static final String ActionID = "CI03";

	public String indName; // 소속업종;
	public String mainProduct; // 주요상품
	public String eps; // EPS
	public String per; // PER
	public String dividendYield; // 배당수익률
	public String estDate; // 설립일
	public String code; // 종목코드
	public String name; // 종목명
	public String yyyymm; // 재무일
	public int count; //반복 레코드 개수 
	
	//반복 부분 
    //0 : 주요제품명, 1 : 매출액구성비
	public List<RowData> rowList = null;
	
	public CTR_CI03() {
		isZiped = false;

		//request field type list(single, repeat, row)
		int[] cFieldTypeList = new int[] { 6 };
		sendBodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);

		//response field type list(single, repeat, row)
		cFieldTypeList = new int[] { 100, 200, 33, 33, 9
				, 8, 6, 20, 6, 2};
		// Ten entries matching header indexes 0 to 9; the last one is read as the row count.
		bodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);
		
		cFieldTypeList = new int[] { 100, 7 };
		// Row layout with two entries per row, read as mainProductNm and salesRatio.
		bodyRowFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);
		// Both calls come after the layouts exist because they adjust the lists just built.
		CFieldType.setDataTypes(bodyFields, 2, 0, 1, 7);
		CFieldType.setDataTypes(bodyRowFields, 2, 0);
	}

	@Override
	public void parse(byte[] body) throws Exception {

		super.parse(body);
		// A null header list ends parsing before parseRepeat, so rowList stays as it was.
		if ( bodyValueList == null) return;

		List<String> bodyValue = bodyValueList;
		int length = bodyValue.size();
		if (length > 0) {
			indName = CResUtil.getStringValue(bodyValue, 0);
			mainProduct = CResUtil.getStringValue(bodyValue, 1);
			eps = CResUtil.getStringValue(bodyValue, 2);
			per = CResUtil.getStringValue(bodyValue, 3);
			dividendYield = CResUtil.getStringValue(bodyValue, 4);
			estDate = CResUtil.getStringValue(bodyValue, 5);
			code = CResUtil.getStringValue(bodyValue, 6);
			name = CResUtil.getStringValue(bodyValue, 7);
			yyyymm = CResUtil.getStringValue(bodyValue, 8);
			count = CResUtil.getIntValue(bodyValue, 9);
		}

		// The count must be copied into rowCount before parseRepeat runs so that call works with
		// this response's count. If the header list was empty, count keeps its earlier value,
		// which is zero on a new object.
		super.rowCount = this.count;
		super.parseRepeat(body);
		List<List<String>> bodyValue2 = bodyValueRowList;
		// No rows leaves rowList null, which toString checks for.
		if (bodyValue2 == null || bodyValue2.size() == 0) return;

		rowList = new ArrayList<CTR_CI03.RowData>();

		length = bodyValue2.size();
		for (int i = 0; i < length; i++) {

			List<String> rec = bodyValue2.get(i);
			// An empty record is skipped, so rowList can hold fewer entries than count.
			if (rec.size() <= 0) continue;

			RowData row = new RowData();
			row.mainProductNm = CResUtil.getStringValue(rec, 0);
			// salesRatio is parsed as a float, while the product name stays a string.
			row.salesRatio = CResUtil.getFloatValue(rec, 1);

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
     *  CTR_CI03.java 클래스 Row Data 정보 클래스
     * </pre>
     */
    public static class RowData extends CBaseData implements Serializable {

		private static final long serialVersionUID = 3004767578140197560L;

		public String mainProductNm; //주요제품명
        public float salesRatio; //매출액구성비

		@Override
		public String toString() {
			return "\n주요제품명 mainProductNm : " + mainProductNm + "\n매출액구성비 salesRatio : " + salesRatio;
		}
        
    }

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CTR_CI03 Begin..................");
		b.append("\n소속업종 indName : " + indName);
		b.append("\n주요상품 mainProduct : " + mainProduct);
		b.append("\nEPS eps : " + eps);
		b.append("\nPER per : " + per);
		b.append("\n배당수익률 dividendYield : " + dividendYield);
		b.append("\n설립일 estDate : " + estDate);
		b.append("\n종목코드 code : " + code);
		b.append("\n종목명 name : " + name);
		b.append("\n재무일 yyyymm : " + yyyymm);
		b.append("\n반복레코드개수 Count : " + count);
		if (rowList != null) {
			int rowCount = rowList.size();
	        for (int i = 0; i < rowCount; i++) {
				b.append("\n제품 및 매출액 정보 : " + i);
				b.append(rowList.get(i).toString());
	        }
		}

		return b.toString();
	}
	
}
