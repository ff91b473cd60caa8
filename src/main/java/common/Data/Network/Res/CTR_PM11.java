/*
 * Reads the PM11 product-price response into a count and rows of service, product, normal price,
 * discounted price and Y-style flags, and defines a two-field request layout. parse follows the
 * same order as the other packets here: header parse in the base class, count passed through
 * rowCount, row parse in the base class, then a copy by position into RowData.
 * RowData.getRealPrice picks the price to charge from the two price strings.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_PM11 extends CPacketBody
{
	public static final String ActionID = "PM11";

	/**
	 * Both constants are "Y"; they are named for selectYn and isPayOk.
	 */
	public static final String CODE_SELECTY = "Y";
	public static final String CODE_ISPAYOK = "Y";

    //-----------------------------------------------------------------------------------------------------------------
    // 헤더부 파일
    public int listCnt;
	//-----------------------------------------------------------------------------------------------------------------
    // 데이터 파일
    public List<RowData> rowList;

	//-----------------------------------------------------------------------------------------------------------------
    // 생성자 및 함수 영역
	public CTR_PM11()
	{
        // Request: a three-character field followed by a ten-character field.
        int[] iSendHeaderLen = { 3, 10 };
        sendBodyFields = CFieldType.getFieldTypes((short) 1, iSendHeaderLen);

		int[] iBodyLen = { 2 };
		bodyFields = CFieldType.getFieldTypes((short) 1, iBodyLen);

		// Nine widths for indices 0 to 8, 97 characters per row; the two price fields are 7
		// characters each.
		int[] iRowLen = { 3, 30, 4, 30, 14, 7, 7, 1, 1};
		bodyRowFields = CFieldType.getFieldTypes((short) 1, iRowLen);
		// 데이터타입 설정
		CFieldType.setDataTypes(bodyRowFields, 2, 1, 3);
	}

	@Override
    public void parse(byte[] packet) throws Exception
	{
		super.parse(packet);

		// With no header, it returns with listCnt at 0 and rowList null; with no rows, rowList
		// also stays null.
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
			// Empty rows are skipped, so rowList can hold fewer entries than listCnt.
			if (vo.size() <= 0) continue ;

			RowData rd = new RowData();
			rd.svcType = CResUtil.getStringValue(vo, 0);
			rd.svcName = CResUtil.getStringValue(vo, 1);
			rd.prdType = CResUtil.getStringValue(vo, 2);
			rd.prdName = CResUtil.getStringValue(vo, 3);
			rd.productId = CResUtil.getStringValue(vo, 4);
			rd.productPrice = CResUtil.getStringValue(vo, 5);
			rd.discountPrice = CResUtil.getStringValue(vo, 6);
			rd.isPayOk = CResUtil.getStringValue(vo, 7);
			rd.selectYn = CResUtil.getStringValue(vo, 8);
			rowList.add(rd);
		}
	}

    //-----------------------------------------------------------------------------------------------------------------
    // 데이터 모델
    public static class RowData extends CBaseData 
    {
        public String svcType;			/** 서비스구분 */
        public String svcName;			/** 서비스명 */
        public String prdType;			/** 상품구분 */
        public String prdName;			/** 상품명 */
        public String productId;			/** 상품 ID */
        public String productPrice;			/** 정상가격 */
        public String discountPrice;			/** 할인적용가격 */
        public String isPayOk;			/** 결제가능여부 */
        public String selectYn;			/** 선택여부 */

		/**
		 * Parses both price strings with CResUtil.getInt and returns the discounted price unless
		 * it is 0. For example, 12000 and 9900 give 9900, while 12000 and 0 give 12000.
		 */
		public int getRealPrice()
		{
			int price = CResUtil.getInt(productPrice);
			int discount = CResUtil.getInt(discountPrice);

			// 할인 적용 가격(discountPrice ) 가 0 일 경우 정상가격을 리턴.
			if(discount == 0) return price;

			return discount;
		}

		@Override
		public String toString()
		{
			return "RowData{" +
					"svcType='" + svcType + '\'' +
					", svcName='" + svcName + '\'' +
					", prdType='" + prdType + '\'' +
					", prdName='" + prdName + '\'' +
					", productId='" + productId + '\'' +
					", productPrice='" + productPrice + '\'' +
					", discountPrice='" + discountPrice + '\'' +
					", isPayOk='" + isPayOk + '\'' +
					", selectYn='" + selectYn + '\'' +
					'}';
		}
	}

	@Override
	public String toString()
	{
		// Includes rowList, so each row's own toString appears; a null rowList prints as null.
		return "CTR_PM11{" +
				"listCnt=" + listCnt +
				", rowList=" + rowList +
				'}';
	}
}
