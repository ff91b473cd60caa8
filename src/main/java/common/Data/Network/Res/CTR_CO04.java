/*
 * Decodes a reply holding a length value and a content string, for a request that carries one
 * field.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * Description: 白马组合 - 详情页
 */
public class CTR_CO04 extends CPacketBody
{
	public final static String ActionID = "CO04";
	
	public int contentLen = 0; //内容长度
	public String contents = null; //内容
	
	public CTR_CO04()
	{
		int[] types;
		
		//请求包
		types = new int[] {5};
		sendBodyFields = CFieldType.getFieldTypes((short) 1, types);
		
		//结构
		types = new int[] {4,-1};
		bodyFields = CFieldType.getFieldTypes((short) 1, types);
		CFieldType.setDataTypes(bodyFields, 2, 1);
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
			// Both values are read only when the header list is non-empty; contentLen is stored as
			// sent and is not used to cut contents.
			contentLen = CResUtil.getIntValue(l, 0);
			contents = CResUtil.getStringValue(l, 1);
		}
	}
}
