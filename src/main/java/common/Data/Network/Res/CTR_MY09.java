package common.Data.Network.Res;

import common.Data.Network.CPacketBody;

/**
 * 앱 종료 응답
 *
 */
public class CTR_MY09 extends CPacketBody {

	public static final String ActionID = "MY09";

	
	/**
	 * Neither the request nor the response has a body, so no field widths are set.
	 */
	public CTR_MY09()
	{
		//보내기 body는 없음
		
		//받은 body는 없음

	}
}
