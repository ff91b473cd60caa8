package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * FE 이벤트 메인/마이은퇴  Insight 메뉴 플래그 정보
 */

public class CTR_EV08 extends CPacketBody {
	
	/** TR ID */
	public static final String ActionID = "EV08";
	
	/** 건수 */
	public int listCnt;
	/** 개별 row 데이터 */
	public List<RowData> rowList = null;		
	
	/**
	 * The header is a 2-digit row count. Each row is a 7-character menu ID and a 1-character flag.
	 */
	public CTR_EV08() {		 
		// 응답전문 필드타입 추가
		bodyFields = CFieldType.getFieldTypes( (short) 1, new int[] { 
			2 //-- Body Field Length
		} );
	
		// 개별(반복) 필드타입 추가
		bodyRowFields = CFieldType.getFieldTypes( (short) 1, new int[] { 
			7, 1 //-- Body Field Length
		} );					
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
			listCnt	= CResUtil.getIntValue(fieldList, 0);
		}
		
		rowCount	= listCnt;
		super.parseRepeat(body);
		if(bodyValueRowList == null || bodyValueRowList.size() == 0)
			return;
		List<List<String>> rowFieldList = bodyValueRowList;

		// Each parse that yields rows puts a new list in rowList. When none do, the earlier list
		// is kept, which is null before any such parse.
		rowList = new ArrayList<>();	
		// 개별 데이터
		int rowCount = rowFieldList.size();
		for(int i = 0;i < rowCount;i++) {			
			fieldList = rowFieldList.get(i);			
			if(fieldList.size() > 0) {
				RowData rowData = new RowData();
				rowData.menuId		= CResUtil.getStringValue(fieldList, 0);
				rowData.menuFlag	= CResUtil.getStringValue(fieldList, 1);				
				rowList.add(rowData);
			}
		}//for(int i = 0;i < rowCount;i++)

	}
	
	/**
	 * 개별 항목 데이터 클래스
	 */
	public static class RowData extends CBaseData {
		/** 메뉴 Id */
		public String menuId;
		/** 메뉴별 Flag */
		public String menuFlag;
	}

}
