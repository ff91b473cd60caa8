/*
 * Reads the MY21 response: a header holding a row count, followed by that many repeated nine-field
 * rows that become RowData objects. parse must run super.parse first to fill bodyValueList. It
 * then sets rowCount from the header before parseRepeat fills bodyValueRowList.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * [마이탭] 보유종목조회
 */
public class CTR_MY21 extends CPacketBody {

	public static final String ActionID = "MY21";

	public int listCnt;
	public List<RowData> rowList = null;

	/**
	 * One parsed row. Its fields are filled in the same order as the bodyRowFields entries, index
	 * 0 to 8.
	 */
	public static class RowData extends CBaseData {
		public String code;
		public String name;
		public int codeType;
		public int currPrice;
		public int changeType, change;
		public float changeRatio;
		public int buyPrice;
		public long buyVolume;
	}

	public CTR_MY21() {
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[] {
						2 // 조회건수:
						});

		bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] {
						6, // 종목코드:
						20, // 종목명:
						1, // 거래구분:
						9, // 현재가:
						1, // 전일비부호:
						9, // 전일대비:
						5, // 등락율:
						7, // 매입가:
						12 // 매입수량:
						});

		CFieldType.setDataTypes(bodyRowFields, 2, 1);
	}

	@Override
    public void parse(byte[] originData) throws Exception {

		super.parse(originData);

		if (bodyValueList == null) return; // 기초정보가 하나도 없으면...
		List<String> deviceValues = bodyValueList;

		// If the header list is empty, listCnt keeps its earlier value (0 on a new object), so
		// rowCount below is also 0.
		if (deviceValues.size() > 0) {
			listCnt  = CResUtil.getIntValue(deviceValues, 0);
		}

		rowCount = listCnt;
		super.parseRepeat(originData);

		// Returns with rowList still null, so callers must treat null as "no rows" rather than
		// expect an empty list.
		if (bodyValueRowList == null || bodyValueRowList.size() == 0) return; // 반복된 정보가 하나도 없으면...

		List<List<String>> deviceRow = bodyValueRowList;

		rowList=new ArrayList<CTR_MY21.RowData>();
		for( int i = 0, size = deviceRow.size(); i < size; i ++ ) {
			List<String> value = deviceRow.get(i);
			// Empty rows are skipped, so rowList.size() can be smaller than listCnt.
			if( value.size() > 0 ) {
				RowData eachData = new RowData();
				eachData.code       =CResUtil.getStringValue(value, 0);
				eachData.name       =CResUtil.getStringValue(value, 1);
				eachData.codeType   =CResUtil.getIntValue(value, 2);
				eachData.currPrice  =CResUtil.getIntValue(value, 3);
				eachData.changeType =CResUtil.getIntValue(value, 4);
				eachData.change     =CResUtil.getIntValue(value, 5);
				eachData.changeRatio=CResUtil.getFloatValue(value, 6);
				eachData.buyPrice   =CResUtil.getIntValue(value, 7);
				eachData.buyVolume  =CResUtil.getLongValue(value, 8);
				rowList.add (eachData);
			}
		}
	}
}
