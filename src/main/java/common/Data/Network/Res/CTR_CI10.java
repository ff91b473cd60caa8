/*
 * Decodes a response with a header count, then rows of a date string, four turnover ratios and
 * four day counts. The constructor sets the request, one-value header and nine-column row layouts.
 * parse reads the count, passes it through rowCount to the repeated-row parse, and fills one
 * RowData per non-empty row. The day counts arrive in the same form as the ratios and are rounded
 * to whole numbers while parsing.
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
 * Description: 公司资料 - 财务效率
 */
public class CTR_CI10 extends CPacketBody
{
	public static final String ActionID = "CI10";

	public int count;
	
	public List<RowData> rowList = null;
	public static class RowData extends CBaseData implements Serializable{

		private static final long serialVersionUID = -8210859143922040517L;

		public String date;	//截止日期
		public float totalAssetsTurnover;
		public float salesBondTurnover;
		public float inventoryTurnover; 
		public float buyDebtTurnover;
		
		/**
		 * Whole days, produced by rounding the float at the matching column in parse.
		 */
		public int salesBondTurnDays;
		public int inventoryTurnDays;
		public int buyDebtTurnDays; //应付账款周转天数
		public int cashCycle; //现金周期
	}
	
	public CTR_CI10()
	{
		isZiped = false;
		int[] types;
		
		//请求包
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] {6, 1, 1});
		
		//结构
		types = new int[] {1};
		bodyFields = CFieldType.getFieldTypes((short) 1, types);
		
		//主体部重复字段
		types = new int[] {6, 15,15,15,15,15,15,15,15};
		// Nine codes for the nine columns read in parse, at indexes 0 to 8.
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
		
		// Must come before parseRepeat; if the header held nothing, count keeps its previous
		// value, which is 0 on a new object.
		rowCount = count;
		super.parseRepeat(value);
		
		if (bodyValueRowList == null || bodyValueRowList.size() == 0)
			return;
		
		List<List<String>> rows = bodyValueRowList;
		
		rowList = new ArrayList<CTR_CI10.RowData>();
		
		int size = rows.size();
		for (int i = 0; i < size; i++)
		{
			List<String> tl = rows.get(i);
			if (tl.size() <= 0)
				continue;
			
			RowData data = new RowData();
			
			data.date = CResUtil.getStringValue(tl, 0);
			data.totalAssetsTurnover = CResUtil.getFloatValue(tl, 1);
			data.salesBondTurnover = CResUtil.getFloatValue(tl, 2);
			data.inventoryTurnover = CResUtil.getFloatValue(tl, 3);
			data.buyDebtTurnover = CResUtil.getFloatValue(tl, 4);
			// Math.round on a float rounds half up to an int: 45.5 gives 46, 45.4 gives 45, and
			// -2.5 gives -2.
			data.salesBondTurnDays = Math.round(CResUtil.getFloatValue(tl, 5));
			data.inventoryTurnDays = Math.round(CResUtil.getFloatValue(tl, 6));
			data.buyDebtTurnDays = Math.round(CResUtil.getFloatValue(tl, 7));
			data.cashCycle = Math.round(CResUtil.getFloatValue(tl, 8));
			
			rowList.add(data);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		
	}
}
