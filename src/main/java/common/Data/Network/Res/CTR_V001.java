/*
 * Decodes the "V001" theme response, which carries four lists one after another: hot, undervalued,
 * long-hold and unexpected themes. For each list, parse reads a count through the inherited parse
 * and stores it in rowCount. It then calls parseRepeat and turns each row's code and name into a
 * RowData. The four blocks run in a fixed order and share the inherited bodyValueList,
 * bodyValueRowList and rowCount, so each block overwrites what the previous one left there.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 테마종목 조회 응답
 */
public class CTR_V001 extends CPacketBody {

    public static final String ActionID = "V001";

    /** 급등테마 리스트 개수 */
    public int hotCnt = 0;
    /** 급등테마 리스트 */
    public List<RowData> hotList = null;

    /** 저평가테마 리스트 개수 */
    public int portCnt = 0;
    /** 저평가테마 리스트 */
    public List<RowData> portList = null;

    /** 장기보유테마 리스트 개수 */
    public int holdCnt = 0;
    /** 장기보유테마 리스트 */
    public List<RowData> holdList = null;

    /** 의외의테마 리스트 개수 */
    public int lottoCnt = 0;
    /** 의외의테마 리스트 */
    public List<RowData> lottoList = null;

    public CTR_V001() {
        // The header is one count field of width 1, so each list holds 0 to 9 entries. Rows have a
        // 6-wide code and a 20-wide name. The same layouts serve all four sections.
        this.bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{1});
        this.bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{6, 20});
        CFieldType.setDataTypes(this.bodyRowFields, 2, 1);
    }

    @Override
    public void parse(byte[] receiveBuf) throws Exception {
        super.parse(receiveBuf);
        // A missing header list stops parsing before any of the four lists is filled.
        if (this.bodyValueList == null) return;

        List<String> tmpBodyValueList = this.bodyValueList;
        if (tmpBodyValueList.size() > 0) {
            this.hotCnt = CResUtil.getIntValue(tmpBodyValueList, 0);      // lenMax = 1
        }
        // The count is copied into the inherited rowCount just before parseRepeat. parseRepeat
        // runs only for a positive count, so a count of 0 leaves hotList null rather than empty.
        this.rowCount = this.hotCnt;

        // row multi
        if (this.rowCount > 0) {
            super.parseRepeat(receiveBuf);
            // When no rows come back, the whole parse returns here, and the three later lists stay
            // unparsed.
            if (this.bodyValueRowList == null || this.bodyValueRowList.size() == 0) {
                return;
            }

            List<List<String>> tmpBodyValueRowList = this.bodyValueRowList;
            this.hotList = new ArrayList<RowData>();
            int len = tmpBodyValueRowList.size();
            for(int i = 0; i < len; i++) {
                tmpBodyValueList = tmpBodyValueRowList.get(i);
                // Rows with no values are skipped, so hotList can be shorter than hotCnt. For
                // example, hotCnt 3 with one empty row gives two entries.
                if (tmpBodyValueList.size() > 0) {
                    RowData rowData = new RowData();

                    rowData.code = CResUtil.getStringValue(tmpBodyValueList, 0);
                    rowData.name = CResUtil.getStringValue(tmpBodyValueList, 1);

                    this.hotList.add(rowData);
                }
            }
        }

        // -------------------------------------------------------------------------------------------
        // repeat
        super.parse(receiveBuf);
        // The second section calls parse on the same receiveBuf again. portCnt differs from hotCnt
        // only if the inherited calls have moved on through the buffer since the first section.
        if (this.bodyValueList == null) return;

        tmpBodyValueList = this.bodyValueList;
        if (tmpBodyValueList.size() > 0) {
            this.portCnt = CResUtil.getIntValue(tmpBodyValueList, 0);      // lenMax = 1
        }
        // If the header list came back empty, portCnt keeps its earlier value (0 on a fresh
        // object), and that value still drives rowCount.
        this.rowCount = this.portCnt;

        // row multi
        if (this.rowCount > 0) {
            super.parseRepeat(receiveBuf);
            if (this.bodyValueRowList == null || this.bodyValueRowList.size() == 0) {
                // Returning here leaves holdList and lottoList null even if the buffer holds them.
                return;
            }

            List<List<String>> tmpBodyValueRowList = this.bodyValueRowList;
            this.portList = new ArrayList<RowData>();
            int len = tmpBodyValueRowList.size();
            for(int i = 0; i < len; i++) {
                tmpBodyValueList = tmpBodyValueRowList.get(i);
                if (tmpBodyValueList.size() > 0) {
                    RowData rowData = new RowData();

                    rowData.code = CResUtil.getStringValue(tmpBodyValueList, 0);
                    rowData.name = CResUtil.getStringValue(tmpBodyValueList, 1);

                    this.portList.add(rowData);
                }
            }
        }

        // -------------------------------------------------------------------------------------------
        // repeat
        super.parse(receiveBuf);
        if (this.bodyValueList == null) return;

        // The third section repeats the same steps and early-return rules for holdCnt and
        // holdList.
        tmpBodyValueList = this.bodyValueList;
        if (tmpBodyValueList.size() > 0) {
            this.holdCnt = CResUtil.getIntValue(tmpBodyValueList, 0);      // lenMax = 1
        }
        this.rowCount = this.holdCnt;

        // row multi
        if (this.rowCount > 0) {
            super.parseRepeat(receiveBuf);
            if (this.bodyValueRowList == null || this.bodyValueRowList.size() == 0) {
                return;
            }

            List<List<String>> tmpBodyValueRowList = this.bodyValueRowList;
            this.holdList = new ArrayList<RowData>();
            int len = tmpBodyValueRowList.size();
            for(int i = 0; i < len; i++) {
                tmpBodyValueList = tmpBodyValueRowList.get(i);
                if (tmpBodyValueList.size() > 0) {
                    RowData rowData = new RowData();

                    rowData.code = CResUtil.getStringValue(tmpBodyValueList, 0);
                    rowData.name = CResUtil.getStringValue(tmpBodyValueList, 1);

                    this.holdList.add(rowData);
                }
            }
        }

        // -------------------------------------------------------------------------------------------
        // repeat
        super.parse(receiveBuf);
        if (this.bodyValueList == null) return;

        // In the last section, an early return only affects lottoList, since the other three lists
        // are already filled.
        tmpBodyValueList = this.bodyValueList;
        if (tmpBodyValueList.size() > 0) {
            this.lottoCnt = CResUtil.getIntValue(tmpBodyValueList, 0);      // lenMax = 1
        }
        this.rowCount = this.lottoCnt;

        // row multi
        if (this.rowCount > 0) {
            super.parseRepeat(receiveBuf);
            if (this.bodyValueRowList == null || this.bodyValueRowList.size() == 0) {
                return;
            }

            List<List<String>> tmpBodyValueRowList = this.bodyValueRowList;
            this.lottoList = new ArrayList<RowData>();
            int len = tmpBodyValueRowList.size();
            for(int i = 0; i < len; i++) {
                tmpBodyValueList = tmpBodyValueRowList.get(i);
                if (tmpBodyValueList.size() > 0) {
                    RowData rowData = new RowData();

                    rowData.code = CResUtil.getStringValue(tmpBodyValueList, 0);
                    rowData.name = CResUtil.getStringValue(tmpBodyValueList, 1);

                    this.lottoList.add(rowData);
                }
            }
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * RowData holds one theme entry as a code and a name, and the same class is reused for all
     * four lists.
     */
    public static class RowData extends CBaseData {

        /** 종목코드 */
        public String code;
        /** 종목명 */
        public String name;
    }

}
