/*
 * Decodes a response holding a row count and then rows of growth figures, each a date string
 * followed by seven rates. The constructor sets the request layout, a one-value header layout and
 * an eight-column row layout. parse takes the count from the header and sets rowCount from it
 * before the repeated-row parse. It then builds one RowData per non-empty row into rowList,
 * reading every figure as float.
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
 * Description: 公司资料 - 成长指标
 */
public class CTR_CI08 extends CPacketBody
{
	public static final String ActionID = "CI08";

	public int count;
	
	/**
	 * Stays null when the body has no rows, so callers must check it before iterating.
	 */
	public List<RowData> rowList = null;
	public static class RowData extends CBaseData implements Serializable{

		private static final long serialVersionUID = -3274279613378269590L;

		public String date;	//截止日期
		public float salesGrowth; //主营业务收入增长率
		public float operProfitGrowth; //营业利润增长率
		public float netProfitGrowth; //归属母公司股东
		public float totalAssetsGrowth; //总资产增长率
		public float currentAssetsGrowth; //流动资产增长率
		public float tangibleAssetsGrowth; //固定资产增长率
		public float equityGrowth; //股东权益增长率
	}
	
	
	public CTR_CI08()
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
		// Column order matches the reads in parse: the date at index 0 and the growth rates at 1
		// to 7.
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
		
		// The header count becomes rowCount before parseRepeat; an empty header leaves count as it
		// was, which is 0 on a new object.
		rowCount = count;
		super.parseRepeat(value);
		
		if (bodyValueRowList == null || bodyValueRowList.size() == 0)
			return;
		
		List<List<String>> rows = bodyValueRowList;
		
		rowList = new ArrayList<CTR_CI08.RowData>();
		
		int size = rows.size();
		for (int i = 0; i < size; i++)
		{
			List<String> tl = rows.get(i);
			// Empty rows are dropped, so rowList may be shorter than count.
			if (tl.size() <= 0)
				continue;
			
			RowData data = new RowData();
			
			data.date = CResUtil.getStringValue(tl, 0);
			data.salesGrowth = CResUtil.getFloatValue(tl, 1);
			data.operProfitGrowth = CResUtil.getFloatValue(tl, 2);
			data.netProfitGrowth = CResUtil.getFloatValue(tl, 3);
			data.totalAssetsGrowth = CResUtil.getFloatValue(tl, 4);
			data.currentAssetsGrowth = CResUtil.getFloatValue(tl, 5);
			data.tangibleAssetsGrowth = CResUtil.getFloatValue(tl, 6);
			data.equityGrowth = CResUtil.getFloatValue(tl, 7);
			
			rowList.add(data);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		
	}

}
