/*
 * Sends an empty body for MY34 and reads a two-field response into expireDate, kept as text, and
 * expireYear, read as an integer.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * [마이탭] API서비스만료일
 */
public class CTR_MY34 extends CPacketBody {
  public static final String ActionID = "MY34";
  public String expireDate;
  public int expireYear;


  public CTR_MY34() {
    // An empty array is passed, so the request layout lists no fields.
    sendBodyFields = CFieldType.getFieldTypes((short) 1,
        new int[0]);

    bodyFields = CFieldType.getFieldTypes((short) 1,
        new int[]{
            8, // 만료일자
            1 // 만료연수
        });
    CFieldType.setDataTypes(bodyFields, 2, 1);
  }

  @Override
  public void parse(byte[] originData) throws Exception {
    super.parse(originData);

    if (bodyValueList == null) {
      return; // 기초정보가 하나도 없으면...
    }
    List<String> deviceValues = bodyValueList;
    // Both fields are set only when the list has values; otherwise they keep their previous
    // values.
    if (deviceValues.size() > 0) {
      expireDate = CResUtil.getStringValue(deviceValues, 0);
      expireYear = CResUtil.getIntValue(deviceValues, 1);
    }
  }

}
