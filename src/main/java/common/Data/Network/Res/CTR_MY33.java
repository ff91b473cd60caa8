/*
 * Uses the same one-field request and one-field response layouts as MY32, but stores the single
 * response value as the text expireDate.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * [마이탭] 공지사항 팝업 조회시점 조회
 */
public class CTR_MY33 extends CPacketBody {

  public static final String ActionID = "MY33";

  public String expireDate;

  public CTR_MY33() {
    int[] aaa = {1};
    int[] bbb = {1};

    sendBodyFields = CFieldType.getFieldTypes((short) 1, aaa);

    bodyFields = CFieldType.getFieldTypes((short) 1, bbb);
    CFieldType.setDataTypes(bodyFields, 2, 1);
  }

  @Override
  public void parse(byte[] originData) throws Exception {

    super.parse(originData);

    if (bodyValueList == null)
      return; // 기초정보가 하나도 없으면...
    List<String> deviceValues = bodyValueList;

    // With no values, expireDate is left unchanged, which is null on a new object. The string is
    // kept as received, with no date parsing.
    if (deviceValues.size() > 0) {
      expireDate = CResUtil.getStringValue(deviceValues, 0);
    }
  }

}
