/*
 * Decodes a response with a header count, then rows of a date string followed by eleven per-share,
 * multiple and dividend figures. The constructor sets three layouts: the request, a one-value
 * header and a twelve-column row. parse reads the count and hands it to the repeated-row parse as
 * rowCount. It then converts each non-empty row into a RowData in rowList by fixed column index.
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
 * Description: 公司资料 - 公司估值
 */
public class CTR_CI11 extends CPacketBody
{
	public static final String ActionID = "CI11";

	public int count;
	
	/**
	 * Null if no rows came back; otherwise it holds one entry per non-empty row, so its size can
	 * be below count.
	 */
	public List<RowData> rowList = null;
	public static class RowData extends CBaseData implements Serializable{

		private static final long serialVersionUID = 6982653455998201870L;

		public String date;	//截止日期
		public float sps;	//每股主营业务收入
		public float bps;	//每股净资产
		public float eps;	//基本每股收益
		public float psr;	//市销率
		public float per;	//市盈率
		public float pbr;	//市净率
		public float pcr;	//市现率
		public float evebitda;
		
		public double dps;	//每股分红
		public float cashDividendRate;	//股息率(税前)
		public float cashPayoutRatio;	//股利支付率
	}
	
	
	public CTR_CI11()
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
		// Twelve codes matching the reads at indexes 0 to 11 in parse.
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
		
		// rowCount has to be set before parseRepeat; an empty header leaves count unchanged.
		rowCount = count;
		super.parseRepeat(value);
		
		if (bodyValueRowList == null || bodyValueRowList.size() == 0)
			return;
		
		List<List<String>> rows = bodyValueRowList;
		
		rowList = new ArrayList<CTR_CI11.RowData>();
		
		int size = rows.size();
		for (int i = 0; i < size; i++)
		{
			List<String> tl = rows.get(i);
			if (tl.size() <= 0)
				continue;
			
			RowData data = new RowData();
			
			data.date = CResUtil.getStringValue(tl, 0);
			data.sps = CResUtil.getFloatValue(tl, 1);
			data.bps = CResUtil.getFloatValue(tl, 2);
			data.eps = CResUtil.getFloatValue(tl, 3);
			data.psr = CResUtil.getFloatValue(tl, 4);
			data.per = CResUtil.getFloatValue(tl, 5);
			data.pbr = CResUtil.getFloatValue(tl, 6);
			data.pcr = CResUtil.getFloatValue(tl, 7);
			data.evebitda = CResUtil.getFloatValue(tl, 8);
			// Dividend per share at index 9 is the only figure read as double; the other ten are
			// read as float.
			data.dps = CResUtil.getDoubleValue(tl, 9);
			data.cashDividendRate = CResUtil.getFloatValue(tl, 10);
			data.cashPayoutRatio = CResUtil.getFloatValue(tl, 11);
			
			rowList.add(data);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		
	}
}
