package common.Data.Network.Res;

import common.Data.Network.CPacketBody;

/**
 * 푸시 수신 등록 응답
 *
 */
public class CTR_MY12 extends CPacketBody {

	public static final String ActionID = "MY12";

	
	/**
	 * Neither the request nor the response has a body, so no field widths are set.
	 */
	public CTR_MY12()
	{
		//보내기 body는 없음
		
		//받은 body는 없음

	}
}
