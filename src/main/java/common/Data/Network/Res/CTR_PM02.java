/*
 * Deprecated layout and parser for the PM02 response: a two-character count, then rows giving a
 * product's service, price, usage period, remaining days and payment-info JSON parsed into
 * CEX22ProductInfo. The constructor fills the request and response width tables. parse lets the
 * base class split the header, passes the count back through rowCount, has the base class split
 * the rows, and copies each row by position into RowData. Unlike PM01 and PM03, it keeps every
 * row, including those whose pgType is "T".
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

@Deprecated
public class CTR_PM02 extends CPacketBody
{
    public static final String ActionID = "PM02";

	/**
	 * A Y/N pair named for the cancel flag; this class never compares against them itself.
	 */
	public static final String CODE_ABLETOCANCEL_OK = "Y";
	public static final String CODE_ABLETOCANCEL_NO = "N";
	//-----------------------------------------------------------------------------------------------------------------
    // 헤더부 파일
    public int listCnt;
	//-----------------------------------------------------------------------------------------------------------------
    // 데이터 파일
    public List<RowData> rowList;

	//-----------------------------------------------------------------------------------------------------------------
    // 생성자 및 함수 영역
	public CTR_PM02()
	{
        // Request layout: a two-character field followed by a field whose width is given as -1.
        int[] iSendRowLen = { 2, -1 };
        sendBodyFields = CFieldType.getFieldTypes((short) 1, iSendRowLen);

		int[] iBodyLen = { 2 };
		bodyFields = CFieldType.getFieldTypes((short) 1, iBodyLen);

		// Thirteen widths for row indices 0 to 12: two 8-character dates at 5 and 6, a
		// two-character day count at 7, the payment-info length at 11 and the JSON text last.
		int[] iRowLen = { 3, 30, 4, 30, 7, 8, 8, 2, 1, 20, 1, 3, -1 };
		bodyRowFields = CFieldType.getFieldTypes((short) 1, iRowLen);
		// 데이터타입 설정
		CFieldType.setDataTypes(bodyRowFields, 2, 1, 3, 9, 12);
	}

    @Override
    public void parse(byte[] packet) throws Exception
	{
        super.parse(packet);

        // With no header values, it returns with listCnt at 0 and rowList null.
        if(bodyValueList == null) return ;
		List<String> hd = bodyValueList;
		if( hd.size() > 0 )
		{
			listCnt = CResUtil.getIntValue(hd, 0);
		}

		// The header count is handed to the base class before the repeated rows are split.
		this.rowCount = listCnt;
		super.parseRepeat(packet);

        // With no rows, rowList stays null, not empty.
        if (bodyValueRowList == null || bodyValueRowList.size() == 0) return ;
		List<List<String>> rowlist = bodyValueRowList;

        rowList = new ArrayList<RowData>();
		int size = rowlist.size();
		for (int i = 0; i < size; i++)
		{
			List<String> vo = rowlist.get(i);
			// Rows with no values are skipped, so rowList can be shorter than listCnt.
			if (vo.size() <= 0) continue ;

			RowData rd = new RowData();
			rd.svcType = CResUtil.getStringValue(vo, 0);
			rd.svcName = CResUtil.getStringValue(vo, 1);
			rd.prdType = CResUtil.getStringValue(vo, 2);
			rd.prdName = CResUtil.getStringValue(vo, 3);
			rd.payPrice = CResUtil.getStringValue(vo, 4);
			rd.startDate = CResUtil.getStringValue(vo, 5);
			rd.endDate = CResUtil.getStringValue(vo, 6);
			// dDay and paymentInfoLen are read as ints and the rest as raw strings; paymentInfoLen
			// is stored only and is not used to cut the JSON.
			rd.dDay = CResUtil.getIntValue(vo, 7);
			rd.prdtType = CResUtil.getStringValue(vo, 8);
			rd.prdtName = CResUtil.getStringValue(vo, 9);
            rd.pgType = CResUtil.getStringValue(vo, 10);
			rd.paymentInfoLen = CResUtil.getIntValue(vo, 11);
			// A CEX22ProductInfo is always created, even from empty text, so paymentInfo is never
			// null for a parsed row; its fields may be.
			rd.paymentInfo = new CEX22ProductInfo(CResUtil.getStringValue(vo, 12));
			rowList.add(rd);
		}
	}

    //-----------------------------------------------------------------------------------------------------------------
    // 데이터 모델
    public static class RowData extends CBaseData 
    {
        public String svcType;			/** 서비스 구분 */
        public String svcName;			/** 서비스명 */
        public String prdType;			/** 상품구분 */
        public String prdName;			/** 상품명 */
        public String payPrice;			/** 결제금액 */
        public String startDate;			/** 이용시작일 */
        public String endDate;			/** 이용종료일 */
        public int dDay;			/** dDay */
        public String prdtType;			/** 가상상품ID */
        public String prdtName;			/** 가상상품명 */
        public String pgType;			/** PG구분 */
        public int paymentInfoLen;			/** paymentinfo 데이터 길이 */
        public CEX22ProductInfo paymentInfo;

        @Override
        public String toString() {
            return "RowData{" +
                    "svcType='" + svcType + '\'' +
                    ", svcName='" + svcName + '\'' +
                    ", prdType='" + prdType + '\'' +
                    ", prdName='" + prdName + '\'' +
                    ", payPrice='" + payPrice + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", dDay=" + dDay +
                    ", prdtType='" + prdtType + '\'' +
                    ", prdtName='" + prdtName + '\'' +
                    ", pgType='" + pgType + '\'' +
                    ", paymentInfoLen=" + paymentInfoLen +
                    ", paymentInfo=" + paymentInfo +
                    '}';
        }
    }

	/**
	 * Eight string keys from the payment-info JSON, each null until read.
	 */
	public static final class CEX22ProductInfo
	{
		public String able_to_cancel;
		public String cancel_status;
		public String next_date;
		public String payment_id;
		public String p_pkg_name;
		public String p_product_id;
		public String t_app_id;
		public String t_product_id;

		/**
		 * Null or empty text leaves every field null. getString throws on the first missing key,
		 * so earlier keys keep their values and later ones stay null. The JSONException is logged
		 * and not rethrown.
		 */
		public CEX22ProductInfo(String resultString)
		{
            if(resultString == null || resultString.length() == 0) return;

			try
			{
			    JSONObject jsonObject = new JSONObject(resultString);

                able_to_cancel = jsonObject.getString("able_to_cancel");
                cancel_status = jsonObject.getString("cancel_status");
                next_date = jsonObject.getString("next_date");
                payment_id = jsonObject.getString("payment_id");
                p_pkg_name = jsonObject.getString("p_pkg_name");
                p_product_id = jsonObject.getString("p_product_id");
                t_app_id = jsonObject.getString("t_app_id");
                t_product_id = jsonObject.getString("t_product_id");
            }
			catch(JSONException e)
			{
				CLog.e(TAG, "CEX22ProductInfo parse Error. " + resultString);
				e.printStackTrace();
			}
		}

		@Override
		public String toString()
		{
			return "CEX22ProductInfo{" +
					"able_to_cancel='" + able_to_cancel + '\'' +
					", next_date='" + next_date + '\'' +
					", payment_id='" + payment_id + '\'' +
					", p_pkg_name='" + p_pkg_name + '\'' +
					", p_product_id='" + p_product_id + '\'' +
					", t_app_id='" + t_app_id + '\'' +
					", t_product_id='" + t_product_id + '\'' +
					'}';
		}
	}
}
