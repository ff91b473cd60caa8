/*
 * Decodes a list reply: a header row count, then rows of three strings holding an index, a date
 * and a title. The constructor sets a one-field request layout, a one-field header layout and a
 * three-column row layout. parse reads listCnt from the header and passes it to the repeated-row
 * parse as rowCount. It then builds a RowData per non-empty row into rowList.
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
 * Description: 白马组合 - 主页
 */
public class CTR_CO03 extends CPacketBody
{
	public final static String ActionID = "CO03";

	public int listCnt; //列表行数
	
	public List<RowData> rowList = null;
	public static class RowData extends CBaseData
	{
		public String index;  //表示组合内第几只股票
		public String date;
		public String title;
	}
	
	public int count = 0;
	
	public CTR_CO03()
	{
		int[] types;
		
		//请求包
		types = new int[] {2};
		sendBodyFields = CFieldType.getFieldTypes((short) 1, types);
		
		//结构
		types = new int[] {2};
		bodyFields = CFieldType.getFieldTypes((short) 1, types);
		
		types = new int[] {5, 8, 80};
		bodyRowFields = CFieldType.getFieldTypes((short) 1, types);
		CFieldType.setDataTypes(bodyRowFields, 2, 2);
	}
	
	@Override
	public void parse(byte[] value) throws Exception
	{
		super.parse(value);
		
		if (bodyValueList == null)
			return;
		
		List<String> l = bodyValueList;
		if (l.size() > 0)
		{
			listCnt = CResUtil.getIntValue(l, 0);
		}
		
		// listCnt must reach rowCount before parseRepeat; with an empty header it keeps its
		// earlier value, which is 0 on a new object.
		rowCount = listCnt;
		super.parseRepeat(value);
		
		if (bodyValueRowList == null || bodyValueRowList.size() == 0)
			return;
		
		List<List<String>> rows = bodyValueRowList;
		
		rowList = new ArrayList<CTR_CO03.RowData>();
		
		int size = rows.size();
		for (int i = 0; i < size; i++)
		{
			List<String> tl = rows.get(i);
			// Empty rows are skipped, so rowList can be shorter than listCnt; rowList stays null
			// when no rows came back.
			if (tl.size() <= 0)
				continue;
			
			RowData data = new RowData();
			
			// The index is kept as a string, not parsed to a number.
			data.index = CResUtil.getStringValue(tl, 0);
			data.date = CResUtil.getStringValue(tl, 1);
			data.title = CResUtil.getStringValue(tl, 2);
			
			rowList.add(data);
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		
	}
}
