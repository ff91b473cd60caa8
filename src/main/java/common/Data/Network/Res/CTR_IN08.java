/*
 * Describes the IN08 request: sendBodyFields gives a four-wide field and a variable one, and parse
 * calls the base parse but keeps none of the reply values.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

import java.util.List;

public class CTR_IN08 extends CPacketBody {
//	IN08	사용자 약관 동의 여부
//	IN08	안함
	
	public static final String ActionID = "IN08";
	  
	public CTR_IN08() {
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{4, -1});
	}

	@Override
	public void parse(byte[] repBytes) throws Exception {
		super.parse(repBytes);
		
		if (bodyValueList == null)
			return;
		
		List<String> bodyValue = bodyValueList;

		if (bodyValue.size() > 0) {
		}
	}
	
	
}
