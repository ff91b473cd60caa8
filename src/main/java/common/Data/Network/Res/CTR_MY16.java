package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

/**
 * 정보 전송 응답
 *
 */
public class CTR_MY16 extends CPacketBody {

	public static final String ActionID = "MY16";

	/**
	 * Send only: two fields of widths 12 and 30. No response fields are declared, and parse is not
	 * overridden.
	 */
	public CTR_MY16()
	{
		//(length / data type)
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{ 12, 30 });
		CFieldType.setDataTypes(sendBodyFields, 2, 1);
		
		//받은 parse의 fields는 없음
	}
}
