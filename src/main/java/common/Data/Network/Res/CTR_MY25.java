/*
 * Parses the MY25 response: a six-field header with the stock's code, name and prices, then two
 * runs of ten single-price rows read first as bid levels and then as ask levels. parse calls
 * super.parse for the header. It then sets rowCount and calls parseRepeat once per run, copying
 * each run out of bodyValueRowList before the next call. The request layout holds one field.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * [마이탭] 종목 호가가격 조회
 */
public class CTR_MY25 extends CPacketBody {

  public static final String ActionID = "MY25";

  public String code;
  public String name;
  public int codeType;
  public int currPrice;
  public int upperPrice;
  public int lowerPrice;

  /**
   * Both lists stay null when the response has no header or a run yields no rows. askRowList also
   * stays null whenever the bid run is empty, because parse returns before reading asks.
   */
  public List<RowData> bidRowList;
  public List<RowData> askRowList;

  public static class RowData extends CBaseData {
    public int price;
  }

  public CTR_MY25() {
    sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{6});

    bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{
        6, // 종목코드:
        20, // 종목명:
        1, // 거래구분:
        9, // 현재가:
        9, // 상한가:
        9  // 하한가:
        });

    bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{9});

    CFieldType.setDataTypes(bodyFields, 2, 1);
  }

  @Override
  public void parse(byte[] originData) throws Exception {

    super.parse(originData);

    if (bodyValueList == null) {
      return; // 기초정보가 하나도 없으면...
    }
    List<String> deviceValues = bodyValueList;
    if (deviceValues.size() > 0) {
      code = CResUtil.getStringValue(deviceValues, 0);
      name = CResUtil.getStringValue(deviceValues, 1);
      codeType = CResUtil.getIntValue(deviceValues, 2);
      currPrice = CResUtil.getIntValue(deviceValues, 3);
      upperPrice = CResUtil.getIntValue(deviceValues, 4);
      lowerPrice = CResUtil.getIntValue(deviceValues, 5);
    }
    // The count is fixed at 10 rather than read from the header, so each run is taken as ten price
    // rows.
    rowCount = 10; // 매수호가
    super.parseRepeat(originData);
    if (bodyValueRowList == null || bodyValueRowList.size() == 0) {
      return;
    } // 반복된 정보가 하나도 없으면...
    List<List<String>> bidValueRowList = bodyValueRowList;
    bidRowList = new ArrayList<>();
    for (int i = 0, size = bidValueRowList.size(); i < size; i++) {
      List<String> value = bidValueRowList.get(i);
      if (value.size() > 0) {
        RowData eachData = new RowData();
        eachData.price = CResUtil.getIntValue(value, 0);
        bidRowList.add(eachData);
      }
    }
    // rowCount is reset before the second parseRepeat. The bid rows were already copied into
    // bidRowList, so whatever this call does to bodyValueRowList leaves them unchanged.
    rowCount = 10; // 매도호가
    super.parseRepeat(originData);
    if (bodyValueRowList == null || bodyValueRowList.size() == 0) {
      return;
    } // 반복된 정보가 하나도 없으면...
    List<List<String>> askValueRowList = bodyValueRowList;
    askRowList = new ArrayList<>();
    for (int i = 0, size = askValueRowList.size(); i < size; i++) {
      List<String> value = askValueRowList.get(i);
      if (value.size() > 0) {
        RowData eachData = new RowData();
        eachData.price = CResUtil.getIntValue(value, 0);
        askRowList.add(eachData);
      }
    }
  }

}
