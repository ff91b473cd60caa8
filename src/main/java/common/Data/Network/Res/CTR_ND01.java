/*
 * Parses the ND01 news and disclosure list response: a four-field header with stock code, name and
 * two counts, then listCnt repeated rows of id, title and date that become RowData. parse reads
 * the header through super.parse, sets rowCount from listCnt and calls parseRepeat. Each title
 * passes through CHtmlSupportUtil.escapeHtmlCode as it is read. toString builds a labelled text
 * dump of the header and every row.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CHtmlSupportUtil;
import common.Util.CResUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * [기업공시] 뉴스 및 공시 조회 ( 전체 )
 */
public class CTR_ND01 extends CPacketBody{

  public static final String ActionID = "ND01";

  public String code;
  public String name;
  /**
   * Read from header index 2 and only stored; parse sizes the rows from listCnt, not from baseCnt.
   */
  public int baseCnt; // 기준레코드개수
  public List<RowData> rowList = null;

  public int listCnt;

  public static class RowData extends CBaseData implements Serializable {

    public String newsId;   // 기사번호
    public String newsTitle;  // 기사제목
    public String newsDate;   // 기사일자

    private static final long serialVersionUID = -5742564610698318715L;

    @Override
    public String toString() {
      // Puts each field on its own labelled line, so the outer toString can append it directly
      // after its row header.
      String buff = "" + "\n뉴스아이디 NewsId : " + newsId + "\n뉴스제목 NewsTitle : " + newsTitle + "\n뉴스날짜 NewsDate : " + newsDate;

      return buff;
    }

  }

  public CTR_ND01() {
    isZiped = false;

    sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] {
            1,
            10,
            6
            });

    bodyFields = CFieldType.getFieldTypes((short) 1, new int[] {
        6, // '종목코드',
        20, // '종목명',
        2, // '기준레코드개수',
        2  // '반복레코드개수',
        });

    bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[] {
        10, // 뉴스번호
        128, // 뉴스제목
        14 // 날짜
        });

    CFieldType.setDataTypes(bodyFields, 2, 1);

    CFieldType.setDataTypes(bodyRowFields, 2, 1);

  }

  @Override
  public void parse(byte[] originData) throws Exception {

    super.parse(originData);

    if (bodyValueList == null)
      return; // 기초정보가 하나도 없으면...
    List<String> deviceValues = bodyValueList;

    // If the header list is empty, listCnt keeps its prior value (0 on a new object), and that
    // value then becomes rowCount.
    if (deviceValues.size() > 0) {
      code = CResUtil.getStringValue(deviceValues, 0);
      name = CResUtil.getStringValue(deviceValues, 1);
      baseCnt = CResUtil.getIntValue(deviceValues, 2);
      listCnt = CResUtil.getIntValue(deviceValues, 3);
    }

    rowCount = listCnt;
    super.parseRepeat(originData);
    // rowList stays null on this path. toString handles that case by catching the failed size()
    // call and printing no rows.
    if (bodyValueRowList == null || bodyValueRowList.size() == 0)
      return; // 반복된 정보가 하나도 없으면...

    List<List<String>> deviceRow = bodyValueRowList;

    rowList = new ArrayList<CTR_ND01.RowData>();
    for (int i = 0, size = deviceRow.size(); i < size; i++) {
      List<String> value = deviceRow.get(i);
      // Rows with no values are skipped, so rowList can be shorter than listCnt.
      if (value.size() > 0) {
        RowData eachData = new RowData();
        eachData.newsId = CResUtil.getStringValue(value, 0);

        eachData.newsTitle = CResUtil.getStringValue(value, 1);
        // The raw title is replaced by the result of escapeHtmlCode, so rowList never holds the
        // unprocessed title text.
        eachData.newsTitle = CHtmlSupportUtil.escapeHtmlCode(eachData.newsTitle);

        eachData.newsDate = CResUtil.getStringValue(value, 2);
        rowList.add(eachData);
      }
    }
  }

  @Override
  public String toString() {
    StringBuilder sbuff = new StringBuilder();

    sbuff.append("CTR_ND01 Begin..................");

    sbuff.append("\n\uc885\ubaa9\ucf54\ub4dc Code : " + this.code);
    sbuff.append("\n\uc885\ubaa9\uba85 Name : " + this.name);
    sbuff.append("\n\uae30\uc900\ub808\ucf54\ub4dc\uac1c\uc218 baseCnt : " + this.baseCnt);
    sbuff.append("\n\ubc18\ubcf5\ub808\ucf54\ub4dc\uac1c\uc218 listCnt : " + this.listCnt);

    // A null rowList makes size() throw. The catch prints the stack trace and falls back to zero
    // rows, so the dump still returns.
    int cnt;
    try {
      cnt = this.rowList.size();
    } catch (Exception ex) {
      ex.printStackTrace();
      cnt = 0;
    }

    for (int i = 0; i < cnt; i++) {
      sbuff.append("\n\ub274\uc2a4 : " + i);
      sbuff.append(this.rowList.get(i).toString());
    }
    return sbuff.toString();

  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
  }
}
