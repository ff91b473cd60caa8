/*
 * Decodes the MY01 app-entry reply from three fixed fields: grade (1 wide), phone number (11) and
 * update time (14). The phone number and update time are kept only for grade 2 or 3. The send body
 * has widths 1 and 40.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 앱 진입 응답
 *
 */
public class CTR_MY01 extends CPacketBody {

	public static final String ActionID = "MY01";
	
	public int userGrade;		// 사용자등급
	public String phoneNo;		// 휴대폰번호(등급에 따라 다름)
	public String updateDate; 	// 업데이트 일시
	
	public CTR_MY01()
	{
		//(length / data type)
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{ 1, 40 });
		
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{1, 11, 14});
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
			userGrade 	= CResUtil.getIntValue(list, idx++);
			// For any other grade, both phoneNo and updateDate are set to empty strings rather
			// than left null.
			if (userGrade == 2 || userGrade == 3) {
				phoneNo 	= CResUtil.getStringValue(list, idx++);
				updateDate 	= CResUtil.getStringValue(list, idx++);
			} else {
				phoneNo 	= "";
				updateDate 	= "";
			}
		}
	}
}
