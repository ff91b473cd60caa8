/*
 * Decodes a response made of a header count followed by rows, each a date string and eleven
 * numeric debt and liquidity figures. The constructor sets three layouts: the request, a one-value
 * header and a twelve-column row. parse reads the count and feeds it to the repeated-row parse
 * through rowCount. It then maps each non-empty row onto a RowData in rowList by fixed column
 * index.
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
 * Description: 公司资料-财务安全
 */
public class CTR_CI09 extends CPacketBody
{
	public static final String ActionID = "CI09";

	public int count;

	public List<RowData> rowList = null;
	public static class RowData extends CBaseData implements Serializable{

		private static final long serialVersionUID = 8958844075459723201L;

		public String date;	//截止日期
		public float debtRatio; //资产负债率
		public float currentDebtRatio; //流动负债比率
		public float notCurrentDebtRatio; //非流动负债比率
		public double interestBaringDebt; //附息债务
		public double netDebt; //净债务
		public float interestCompensateRatio; //利息保障倍数
		public float netDebtRatio; //净债务/股本权益
		public float currentRatio; //流动比率
		public float quickRatio; //速动比率
		public float financeExpenseRatio; //财务费用率
		public float reserveRatio; //保留盈余/总资产
	}
	
	
	public CTR_CI09()
	{
		isZiped = false;
		int[] types;
		
		//请求包
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] {6, 1, 1});
		
		//结构
		types = new int[] {1};
		bodyFields = CFieldType.getFieldTypes((short) 1, types);
		
		//主体部重复字段
		types = new int[] {6, 15,15,15,15,15,15,15,15,15,15,15};
		// Twelve codes, one per read in parse from index 0 to 11, so any change to this array must
		// be mirrored in those reads.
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
		
		// Set before parseRepeat so the row parse uses the header's count; with an empty header,
		// count keeps its earlier value.
		rowCount = count;
		super.parseRepeat(value);
		
		if (bodyValueRowList == null || bodyValueRowList.size() == 0)
			return;
		
		List<List<String>> rows = bodyValueRowList;
		
		rowList = new ArrayList<CTR_CI09.RowData>();
		
		int size = rows.size();
		for (int i = 0; i < size; i++)
		{
			List<String> tl = rows.get(i);
			// A row with no values is skipped rather than turned into an all-default RowData.
			if (tl.size() <= 0)
				continue;
			
			RowData data = new RowData();
			
			data.date = CResUtil.getStringValue(tl, 0);
			data.debtRatio = CResUtil.getFloatValue(tl, 1);
			data.currentDebtRatio = CResUtil.getFloatValue(tl, 2);
			data.notCurrentDebtRatio = CResUtil.getFloatValue(tl, 3);
			// The two debt amounts at indexes 4 and 5 are read as double, while every ratio is
			// read as float.
			data.interestBaringDebt = CResUtil.getDoubleValue(tl, 4);
			data.netDebt = CResUtil.getDoubleValue(tl, 5);
			data.interestCompensateRatio = CResUtil.getFloatValue(tl, 6);
			data.netDebtRatio = CResUtil.getFloatValue(tl, 7);
			data.currentRatio = CResUtil.getFloatValue(tl, 8);
			data.quickRatio = CResUtil.getFloatValue(tl, 9);
			data.financeExpenseRatio = CResUtil.getFloatValue(tl, 10);
			data.reserveRatio = CResUtil.getFloatValue(tl, 11);
			
			rowList.add(data);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		
	}
}
