/*
 * Decodes the LS02 auto-complete reply. parse reads siseTime and listCnt from the fixed header and
 * copies listCnt into the base class as the repeat count. It then maps each eight-value row to a
 * RowData in field order. On the send side, the constructor sets a 2-wide body and a 6-wide
 * repeated row.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 자동완성 조회 응답
 *
 */
public class CTR_LS02 extends CPacketBody {

	public static final String ActionID = "LS02";
	
	public List<RowData> rowList;
	
	public String siseTime;
	public int listCnt;
	
	public CTR_LS02()
	{
		int[] sendBodySize = {2};
		
		//(length / data type) : 문자 형식 /숫자 형식(음수, 소수점, 기호, 0lead, 콤마)
		int[] sendBodyRowSize = {6};
		
		// 보내기 body
		sendBodyFields = CFieldType.getFieldTypes((short) 1, sendBodySize);
		// 보내기 RowBody
		sendBodyRowFields = CFieldType.getFieldTypes((short) 1,sendBodyRowSize);
		
		
		// 받은 body                     6 / 20 /  1 / 9 / 1 / 9 / 5 / 1
		int[] bodySize = {10,2};
		// Row widths in order are code 6, name 20, codeType 1, currPrice 9, changeType 1, change
		// 9, changeRatio 5 and jangId 1. parse reads the values in this same order, so reordering
		// this array needs the same reordering in parse.
		int[] bodyRowSize = {6,20,1,9,1,9,5,1};
		
		// 받은 body
		bodyFields 	= CFieldType.getFieldTypes((short) 1,bodySize);
		// 받은 bodyRow
		bodyRowFields 	= CFieldType.getFieldTypes((short) 1,bodyRowSize);
				
		// Position 0 here is the 10-wide siseTime header field.
		CFieldType.setDataTypes(bodyFields, 2, 0);
		CFieldType.setDataTypes(bodyRowFields, 2, 1);//전길문자형식(빈칸은 space로 채우는 형식)
				
	}
	
	@Override
	public void parse(byte[] bodyBuffer) throws Exception
	{
		super.parse(bodyBuffer);
		List<String> list = null;
		
		if(bodyValueList == null)
			return;
		
		list = bodyValueList;
		
		if(list.size() > 0)
		{
			int idx = 0;
			siseTime = CResUtil.getStringValue(list, idx++);
			listCnt  = CResUtil.getIntValue(list, idx++);
		}
		
		// 반복부 정보
		super.rowCount = this.listCnt;
		// listCnt must be copied into rowCount before parseRepeat runs, or the repeated rows are
		// split with a stale count. It stays 0 on a fresh object whose header list is empty.
		super.parseRepeat(bodyBuffer);

		list = null;
		
		if(bodyValueRowList == null || bodyValueRowList.size() == 0)
			return;
		
		List<List<String>> rowList = bodyValueRowList;
		this.rowList = new ArrayList<RowData>();
		
		int size = rowList.size();
		for(int i = 0; i < size; i++)
		{
			list = rowList.get(i);
		
			if(list.size() > 0)
			{
				int idx = 0;
				RowData rowData  = new RowData();
				rowData.code 		= CResUtil.getStringValue(list, idx++);
				rowData.name 		= CResUtil.getStringValue(list, idx++);
				rowData.codeType 	= CResUtil.getStringValue(list, idx++);
				rowData.currPrice	= CResUtil.getStringValue(list, idx++);
				// changeType is the only row value parsed as an int. Price, change and ratio stay
				// as the strings received.
				rowData.changeType	= CResUtil.getIntValue   (list, idx++);
				rowData.change		= CResUtil.getStringValue(list, idx++);
				rowData.changeRatio	= CResUtil.getStringValue(list, idx++);
				rowData.jangId		= CResUtil.getStringValue(list, idx++);
				
				this.rowList.add(rowData);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
	}

	static public class RowData extends CBaseData {
		
		public String code;
		public String name;
		public String codeType;
		public String currPrice;
		public int    changeType; // 전일 대비 등락 구분
		public String change;		// 전일대비
		public String changeRatio;	// 전일대비 율 
		public String jangId;
		
		public RowData() {
		}
	}
}
