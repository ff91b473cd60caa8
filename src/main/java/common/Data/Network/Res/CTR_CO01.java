/*
 * Decodes a reply carrying a version string, a length value and a download link, and reads all
 * three only when the body has at least one value.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * Description: 返回最新的版本号和下载链接
 */
public class CTR_CO01 extends CPacketBody
{
	public final static String ActionID = "CO01";
	
	public String version; //当前Android版本号
	public int downUrlLen; //下载链接长度
	public String downUrl;
	
	public CTR_CO01()
	{
		int[] types;
		
		//结构
		types = new int[] {10,4,-1};
		bodyFields = CFieldType.getFieldTypes((short) 1, types);
		CFieldType.setDataTypes(bodyFields, 2, 2);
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
			version = CResUtil.getStringValue(l, 0);
			// Kept as received; parse does not use it to trim or check downUrl.
			downUrlLen = CResUtil.getIntValue(l, 1);
			downUrl = CResUtil.getStringValue(l, 2);
		}
	}
	
}
