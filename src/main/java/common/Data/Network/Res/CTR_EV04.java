package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 이벤트 조회(이벤트 설정 관리) 전문 클래스.
 * 
 */

public class CTR_EV04  extends CPacketBody {
	
	/** TR ID */
	public static final String ActionID = "EV04";
	
	/** 페이지No */
	public int pageNo;
	/** 건수 */
	public int listCnt;
	/** 최대 건수 */
	public static final int MAX_LISTCNT = 2;
	/** 개별 row 데이터 */
	public List<RowData> rowList = null;
	
	/**
	 * The request body is a 2-digit page number. The response header is a page number and a row
	 * count of 2 digits each. Each row is an ID (4), a name (80), two 8-byte dates, a close flag
	 * (1), a 3-digit URL length and the URL.
	 */
	public CTR_EV04() {
		
		//-- 전송전문 필드타입 추가
		sendBodyFields = CFieldType.getFieldTypes(
				(short) 1, new int[] { 
				2 //-- Body Field Length
				} );
		
		// 응답전문 필드타입 추가
		bodyFields = CFieldType.getFieldTypes(
				(short) 1, new int[] { 
				2, 2 //-- Body Field Length
				} );
	
		
		// 개별(반복) 필드타입 추가
		bodyRowFields = CFieldType.getFieldTypes(
				(short) 1, new int[] { 
				4, 80, 8, 8, 1, 3, -1 //-- Body Field Length
				} );
		// Type 2 is applied to the event name at index 1 and the URL at index 6.
		CFieldType.setDataTypes(bodyRowFields, 2, new int[] {1, 6});	

		
		//-- 필요 항목 객체 생성
		rowList	= new ArrayList<>();
	}
	
	
	
	/**
	 * 바디부 파싱
	 */
	@Override
	public void parse(byte[] body) throws Exception {
		super.parse(body);
		if(bodyValueList == null) return;
		
		List<String> fieldList = bodyValueList;
		if(fieldList.size() > 0) {
			pageNo		= CResUtil.getIntValue(fieldList, 0);
			listCnt		= CResUtil.getIntValue(fieldList, 1);
		}
		
		// rowCount is set from the header count before parseRepeat runs. If the header yielded no
		// fields, the earlier listCnt is used.
		rowCount	= listCnt;
		super.parseRepeat(body);
		if(bodyValueRowList == null || bodyValueRowList.size() == 0)
			return;
		List<List<String>> rowFieldList = bodyValueRowList;
		rowList.clear();
		// This local shadows the inherited rowCount, so the loop follows the rows actually parsed.
		int rowCount = rowFieldList.size();
		
		for(int i = 0;i < rowCount;i++) {
			//-- 개별 데이터
			fieldList = rowFieldList.get(i);
			
			// Empty rows are skipped, so rowList may be shorter than rowCount.
			if(fieldList.size() > 0) {
				RowData rowData = new RowData();
				rowData.eventId			= CResUtil.getStringValue(fieldList, 0);
				rowData.eventName		= CResUtil.getStringValue(fieldList, 1);
				rowData.startDate		= CResUtil.getStringValue(fieldList, 2);
				rowData.endDate			= CResUtil.getStringValue(fieldList, 3);
				rowData.closeYn			= CResUtil.getStringValue(fieldList, 4);
				rowData.eventUrlLen		= CResUtil.getIntValue(fieldList, 5);
				rowData.eventUrl		= CResUtil.getStringValue(fieldList, 6);
				rowList.add(rowData);
			}
		}//for(int i = 0;i < rowCount;i++)

	}
	
	/**
	 * 개별 항목 데이터 클래스
	 */
	public static class RowData extends CBaseData {
		/** 이벤트 Id */
		public String eventId;
		/** 이벤트명 */
		public String eventName;
		/** 시작일자 */
		public String startDate;
		/** 종료일자 */
		public String endDate;
		/** 종료 여부 */
		public String closeYn;
		/** 웹 링크 길이 */
		public int  eventUrlLen;
		/** 웹 링크 */
		public String eventUrl;
	}

}
