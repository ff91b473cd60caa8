/*
 * Decodes the QT12 list reply: a header whose only value is listCnt, then rows that each describe
 * one instrument. Each row's third value is a 12-character packed string. parse cuts it by fixed
 * character offsets into codeType, five status flags and tradeUnit. The other four row values are
 * copied by position.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 관심종목조회 조회 RX
 *
 */
public class CTR_QT12 extends CPacketBody {
	public static final String ActionID = "QT12";

	public List<RowData> rowList = null;
	public int listCnt;		/** 조회갯수 */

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
	}

	public CTR_QT12() {
		// isZiped is set to true here, unlike the quote replies QT09 to QT11.
		isZiped = true;
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[] {4});
		bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] {6, 20, 12, 12, 1});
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

		// The header count becomes rowCount before parseRepeat. If the header was empty, listCnt
		// keeps its earlier value.
		rowCount = listCnt;
		super.parseRepeat(pData);

		if (bodyValueRowList==null || bodyValueRowList.size()==0) return;
		List<List<String>> dataRow = bodyValueRowList;

		// Created only when rows came back; otherwise rowList stays null rather than empty.
		rowList = new ArrayList<RowData>();
		int count = dataRow.size();
		for (int i=0; i<count; i++) {
			data = dataRow.get(i);
			if (data.size()>0) {
				RowData rowData = new RowData();
				rowData.code = CResUtil.getStringValue(data, 0);
				rowData.name = CResUtil.getStringValue(data, 1);

				// The packed string must be at least 12 characters, or substring throws
				// StringIndexOutOfBoundsException. For example, "1N01NNN00010" gives codeType from
				// "1", manageFlag "N", mkAlertType "01", and the next three flags "N", "N" and
				// "N", with "00010" passed to getInt for tradeUnit.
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
				rowList.add(rowData);
			}
		}
	}
}
