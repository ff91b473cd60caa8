/*
 * Sends an account number and password layout for MY30 and reads back one integer, validTime, from
 * a single-field response.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * [마이탭] 계좌 유효시간 조회
 */
public class CTR_MY30 extends CPacketBody {

  public static final String ActionID = "MY30";
  public int validTime;

  public CTR_MY30() {
    sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{
        160, // 계좌번호:
        60// 계좌비밀번호
        });

    bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{4});
  }

  @Override
  public void parse(byte[] originData) throws Exception {
    super.parse(originData);

    if (bodyValueList == null) {
      return; // 기초정보가 하나도 없으면...
    }
    List<String> deviceValues = bodyValueList;
    // An empty value list leaves validTime at its previous value, which is 0 on a new object, so 0
    // also results when no value arrives.
    if (deviceValues.size() > 0) {
      validTime = CResUtil.getIntValue(deviceValues, 0);
    }
  }
}
