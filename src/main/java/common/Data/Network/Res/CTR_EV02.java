package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * FE이벤트 업데이트 여부 확인 공통 전문 클래스.
 * 
 */

public class CTR_EV02  extends CPacketBody {
	
	/** TR ID */
	public static final String ActionID = "EV02";
	
	/** 마지막 업데이트 일시 */
	public long lastUpdateTime;
	
	
	/**
	 * The response is a single 14-character field, read as a long.
	 */
	public CTR_EV02() {
		// 응답전문 필드타입 추가
		bodyFields = CFieldType.getFieldTypes(
				(short) 1, new int[] { 
				14 //-- Body Field Length
				} );
	}

	
	/**
	 * 바디부 파싱
	 */
	@Override
	public void parse(byte[] body) throws Exception {
		super.parse(body);
		// When the body yields no fields, lastUpdateTime keeps its earlier value, which is 0 on a
		// new object.
		if(bodyValueList == null) return;
		
		List<String> fieldList = bodyValueList;
		if(fieldList.size() > 0) {
			lastUpdateTime	= CResUtil.getLongValue(fieldList, 0);
		}
	}


}
