package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

public class CTR_IN09 extends CPacketBody {
//	IN09	AES로 인증후 아이비약 연동
//	IN09	아이비약 연동 자료
//	AES IV값		A16		일회용 AES IV값
//	AES Key값		A16		일회용 AES Key값
	public static final String ActionID = "IN09";
	
	
	/** 일회용 AES IV값 */
    public String iv;
    /** 일회용 AES Key값 */
    public String key;
	
	
	public CTR_IN09() {
		// Two fixed 16-character fields, 32 in all. The IV comes first and then the key, and parse
		// reads them in that same order.
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{16, 16});
	}

	@Override
	public void parse(byte[] repBytes) throws Exception {
		super.parse(repBytes);
		
		if (bodyValueList == null)
			return;
		
		List<String> bodyValue = bodyValueList;

		int idx = 0;
		
		if (bodyValue.size() > 0) {
			iv = CResUtil.getStringValue(bodyValue, idx++);
			key = CResUtil.getStringValue(bodyValue, idx++);
		}
	}
	
}
