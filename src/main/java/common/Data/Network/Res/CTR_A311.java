/*
 * Describes the A311 exchange: the constructor sets a two-entry request layout in sendBodyFields
 * and a one-entry response layout, and parse reads the single response value into result.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

public class CTR_A311 extends CPacketBody {

	public static final String ActionID = "A311";

	// Parsed Data Fields
	public int result;
	
	/** 조회 */
	public CTR_A311() {

		//request field type list(single, repeat, row) 
		int[] cFieldTypeList = new int[] { 11, 11 };
		sendBodyFields = CFieldType.getFieldTypes((short) 2, cFieldTypeList);
		
		//response field type list(single, repeat, row) 
		cFieldTypeList = new int[] { 1 };
		
		bodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);
	}
	
	

	@Override
	public void parse(byte[] body) throws Exception {

		super.parse(body);
		if ( bodyValueList == null) return;

		List<String> bodyValue = bodyValueList;
		int length = bodyValue.size();
		// When the base parse yields no values, result keeps its previous value, which is zero on
		// a new object.
		if (length <= 0) return;

		this.result = CResUtil.getIntValue(bodyValue, 0);
	}

}
