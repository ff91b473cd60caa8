package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 회원가입 팝업 노출여부 확인 응답
 *
 */
public class CTR_MY10 extends CPacketBody {

	public static final String ActionID = "MY10";
	
	public String termsDispYn;	// 회원가입 팝업 사용가능한 지 여부
	public String agreeUserYn;	// 기 회원가입자인지 여부
	
	public CTR_MY10()
	{
		//(length / data type)
		
		//받은 bodyFields는 고정길이
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{ 1, 1 });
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
			termsDispYn 		= CResUtil.getStringValue(list, idx++);
			agreeUserYn 		= CResUtil.getStringValue(list, idx++);
		}
	}
	
	public boolean isTermsDisplay() {
		// True only for an exact "Y". Null before parse, "N" and lowercase "y" all give false.
		return "Y".equals(termsDispYn);
	}
	
	public boolean isAgreeUser() {
		return "Y".equals(agreeUserYn);
	}
	
}
