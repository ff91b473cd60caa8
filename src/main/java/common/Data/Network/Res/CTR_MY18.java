/*
 * Describes the MY18 response body as five fields and copies the parsed values into public fields.
 * The constructor sets the layout, then parse lets the superclass split the bytes into
 * bodyValueList and reads it by position.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * [마이탭] 약관정보
 */
public class CTR_MY18 extends CPacketBody {

  public static final String ActionID = "MY18";

  public String infoYn;
  public int optInDataLen;
  public String optInData;
  public int optInUrlInfoLen;
  public String optInUrlInfo;

  public CTR_MY18() {
    // infoYn, optInDataLen, optInData, optInUrlInfoLen, optInUrlInfo
    bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{
        1, 3, -1, 4, -1
    });
    // Positions 2 and 4 passed here are the two -1 entries. These are the text fields optInData
    // and optInUrlInfo, each of which follows its length field.
    CFieldType.setDataTypes(bodyFields, 2, 2, 4);
  }

  @Override
  public void parse(byte[] originData) throws Exception {

    super.parse(originData);

    if (bodyValueList == null)
      return;
    List<String> deviceValues = bodyValueList;

    if (deviceValues.size() > 0) {
      infoYn = CResUtil.getStringValue(deviceValues, 0);
      optInDataLen = CResUtil.getIntValue(deviceValues, 1);
      optInData = CResUtil.getStringValue(deviceValues, 2);
      optInUrlInfoLen = CResUtil.getIntValue(deviceValues, 3);
      optInUrlInfo = CResUtil.getStringValue(deviceValues, 4);
    }
  }

}
