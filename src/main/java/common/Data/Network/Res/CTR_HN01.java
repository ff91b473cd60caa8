package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 국내주식 공통 전문 클래스.
 *
 */

public class CTR_HN01  extends CPacketBody {
	
	/** TR ID */
	public static final String ActionID = "HN01";
	
	/** URL 링크 길이 */
	public int stockAdviceUrlLen;	
	/** URL 링크 */
	public String stockAdviceUrl;
	
	
	/**
	 * The body is a 3-digit URL length followed by the URL, so the URL is at most 999 bytes. Type
	 * 2 is set on the URL at index 1.
	 */
	public CTR_HN01() {
		// 응답전문 필드타입 추가
		bodyFields = CFieldType.getFieldTypes(
				(short) 1, new int[] { 
				3, -1 //-- Body Field Length
				} );
		
		CFieldType.setDataTypes(bodyFields, 2, new int[] {1});
	}


	/**
	 * 바디부 파싱
	 */
	@Override
	public void parse(byte[] body) throws Exception {
		super.parse(body);
		// When the body yields no fields, both values keep their earlier contents.
		if(bodyValueList == null) return;

		List<String> fieldList = bodyValueList;
		if(fieldList.size() > 0) {
			stockAdviceUrlLen	= CResUtil.getIntValue(fieldList, 0);
			stockAdviceUrl		= CResUtil.getStringValue(fieldList, 1);
		}
	}


}
