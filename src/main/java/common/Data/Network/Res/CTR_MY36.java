/*
 * Reads the MY36 response of six (length, URL) pairs into twelve public fields, each length as an
 * int and each URL as a string. The constructor's entry array and parse's index reads share the
 * same order. Adding a pair therefore needs an entry pair here and two reads in parse.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * [마이탭] 약관 URL 조회
 */
public class CTR_MY36 extends CPacketBody {

  public static final String ActionID = "MY36";

  public int termsOfTstockUrlLen;
  public String termsOfTstockUrl;
  public int collectionOfPersonalInfoUrlLen;
  public String collectionOfPersonalInfoUrl;
  public int disclosureOfPersonalInfoUrlLen;
  /**
   * Paired with disclosureOfPersonalInfoUrlLen; it holds the URL read from index 5.
   */
  public String disclosureOfPersonalUrl;
  public int ravasTermsPersonUrlLen;
  public String ravasTermsPersonUrl;
  public int ravasTermsServiceUrlLen;
  public String ravasTermsServiceUrl;
  public int ravasTermsMarketingUrlLen;
  public String ravasTermsMarketingUrl;

  public CTR_MY36() {
    // TermsOfTStock
    // CollectionOfPersonalInfo
    // DisclosureOfPersonalInfo
    // RavasTermsPerson
    // RavasTermsService
    // RavasTermsMarketing
    // (길이, URL) 쌍으로 구성
    bodyFields = CFieldType.getFieldTypes((short) 1,
        new int[]{3, -1, 3, -1, 3, -1, 3, -1, 3, -1, 3, -1});

    // Positions 1, 3, 5, 7, 9 and 11 given here are the six -1 entries, the URL half of each pair.
    CFieldType.setDataTypes(bodyFields, 2, 1, 3, 5, 7, 9, 11);
  }

  @Override
  public void parse(byte[] originData) throws Exception {
    super.parse(originData);

    if (bodyValueList == null)
      return; // 기초정보가 하나도 없으면...
    List<String> deviceValues = bodyValueList;

    // Even indices hold lengths and odd indices hold URLs. The lengths are stored without being
    // checked against the URL strings.
    if (deviceValues.size() > 0) {
      termsOfTstockUrlLen = CResUtil.getIntValue(deviceValues, 0);
      termsOfTstockUrl = CResUtil.getStringValue(deviceValues, 1);
      collectionOfPersonalInfoUrlLen = CResUtil.getIntValue(deviceValues, 2);
      collectionOfPersonalInfoUrl = CResUtil.getStringValue(deviceValues, 3);
      disclosureOfPersonalInfoUrlLen = CResUtil.getIntValue(deviceValues, 4);
      disclosureOfPersonalUrl = CResUtil.getStringValue(deviceValues, 5);
      ravasTermsPersonUrlLen = CResUtil.getIntValue(deviceValues, 6);
      ravasTermsPersonUrl = CResUtil.getStringValue(deviceValues, 7);
      ravasTermsServiceUrlLen = CResUtil.getIntValue(deviceValues, 8);
      ravasTermsServiceUrl = CResUtil.getStringValue(deviceValues, 9);
      ravasTermsMarketingUrlLen = CResUtil.getIntValue(deviceValues, 10);
      ravasTermsMarketingUrl = CResUtil.getStringValue(deviceValues, 11);
    }
  }

}
