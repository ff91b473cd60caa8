/*
 * Reuses the CTR_QT06 parsing and replaces its request, header and row layouts with the index
 * tick-query formats, marking the response as zipped.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;

/**
 * 지수 Tic조회
 */
public class CTR_IX04 extends CTR_QT06 {

	public static final String ActionID = "IX04"; // 전송 ID

	public CTR_IX04() {
		super();

		int[] sendBodyFieldSize = { 3, 1, 8 }; //지수코드,지수구분,조회시작일자
		int[] bodyFieldSize = { 3, 20, -4 };
		int[] bodyRowFieldSize = { 8,-4,-4,-4,-4,12 };

		int[] dataType = { 1 };

		// 지수 전송값
		sendBodyFields = CFieldType.getFieldTypes((short) 1, sendBodyFieldSize);
		// 지수
		bodyFields = CFieldType.getFieldTypes((short) 1, bodyFieldSize);
		// 지수 로데이터
		bodyRowFields = CFieldType.getFieldTypes((short) 1, bodyRowFieldSize);
		// Here setDataTypes targets the header fields at index 2, not the row fields.
		CFieldType.setDataTypes(bodyFields, 2, dataType);

    	isZiped = true;
    }

}
