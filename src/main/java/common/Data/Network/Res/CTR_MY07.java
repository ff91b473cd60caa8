package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 약관 URL 요청 응답
 *
 */
public class CTR_MY07 extends CPacketBody {

	public static final String ActionID = "MY07";
	
	public int termsOfTstockUrlLen;				//테란스톡 약관 URL 길이
	public String termsOfTstockUrl;				//테란스톡 약관 URL
	public int collectionOfPersonalInfoUrlLen ;	//개인정보 수집/이용 약관 URL 길이
	public String collectionOfPersonalInfoUrl;	//테란스톡 개인정보 수집/이용 약관 URL
	public int disclosureOfPersonalInfoUrlLen ;	//개인정보 제3자 제공동의 약관 URL 길이
	public String disclosureOfPersonalUrl;		//테란스톡 개인정보 제3자 제공동의 약관 URL
	
	
	public CTR_MY07()
	{
		//보내기 body는 없음
		
		// -1: 가변길이
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{3, -1, 3, -1, 3, -1 });
	    // The trailing 1, 3 and 5 match the positions of the three -1 widths. Inserting or moving
	    // a field shifts them.
	    CFieldType.setDataTypes(bodyFields, 2, 1, 3, 5);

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
			// Values alternate between length and URL. A 3-wide length field limits each URL
			// length value to 999.
			termsOfTstockUrlLen					= CResUtil.getIntValue(list, idx++);
			termsOfTstockUrl					= CResUtil.getStringValue(list, idx++);
			collectionOfPersonalInfoUrlLen 		= CResUtil.getIntValue(list, idx++);
			collectionOfPersonalInfoUrl			= CResUtil.getStringValue(list, idx++);
			disclosureOfPersonalInfoUrlLen      = CResUtil.getIntValue(list, idx++);
			disclosureOfPersonalUrl				= CResUtil.getStringValue(list, idx++);
		}
	}
}
