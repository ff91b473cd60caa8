/*
 * Declares only the MY31 outgoing layout of account number, account password and item number. No
 * response is parsed.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

/**
 * [마이탭] 계좌/종목 요청
 */
public class CTR_MY31 extends CPacketBody {

  public static final String ActionID = "MY31";

  public CTR_MY31() {
    sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{
        160, // 계좌번호:
        60, // 계좌비밀번호
        6 // 종목번호
        });
  }

}
