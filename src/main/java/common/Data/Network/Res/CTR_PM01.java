/*
 * Turns a PM01 product-list response into a count and a list of RowData, each carrying
 * product-info JSON parsed into CEX21ProductInfo. parse lets the base class split the
 * two-character header, then hands the count back through rowCount and has the base class split
 * the repeated rows. It copies each row by position and, last, drops every row whose pgType is
 * "T", lowering listCnt by one for each drop. Both listCnt and rowList are therefore changed after
 * reading, and the filter runs only when at least one row came back.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 *     CTS 로 PM01 상품 조회 요청을 할 경우 수신하는 패킷.<br>
 *     서비스별 상품 정보를 가지고 있음.
 * </p>
 */
public class CTR_PM01 extends CPacketBody
{
    public static final String ActionID = "PM01";

    //-----------------------------------------------------------------------------------------------------------------
    // 헤더부 파일
    public int listCnt;
	//-----------------------------------------------------------------------------------------------------------------
    // 데이터 파일
    public List<RowData> rowList;
	//-----------------------------------------------------------------------------------------------------------------
    // 생성자 및 함수 영역
    public CTR_PM01()
    {
        // 헤더부 분리자를 포함한 데이터 오브젝트
        int[] iBodyLen = { 2 };
        bodyFields = CFieldType.getFieldTypes((short) 1, iBodyLen);

        // Nine widths for row indices 0 to 8: index 7 holds the product-info length, and index 8,
        // given width -1 unlike the fixed ones, holds the JSON text.
        int[] iRowLen = { 3, 1, 4, 30, 1, 20, 1, 3, -1 };
        bodyRowFields = CFieldType.getFieldTypes((short) 1, iRowLen);
		// 데이터타입 설정
		CFieldType.setDataTypes(bodyRowFields, 2, 3, 5, 8);
    }

    @Override
    public void parse(byte[] packet) throws Exception
    {
        super.parse(packet);

        // Without header values, the method returns before the filter, leaving listCnt at 0 and
        // rowList null.
        if(bodyValueList == null) return;
        List<String> hd = bodyValueList;
        if( hd.size() > 0 )
        {
            listCnt = CResUtil.getIntValue(hd, 0);
        }

        // The count is passed to the base class through rowCount just before parseRepeat.
        this.rowCount = listCnt;
        super.parseRepeat(packet);

        // With no rows, rowList stays null and listCnt keeps the header value, because the T
        // filter below is skipped.
        if (bodyValueRowList == null || bodyValueRowList.size() == 0) return;
        List<List<String>> rowlist = bodyValueRowList;

        rowList = new ArrayList<RowData>();
        int size = rowlist.size();
        for (int i = 0; i < size; i++)
        {
            List<String> vo = rowlist.get(i);
            // Empty rows are skipped without touching listCnt, so listCnt can differ from
            // rowList.size().
            if (vo.size() <= 0) continue;

            RowData rd = new RowData();
            rd.svcType = CResUtil.getStringValue(vo, 0);
            rd.payType = CResUtil.getStringValue(vo, 1);
            rd.prdType = CResUtil.getStringValue(vo, 2);
            rd.prdName = CResUtil.getStringValue(vo, 3);
            rd.prdtType = CResUtil.getStringValue(vo, 4);
            rd.prdtName = CResUtil.getStringValue(vo, 5);
            rd.pgType = CResUtil.getStringValue(vo, 6);

            // productInfoLen is only stored; the JSON at index 8 is parsed from its whole string
            // value, not cut to this length.
            rd.productInfoLen = CResUtil.getIntValue(vo, 7);
            // A CEX21ProductInfo is always created, even for empty text, so productInfo is never
            // null for a parsed row, though its fields may be.
            rd.productInfo = new CEX21ProductInfo(CResUtil.getStringValue(vo, 8));

            rowList.add(rd);
        }

        // Runs last so the filter sees the finished rowList, which the early returns above
        // guarantee is non-null here.
        resetDataSourceForIgnoreTStore();
    }

    //-----------------------------------------------------------------------------------------------------------------
    // 클래스 영역

    /**
     * <p>
     *     상품 정보 row 데이터 모델
     * </p>
     */
    public static class RowData extends CBaseData
	{
		public String svcType;
		public String payType;
		public String prdType;
		public String prdName;
		public String prdtType;
		public String prdtName;
        public String pgType;
		public int productInfoLen;
		public CEX21ProductInfo productInfo;

        @Override
        public String toString() {
            return "RowData{" +
                    "svcType='" + svcType + '\'' +
                    ", payType='" + payType + '\'' +
                    ", prdType='" + prdType + '\'' +
                    ", prdName='" + prdName + '\'' +
                    ", prdtType='" + prdtType + '\'' +
                    ", prdtName='" + prdtName + '\'' +
                    ", pgType='" + pgType + '\'' +
                    ", productInfoLen=" + productInfoLen +
                    ", productInfo=" + productInfo +
                    '}';
        }
    }

	/**
	 * Holds five string keys from the product-info JSON; any key not read stays null.
	 */
	public static final class CEX21ProductInfo
	{
		public String payment_id;
		public String p_pkg_name;
		public String p_product_id;
		public String t_app_id;
		public String t_product_id;

		/**
		 * Null or empty input leaves every field null. JSONObject.getString throws for a missing
		 * key, so keys read before the missing one keep their values and later ones stay null. The
		 * JSONException, also raised for malformed JSON, is logged and swallowed, so construction
		 * never fails on bad text.
		 */
		public CEX21ProductInfo(String resultString)
		{
            if(resultString == null || resultString.length() == 0) return;

			try
			{
			    JSONObject jsonObject = new JSONObject(resultString);

                payment_id = jsonObject.getString("payment_id");
                p_pkg_name = jsonObject.getString("p_pkg_name");
                p_product_id = jsonObject.getString("p_product_id");
                t_app_id = jsonObject.getString("t_app_id");
                t_product_id = jsonObject.getString("t_product_id");
            }
			catch(JSONException e)
			{
				CLog.e(TAG, "CEX21ProductInfo parse Error. " + resultString);
				e.printStackTrace();
			}
		}

		@Override
		public String toString()
		{
			return "CEX21ProductInfo{" +
					"payment_id='" + payment_id + '\'' +
					", p_pkg_name='" + p_pkg_name + '\'' +
					", p_product_id='" + p_product_id + '\'' +
					", t_app_id='" + t_app_id + '\'' +
                    ", t_product_id='" + t_product_id + '\'' +
					'}';
		}
	}

    //-----------------------------------------------------------------------------------------------------------------
    // 기타 함수 영역
    private void resetDataSourceForIgnoreTStore() {

        // Builds a new list of the rows whose pgType is not "T" and decrements listCnt once per
        // dropped row. For example, 4 rows with one "T" row turn listCnt 4 into 3 and leave 3
        // rows. "T".equals keeps a row whose pgType is null.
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
