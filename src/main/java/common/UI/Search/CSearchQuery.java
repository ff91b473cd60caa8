package common.UI.Search;

import common.Data.DB.CStockDB;

/**
 * 종목 검색 조건. batch 테이블(CStockDB.rawQueryBatch)에서 입력한 글자를 종목명에 포함하거나
 * 종목코드가 그 글자로 시작하는 종목을 찾는다. 값은 SQL 에 넣지 않고 makeArgs 의 인자로 바인딩한다.
 */
public class CSearchQuery {

	/** where 절 : 종목명 포함 또는 종목코드 앞부분 일치 */
	public static String makeQuery(String input) {
		return CStockDB.KEY_NAME + " like ? or " + CStockDB.KEY_CODE + " like ?";
	}

	/** makeQuery 의 ? 순서대로 바인딩할 값. 빈 입력은 모든 종목과 맞는다. */
	public static String[] makeArgs(String input) {
		String text = (input == null) ? "" : input;
		return new String[] { "%" + text + "%", text + "%" };
	}
}
