/*
 * Reads the PM03 response: a one-character count, then rows of service, product, remaining days
 * and pgType. parse lets the base class split the header, passes the count through rowCount and
 * has the base class split the rows. It then copies the rows by position into RowData and removes
 * those whose pgType is "T", lowering listCnt once for each removal.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_PM03 extends CPacketBody
{
    public static final String ActionID = "PM03";

	//-----------------------------------------------------------------------------------------------------------------
    // 헤더부 파일
    public int listCnt;
	//-----------------------------------------------------------------------------------------------------------------
    // 데이터 파일
    public List<RowData> rowList;

	//-----------------------------------------------------------------------------------------------------------------
    // 생성자 및 함수 영역
	public CTR_PM03()
    {
        // 헤더부 분리자를 가진 데이터 오브젝트
        int[] iBodyLen = { 1 };
        // The header is a single count field one character wide.
        bodyFields = CFieldType.getFieldTypes((short) 1, iBodyLen);

        // Six widths for row indices 0 to 5 read in parse; index 4 is the two-character dDay read
        // as an int.
        int[] iRowLen = { 3, 30, 4, 30, 2, 1 };
        bodyRowFields = CFieldType.getFieldTypes((short) 1, iRowLen);
		// 데이터타입 설정
		CFieldType.setDataTypes(bodyRowFields, 2, 1, 3);
    }

    @Override
    public void parse(byte[] packet) throws Exception
    {
        super.parse(packet);	// 헤더부까지 파싱됨.

        // Early returns here and below skip the T filter and leave rowList null.
        if(bodyValueList == null) return ;
        List<String> hd = bodyValueList;
        if( hd.size() > 0 )
        {
            listCnt = CResUtil.getIntValue(hd, 0);
        }

        this.rowCount = listCnt;
        super.parseRepeat(packet);

        if (bodyValueRowList == null || bodyValueRowList.size() == 0) return ;
        List<List<String>> rowlist = bodyValueRowList;

        rowList = new ArrayList<RowData>();
        int size = rowlist.size();
        for (int i = 0; i < size; i++)
        {
            List<String> vo = rowlist.get(i);
            // Empty rows are skipped without lowering listCnt.
            if (vo.size() <= 0) continue ;

            RowData rd = new RowData();
            rd.svcType = CResUtil.getStringValue(vo, 0);
            rd.svcName = CResUtil.getStringValue(vo, 1);
            rd.prdType = CResUtil.getStringValue(vo, 2);
            rd.prdName = CResUtil.getStringValue(vo, 3);
            rd.dDay = CResUtil.getIntValue(vo, 4);
            rd.pgType = CResUtil.getStringValue(vo, 5);
            rowList.add(rd);
        }

        // Filtering runs after the list is complete; rowList is non-null here because of the
        // checks above.
        resetDataSourceForIgnoreTStore();
    }

    //-----------------------------------------------------------------------------------------------------------------
    // 데이터 모델
    public static class RowData extends CBaseData
    {
        public String svcType;		/** 서비스구분 */
        public String svcName;		/** 서비스명 */
        public String prdType;		/** 상품코드 */
        public String prdName;		/** 상품명 */
        public int dDay;			/** 만료일 */
        public String pgType;		/** PG */
    }


    /**
     * Keeps the rows whose pgType is not "T" in a new list and decrements listCnt once per dropped
     * row; for example, listCnt 3 with one "T" row ends as 2 with two rows, and a null pgType is
     * kept.
     */
    private void resetDataSourceForIgnoreTStore() {

        CLog.d(TAG, "resetDataSourceForIgnoreTStore before count : " + listCnt);

        List<RowData> restRowList = new ArrayList<RowData>();
        for (RowData payProduct : rowList) {
            boolean isTStore = "T".equals(payProduct.pgType);
            if (isTStore) {
                listCnt--;
                continue;
            }

            restRowList.add(payProduct);
        }

        CLog.d(TAG, "resetDataSourceForIgnoreTStore after count : " + listCnt);

        rowList = restRowList;
    }
}
