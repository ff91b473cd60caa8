/*
 * Parses the OR03 response into a count and a list of product rows, each with a ready flag, a
 * lookup URL and a phone number. parse takes the count from the header into rowCount before
 * parseRepeat runs. It then copies each non-empty row into a RowData. No request fields are
 * defined in this class.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 계좌/상품 서비스 URL 조회
 *
 */
public class CTR_OR03 extends CPacketBody 
{
	// data field
	public static final String ActionID = "OR03";

	public int listCnt;
	
	//row Item List
	public List<RowData> rowList;
	
	
	/**
	 * 생성자
	 * 
	 */
	public CTR_OR03()
	{
		rowList = null;
		
		bodyFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] {
						2	// 건수
			});
		
		bodyRowFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] {
						1,	// 상품구분
						20, // 상품명 
						1,  // 준비중구분
						128,  // 계좌조회 URL
						12 // 계좌조회용 전화번호
			});
		
		// Indexes 1 and 3 are the product name and URL columns.
		CFieldType.setDataTypes(bodyRowFields, 2, 1, 3);	
	}	
	
	public void parse(byte[] body_byte) throws Exception {
		super.parse(body_byte);
		
        if (this.bodyValueList == null) return;
		
		List<String> tv = bodyValueList;
		if (tv.size() > 0) { 
			listCnt = CResUtil.getIntValue(tv, 0);
		}
		
		// 그리드 반복 데이터
		rowCount = listCnt;
		super.parseRepeat(body_byte);
		
		List<List<String>> trv = this.bodyValueRowList;
		if (trv == null || trv.size() == 0) return;

		rowList = new ArrayList<RowData>();
		// Shadows the inherited rowCount and counts the rows parseRepeat actually produced.
		int rowCount = trv.size();
		for(int i=0; i<rowCount; i++)
		{
			tv = trv.get(i);
			// Rows with no values are skipped, so rowList may hold fewer entries than listCnt.
			if (tv.size() > 0)
			{
				RowData rd = new RowData();
				
				rd.prdtType = 			CResUtil.getStringValue(tv, 0);
				rd.prdtName = 			CResUtil.getStringValue(tv, 1); 			
				rd.readyYn = 			CResUtil.getStringValue(tv, 2); 
				rd.accountInfoUrl = 	CResUtil.getStringValue(tv, 3);  
				rd.phoneNo = 			CResUtil.getStringValue(tv, 4); 
				
				rowList.add(rd);
			}
		}
	}
	
	public static class RowData extends CBaseData 
	{		
		public String prdtType;	
		public String prdtName; 
		public String readyYn; 
		public String accountInfoUrl; 
		public String phoneNo; 
	}
}
