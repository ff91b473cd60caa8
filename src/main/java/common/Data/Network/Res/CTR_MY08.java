/*
 * Decodes the MY08 reply, which carries four guide or policy URLs. Each URL is sent as a 3-wide
 * length followed by a variable-length URL. parse reads the eight values alternately as an int
 * length and a string URL.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

public class CTR_MY08 extends CPacketBody {

	public static final String ActionID = "MY08";
	
	public int serviceUseguideUrlLen;	// 서비스 이용방법 URL  길이
	public String serviceUseguideUrl;	// 서비스 이용방법 URL
	public int widgetUseguideUrlLen;	// 위젯 설치방법 URL  길이
	public String widgetUseguideUrl;	// 위젯 설치방법 URL
	public int termsOfUseUrlLen;		// 이용약관 URL  길이
	public String termsOfUseUrl;		// 이용약관 URL
	public int privacyPolicyUrlLen;		// 개인정보 취급방침 URL  길이
	public String privacyPolicyUrl;		// 개인정보 취급방침 URL
	
	
	public CTR_MY08()
	{
		// -1: 가변길이
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{3, -1, 3, -1, 
															3, -1, 3, -1 });
	    // Positions 1, 3, 5 and 7 are the four -1 variable-length URL slots.
	    CFieldType.setDataTypes(bodyFields, 2, 1, 3, 5, 7);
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
			// The read order mirrors the width array: even positions hold lengths and odd
			// positions hold URLs. For example, privacyPolicyUrlLen is value 6 and
			// privacyPolicyUrl is value 7.
			serviceUseguideUrlLen					= CResUtil.getIntValue(list, idx++);
			serviceUseguideUrl						= CResUtil.getStringValue(list, idx++);
			widgetUseguideUrlLen	 				= CResUtil.getIntValue(list, idx++);
			widgetUseguideUrl						= CResUtil.getStringValue(list, idx++);
			termsOfUseUrlLen						= CResUtil.getIntValue(list, idx++);
			termsOfUseUrl							= CResUtil.getStringValue(list, idx++);
			privacyPolicyUrlLen						= CResUtil.getIntValue(list, idx++);
			privacyPolicyUrl						= CResUtil.getStringValue(list, idx++);
		}
	}
}
