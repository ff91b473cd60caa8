/*
 * Decodes QT13, which has the same header and row layout as QT12 plus three one-character values
 * at the end of each row. parse reads listCnt from the header, sets rowCount from it and calls
 * parseRepeat. It then builds one RowData per non-empty row, splitting the 12-character packed
 * value into codeType, five status flags and tradeUnit by character offsets.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 관심종목 조회 RX
 *
 */
public class CTR_QT13 extends CPacketBody {
	public static final String ActionID = "QT13";

	public List<RowData> rowList = null;
	public int listCnt;

	public static class RowData extends CBaseData {
		public String code;
		public String name;
		public int codeType;
		public String manageFlag;
		public String mkAlertType;
		public String unfaithDiscFlag;
		public String tradeSuspendFlag;
		public String shortTermFlag;
		public int tradeUnit;
		public String fullCode;
		public String lowActive;
		public String cleanupMarketingFlag;
		public String investmentProbableItem;
		public String investmentRiskNoticeFlag;
	}

	public CTR_QT13() {
		isZiped = true;
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[] {4});
		// Eight entries match row indices 0 to 7; the last three feed cleanupMarketingFlag,
		// investmentProbableItem and investmentRiskNoticeFlag.
		bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] {6, 20, 12, 12, 1, 1, 1, 1});
		CFieldType.setDataTypes(bodyRowFields, 2, 1);
	}

	@Override
	public void parse(byte[] pData) throws Exception {
		super.parse(pData);

		if (bodyValueList==null) return;

		List<String> data = bodyValueList;
		if (data.size()>0) {
			listCnt = CResUtil.getIntValue(data, 0);
		}

		// rowCount has to come from listCnt before parseRepeat. When the header is empty, listCnt
		// keeps its prior value.
		rowCount = listCnt;
		super.parseRepeat(pData);

		if (bodyValueRowList==null || bodyValueRowList.size()==0) return;
		List<List<String>> dataRow = bodyValueRowList;

		// Built only when at least one row came back, so callers must check rowList for null.
		rowList = new ArrayList<RowData>();
		int count = dataRow.size();
		for (int i=0; i<count; i++) {
			data = dataRow.get(i);
			if (data.size()>0) {
				RowData rowData = new RowData();
				rowData.code = CResUtil.getStringValue(data, 0);
				rowData.name = CResUtil.getStringValue(data, 1);

				// Offsets 0, 1, 2 to 3, 4, 5, 6 and 7 to 11 of this string give codeType, the five
				// flags and tradeUnit. Any value shorter than 12 characters makes substring throw.
				String temp = CResUtil.getStringValue(data, 2);
				rowData.codeType = CResUtil.getInt(temp.substring(0, 1));
				rowData.manageFlag = temp.substring(1, 2);
				rowData.mkAlertType = temp.substring(2, 4);
				rowData.unfaithDiscFlag = temp.substring(4, 5);
				rowData.tradeSuspendFlag = temp.substring(5, 6);
				rowData.shortTermFlag = temp.substring(6, 7);
				rowData.tradeUnit = CResUtil.getInt(temp.substring(7, 12));

				rowData.fullCode = CResUtil.getStringValue(data, 3);
				rowData.lowActive = CResUtil.getStringValue(data, 4);
				rowData.cleanupMarketingFlag = CResUtil.getStringValue(data, 5);
				rowData.investmentProbableItem = CResUtil.getStringValue(data, 6);
				rowData.investmentRiskNoticeFlag = CResUtil.getStringValue(data, 7);
				rowList.add(rowData);
			}
		}
	}
}
