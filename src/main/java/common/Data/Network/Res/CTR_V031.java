package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

/**
 * 전문가 페이지 조회 기록 요청 (CPromotionJavaScript.callSendExpertPageView)
 */
public class CTR_V031 extends CPacketBody {

  public static final String ActionID = "V031";

  public CTR_V031() {
    // Send only: the reply is not read by the caller.
    sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{
        8, // 조회일자 (yyyyMMdd)
        10, // 페이지 아이디
        40 // 사용자 키 (구글 아이디 또는 단말 정보, MY01 과 같은 폭)
        });
  }

}
