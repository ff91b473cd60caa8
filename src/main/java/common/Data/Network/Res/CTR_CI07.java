/*
 * Decodes a response that carries a row count followed by that many rows, each a date string and
 * seven numeric profit figures. The constructor fixes three layouts: the request, a one-value
 * header and an eight-column row. parse reads the header count and passes it on as rowCount to the
 * repeated-row parse. It then turns each non-empty row into a RowData appended to rowList.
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
 * Description: 公司资料 -- 利润指标
 */
public class CTR_CI07 extends CPacketBody
{
	public static final String ActionID = "CI07";

	public int count;

	/**
	 * Null until a parse finds rows; it can hold fewer entries than count because empty rows are
	 * skipped.
	 */
	public List<RowData> rowList = null;
	public static class RowData extends CBaseData implements Serializable{
		
		private static final long serialVersionUID = -8080313466803731259L;

		public String date;	//截止日期
		public double sales; //主营业务收入
		public float operProfitRate; //营业利润率
		public float netProfitRate; //净利率
		public double netProfit;
		public float roa; //资产报酬率
		public float roe; //股东权益报酬率
		public float roic; //股本回报率
	}
	
	
	public CTR_CI07()
	{
		isZiped = false;
		int[] types;
		
		//请求包
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] {6, 1, 1});
		
		//结构
		types = new int[] {1};
		bodyFields = CFieldType.getFieldTypes((short) 1, types);
		
		//主体部重复字段
		types = new int[] {6, 15,15,15,15,15,15,15};
		// One code per column read in parse, with index 0 the date and 1 to 7 the figures, so
		// adding a column means extending both this array and the reads.
		bodyRowFields = CFieldType.getFieldTypes((short) 1, types);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void parse(byte[] value) throws Exception
	{
		super.parse(value);
		
		if (bodyValueList == null || bodyValueList == null)
			return;
		
		List<String> l = bodyValueList;
		if (l.size() > 0)
		{
			count = CResUtil.getIntValue(l, 0);
		}
		
		// Assigned just before parseRepeat; if the header had no values, count keeps its earlier
		// value, which is 0 on a new object.
		rowCount = count;
		super.parseRepeat(value);
		
		if (bodyValueRowList == null || bodyValueRowList.size() == 0)
			return;
		
		List<List<String>> rows = bodyValueRowList;
		
		rowList = new ArrayList<CTR_CI07.RowData>();
		
		int size = rows.size();
		for (int i = 0; i < size; i++)
		{
			List<String> tl = rows.get(i);
			if (tl.size() <= 0)
				continue;
			
			RowData data = new RowData();
			
			data.date = CResUtil.getStringValue(tl, 0);
			// Sales and net profit are read as double and the rates and returns as float, though
			// the row layout gives all seven figures the same code.
			data.sales = CResUtil.getDoubleValue(tl, 1);
			data.operProfitRate = CResUtil.getFloatValue(tl, 2);
			data.netProfitRate = CResUtil.getFloatValue(tl, 3);
			data.netProfit = CResUtil.getDoubleValue(tl, 4);
			data.roa = CResUtil.getFloatValue(tl, 5);
			data.roe = CResUtil.getFloatValue(tl, 6);
			data.roic = CResUtil.getFloatValue(tl, 7);
			
			rowList.add(data);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		
	}

}
