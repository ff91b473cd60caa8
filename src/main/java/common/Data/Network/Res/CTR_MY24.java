/*
 * Declares an outgoing layout of one count field in sendBodyFields plus repeated single-field rows
 * in sendBodyRowFields. No response is parsed here.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

/**
 * [마이탭] NPP 중복조회
 */
public class CTR_MY24 extends CPacketBody {

  public static final String ActionID = "MY24";

  public CTR_MY24() {
    // 반복 건수, 종목코드
    int[] cnt = {2};
    int[] cde = {6};

    sendBodyFields = CFieldType.getFieldTypes((short) 1, cnt);

    sendBodyRowFields = CFieldType.getFieldTypes((short) 1, cde);
  }
}
