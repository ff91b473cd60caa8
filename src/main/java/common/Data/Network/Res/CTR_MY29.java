/*
 * Declares the MY29 outgoing layout with the same four fields and entries as MY28. No response
 * parsing is done here.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

/**
 * [마이탭] 주문진단신호
 */
public class CTR_MY29 extends CPacketBody {

  public static final String ActionID = "MY29";

  public CTR_MY29() {
    sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{
        160, // 계좌번호:
        60, // 계좌비밀번호
        1, // 주문유형
        60// 종목번호
        });
  }
}
