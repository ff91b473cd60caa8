/*
 * Decodes S063, a reply of two values: a length, stored as stockLoanUrlLen, and URL text, stored
 * as stockLoanUrl. Both are copied after the base class parses pData.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 대차거래가능종목_URL Tx
 * 
 */
public class CTR_S063 extends CPacketBody {
	public static final String ActionID = "S063";
	
	public int stockLoanUrlLen;		/** 대차거래URL길이 */
	public String stockLoanUrl;		/** 대차거래URL */
	
	public CTR_S063() {
		// The second entry is -1, unlike every other layout entry in these classes.
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[] {4, -1});
	}
	
	@Override
	public void parse(byte[] pData) throws Exception {
		super.parse(pData);
		
		if (bodyValueList==null) return;
		
		List<String> data = bodyValueList;
		if (data.size()>0) {
			stockLoanUrlLen = CResUtil.getIntValue(data, 0);
			stockLoanUrl = CResUtil.getStringValue(data, 1);
		}
	}	
}
