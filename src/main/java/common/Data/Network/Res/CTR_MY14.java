package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * TR 그룹 ID 조회 응답
 *
 */
public class CTR_MY14 extends CPacketBody {

	public static final String ActionID = "MY14";
	
	public String trGroupId;	// TR 그룹 ID
	
	public CTR_MY14()
	{
		//(length / data type)
		
		//받은 bodyFields는 고정길이
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{ 18 });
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
			// trGroupId stays null when the body is absent or empty.
			trGroupId = CResUtil.getStringValue(list, idx++);
		}
	}
}
