/*
 * Declares a single-field outgoing layout for MY20, with no response fields and no parse override
 * of its own.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

/**
 * [마이탭] 안내동의변경
 */
public class CTR_MY20 extends CPacketBody {

  public static final String ActionID = "MY20";

  public CTR_MY20() {
    sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{
        3
    });
  }
}
