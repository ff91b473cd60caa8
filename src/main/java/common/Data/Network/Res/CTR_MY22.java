/*
 * Declares only a three-field outgoing layout for MY22, led by the stock code field. No response
 * fields are parsed here.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

/**
 * [마이탭] 관심종목조회
 */
public class CTR_MY22 extends CPacketBody {

  public static final String ActionID = "MY22";

  public CTR_MY22() {
    sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{
        6, // 종목코드:
        7,
        12
        });
  }

}
