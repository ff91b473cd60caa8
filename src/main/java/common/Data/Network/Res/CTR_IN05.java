/*
 * Reads the IN05 reply: a four-wide length followed by the Base64 server public key, stored in
 * srkLen and srk in wire order.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

public class CTR_IN05 extends CPacketBody {
//	IN05	서버공개키 정보 요청
//	IN05	보안키 자료
//  서버공개키길이		N4		서버공개키길이
//	서버공개키		BASE64		Base64
	public static final String ActionID = "IN05";
	
	
	/** 서버공개키길이 */
    public int srkLen;
    /** 서버공개키 */
    public String srk;
	
	
	public CTR_IN05() {
		int[] bodyFieldSizes = new int[]{4, -1};
		
		bodyFields = CFieldType.getFieldTypes((short) 1, bodyFieldSizes);
	}

	@Override
	public void parse(byte[] repBytes) throws Exception {
		super.parse(repBytes);
		
		if (bodyValueList == null)
			return;
		
		List<String> bodyValue = bodyValueList;

		int idx = 0;
		
		// An empty value list leaves both fields at their defaults, 0 and null on a new object.
		if (bodyValue.size() > 0) {
			srkLen = CResUtil.getIntValue(bodyValue, idx++);
			srk = CResUtil.getStringValue(bodyValue, idx++);
		}
	}
	
}
