/*
 * Parses the IN07 reply, which has the same shape as IN03: a two-wide list count, that many rows
 * of a one-wide ad type and a two-wide ad time, then a custom ad type, a four-wide URL length and
 * the URL. parse runs the base parse, parseRepeat and the base parse again on the same bytes,
 * changing bodyFields in between, so each step depends on the one before it having filled its
 * values.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_IN07  extends CPacketBody {
	//	List의 갯수	N2		서브광고 리스트갯수
	//	List생략 반복 															List의 갯수 만큼
	//	광고표시타입	N1		광고표시타입
	//	광고표시시간	N2		광고표시시간
	//	광고표시타입	N1		광고표시타입
	
	public static final String ActionID = "IN07";
	
	public int listCnt;
	public List<RowData> rowList = null;
	/** 광고표시타입	*/
	public int subAdType;
	/** 사용자 광고 URL 길이 */
	public int custAdUrlLen;
	/** 유저 광고 URL */
	public String custAdUrl;
	
	
	public CTR_IN07() {
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{2});
		bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{1, 2});
	}
	
	
	@Override
	public void parse(byte[] repBytes) throws Exception {
		super.parse(repBytes);
		
		if (bodyValueList == null) {
			return;
		}
		
		List<String> bodyValue = bodyValueList;

		int idx = 0;
		
		if (bodyValue.size() > 0) {
			listCnt = CResUtil.getIntValue(bodyValue, idx++);
		}
		
		rowCount = listCnt;
		super.parseRepeat(repBytes);
		
		if (bodyValueRowList == null || bodyValueRowList.size() == 0)
			return;
		
		List<List<String>> rowValue = bodyValueRowList;
		rowList = new ArrayList<RowData>();
		int rowValueCnt = rowValue.size();
		
		for (int i = 0; i < rowValueCnt; i++) {
			List<String> values = rowValue.get(i);
			idx = 0;
			// Rows with no values are skipped, so rowList may end up shorter than listCnt.
			if (values.size() > 0) {
				RowData row = new RowData();
				row.adType = CResUtil.getIntValue(values, idx++);
				row.adTime = CResUtil.getIntValue(values, idx++);
				rowList.add(row);
			}
		}
		
		// This layout replaces the header-only one from the constructor and is still in place
		// after parse ends.
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{1, 4, -1});
		CFieldType.setDataTypes(bodyFields, 2, 2);
		super.parse(repBytes);
		
		if (bodyValueList == null)
			return;
		
		bodyValue = bodyValueList;
		idx = 0;
		
		if (bodyValue.size() > 0) {
			subAdType = CResUtil.getIntValue(bodyValue, idx++);
			custAdUrlLen = CResUtil.getIntValue(bodyValue, idx++);
			custAdUrl = CResUtil.getStringValue(bodyValue, idx++);
		}
	}
	
	
	public static class RowData extends CBaseData {
		/** 광고표시타입 */
		public int adType;
		/** 광고표시시간 */
		public int adTime;
		
	}
	
}
