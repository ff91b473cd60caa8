package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

public class CTR_IN11 extends CPacketBody {
//	IN11	자산군광고 클릭시 카운트 요청
//	IN11	안함
//	광고주 식별번호		A3		광고주식별번호
//	동백스처리 구분번호		A3		동백스처리구분번호
//	광고글번호		N4		광고글번호
//	고객ID			A..		고객별 ID
	
	public static final String ActionID = "IN11";

	public CTR_IN11() {
		// Request layout only, sized 3, 3, 4 and a variable customer ID. The reply is not parsed.
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{3, 3, 4, -1});
	}

	@Override
	public void parse(byte[] repBytes) throws Exception {
		
	}

}
