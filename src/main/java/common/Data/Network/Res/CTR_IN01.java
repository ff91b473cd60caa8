package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 공지 여부 조회.
 * 
 */

public class CTR_IN01 extends CPacketBody {
	
	/** TR ID */
	public static final String ActionID = "IN01";
	
	/** 공지여부 */
	public String notiYn;
	/** 공지 제목 길이 */
	public int notiTitleLen;
	/** 공지 제목 */
	public String notiTitle;
	/** 공지 내용 길이 */
	public int notiContentLen;
	/** 공지 내용 */
	public String notiContent;
	
	/**
	 * The body is a notice flag (1), a 2-digit title length, the title, a 4-digit content length
	 * and the content. The title is therefore at most 99 bytes and the content at most 9999. Type
	 * 2 marks the title and the content.
	 */
	public CTR_IN01() {
		// 응답전문 필드타입 추가
		bodyFields = CFieldType.getFieldTypes(
				(short) 1, new int[] { 
				1, 2, -1, 4, -1   
				} );
		
		// 가변길이 필드 (제목, 내용)
		CFieldType.setDataTypes(bodyFields, 2, new int[] {2, 4 });
	}
	
	
	
	/**
	 * 바디부 파싱
	 */
	@Override
	public void parse(byte[] body) throws Exception {
		super.parse(body);
		// With no parsed fields, every notice value stays unchanged.
		if(bodyValueList == null) return;

		List<String> fieldList = bodyValueList;
		if(fieldList.size() > 0) {
			notiYn			= CResUtil.getStringValue(fieldList, 0); 
			notiTitleLen	= CResUtil.getIntValue(fieldList, 1);
			notiTitle		= CResUtil.getStringValue(fieldList, 2);
			notiContentLen	= CResUtil.getIntValue(fieldList, 3);
			notiContent		= CResUtil.getStringValue(fieldList,4);
		}
	}
}
