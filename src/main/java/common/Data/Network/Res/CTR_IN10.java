/*
 * Decodes the IN10 asset-class ad reply, laid out like IN03 and IN07, and also sets a request
 * layout. The response is read in three steps on the same bytes: the base parse for the two-wide
 * list count, parseRepeat for rows of ad type and ad time, and a second base parse with a new
 * bodyFields for the custom ad type, URL length and URL.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_IN10 extends CPacketBody {
//	IN10	자산군광고 요청
//	IN10	자산군 광고 자료
//	List의 갯수	N2		서브광고 리스트갯수
//	List생략 반복 															List의 갯수 만큼
//	광고표시타입	N1		광고표시타입
//	광고표시시간	N2		광고표시시간
//	광고표시타입	N1		광고표시타입
	public static final String ActionID = "IN10";
	
	public int listCnt;
	public List<RowData> rowList = null;
	/** 광고표시타입	*/
	public int subAdType;
	/** 사용자 광고 URL 길이 */
	public int custAdUrlLen;
	/** 유저 광고 URL */
	public String custAdUrl;

	public CTR_IN10() {
		// The request carries a one-wide and a two-wide field; the response header is just the
		// two-wide list count.
		int[] sendBodyFieldSizes = new int[]{1, 2};
		int[] bodyFieldSizes = new int[]{2};

		sendBodyFields = CFieldType.getFieldTypes((short) 1, sendBodyFieldSizes);
		bodyFields = CFieldType.getFieldTypes((short) 1, bodyFieldSizes);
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

		// With no rows the method returns here, so subAdType, custAdUrlLen and custAdUrl are read
		// only when parseRepeat yields at least one row value list.
		if (bodyValueRowList == null || bodyValueRowList.size() == 0)
			return;

		List<List<String>> rowValue = bodyValueRowList;
		rowList = new ArrayList<>();
		int rowValueCnt = rowValue.size();

		for (int i = 0; i < rowValueCnt; i++) {
			List<String> values = rowValue.get(i);
			idx = 0;
			if (values.size() > 0) {
				RowData row = new RowData();
				row.adType = CResUtil.getIntValue(values, idx++);
				row.adTime = CResUtil.getIntValue(values, idx++);
				rowList.add(row);
			}
		}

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
