package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 가입자 여부 확인 응답
 *
 */
public class CTR_MY13 extends CPacketBody {

	public static final String ActionID = "MY13";
	
	/**
	 * These fields are private and read only through the getters below.
	 */
	private String joinUserYn;	// 가입자 Y/N
	private String joinDate;	// 최초 가입일
	private String freeUseYn;	// 무료 이용 대상 Y/N
	
	
	public CTR_MY13()
	{
		//(length / data type)
		
		//받은 bodyFields는 고정길이
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{ 1, 8, 1 });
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
			joinUserYn 		= CResUtil.getStringValue(list, idx++);
			joinDate 		= CResUtil.getStringValue(list, idx++);
			freeUseYn 		= CResUtil.getStringValue(list, idx++);
		}
	}
	
	/**
	 * 테란스톡 가입자 여부 확인
	 * @return 테란스톡 가입자 여부
	 */
	public boolean isJoinUser() {
		return "Y".equals(joinUserYn);
	}
	
	/**
	 * 테란스톡 가입일 확인
	 * @return 테란스톡 가입일
	 */
	public String getJoinDate() {
		// Returns the raw 8-wide value, or null if parse never ran or the body was empty.
		return joinDate;
	}
	
	/**
	 * 테란스톡 무료 이용자 여부 확인
	 * @return 테란스톡 무료 이용자 여부
	 */
	public boolean isFreeUser() {
		// True only for an exact "Y". A null value gives false.
		return "Y".equals(freeUseYn);
	}
}
