/*
 * Decodes a one-value reply and keeps that value as the string isHoliday.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * Description: 检查交易日是否是节假日
 */
public class CTR_CO02 extends CPacketBody
{
	public final static String ActionID = "CO02";
	
	/**
	 * Left as the raw string rather than converted to a boolean, and null until a body with a
	 * value is parsed.
	 */
	public String isHoliday;
	
	public CTR_CO02()
	{
		int[] types;
		
		//结构
		types = new int[] {1};
		bodyFields = CFieldType.getFieldTypes((short) 1, types);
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
			isHoliday = CResUtil.getStringValue(l, 0);
		}
	}
	
}
