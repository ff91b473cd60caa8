/*
 * Declares only a two-field outgoing layout for MY19 and keeps the inherited parse, so no response
 * values are copied into fields.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

/**
 * [마이탭] 안내동의여부 조회
 */
public class CTR_MY19 extends CPacketBody {

  public static final String ActionID = "MY19";

  public CTR_MY19() {
    sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{
        1, 3
    });
  }

}
