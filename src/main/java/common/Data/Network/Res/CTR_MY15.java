/*
 * Decodes the MY15 member join/update reply. It sends one 12-wide value and reads back ID (12),
 * nickname (30), registration time (14) and update time (14) as strings, in that order.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 회원 가입/수정 응답
 *
 */
public class CTR_MY15 extends CPacketBody {

	public static final String ActionID = "MY15";
	
	public String userId; 		// 사용자 ID(워프회원 승인 권한 확인용)
	public String userNickname;	// 사용자 별명 
	public String registDate;	// 등록 일시
	public String updateDate; 	// 업데이트 일시
	
	public CTR_MY15()
	{
		//(length / data type)
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{ 12 });
		
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{12, 30, 14, 14});
	    // Position 1 here is the 30-wide nickname field.
	    CFieldType.setDataTypes(bodyFields, 2, 1);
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
			// The assignment order follows the width array. If the list is empty, all four fields
			// keep their previous values.
			userId 			= CResUtil.getStringValue(list, idx++);
			userNickname 	= CResUtil.getStringValue(list, idx++);
			registDate 		= CResUtil.getStringValue(list, idx++);
			updateDate 		= CResUtil.getStringValue(list, idx++);
		}
	}
}
