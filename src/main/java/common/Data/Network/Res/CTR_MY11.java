package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * SKT 가입자 여부 확인 응답
 *
 */
public class CTR_MY11 extends CPacketBody {

	public static final String ActionID = "MY11";
	
	public String sktUserYn;	// SKT 가입자 Y/N
	
	public CTR_MY11()
	{
		//(length / data type)
		
		//받은 bodyFields는 고정길이
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{ 1 });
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
			sktUserYn 		= CResUtil.getStringValue(list, idx++);
		}
	}
	
	/**
	 * SKT 가입자 여부 확인
	 * @return SKT 가입자 여부
	 */
	public boolean isSktUser() {
		// True only for an exact "Y". A null value (no body or an empty body) gives false.
		return "Y".equals(sktUserYn);
	}
}
