package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

public class CTR_IN04 extends CPacketBody {
//	IN04	공지표시 요청
//	IN04	공지표시 자료
//	표시여부		N1		공지를 표시 여부 (Y/N)
//	표시유무		N2		공지를 표시 유무 (0:무조건출력		3:1시간 표시 안함)
//	공지제목 길이		N2		공지제목 길이
//	공지제목		N..		공지제목
//	공지내용 길이		N4		공지내용 길이
//	공지내용		N..		공지내용
	public static final String ActionID = "IN04";
	
	/** 표시여부 */
    public static final String NOTI_YN_Y = "Y";
    public static final String NOTI_YN_N = "N";
	
	/** 공지를 표시 유무 - 무조건출력 */
    public static final int NOTI_DISP_UNCONDITIONAL = 0;
	
    
	/** 표시여부 */
    public String notiYn;
	/** 공지를 표시 유무 (0:무조건출력		3:1시간 표시 안함) */
    public int notiDisp;
	/** 공지제목 길이 */
    public int notiTitleLen;
	/** 공지제목 */
    public String notiTitle;
	/** 공지내용 길이 */
    public int notiContentLen;
	/** 공지내용 */
    public String notiContent;
	
	public CTR_IN04() {
		// Sizes follow the spec: show flag 1, display mode 2, title length 2, title, content
		// length 4, content. The fixed parts total 9 characters.
		int[] bodyFieldSizes = new int[]{1, 2, 2, -1, 4, -1};
		
		bodyFields = CFieldType.getFieldTypes((short) 1, bodyFieldSizes);
		
		CFieldType.setDataTypes(bodyFields, 2, 3, 5);
	}

	@Override
	public void parse(byte[] repBytes) throws Exception {
		super.parse(repBytes);
		
		if (bodyValueList == null)
			return;
		
		List<String> bodyValue = bodyValueList;

		int idx = 0;
		
		if (bodyValue.size() > 0) {
			notiYn = CResUtil.getStringValue(bodyValue, idx++);
			// 0 is NOT_DISP_UNCONDITIONAL; other values are kept exactly as received.
			notiDisp = CResUtil.getIntValue(bodyValue, idx++);
			notiTitleLen = CResUtil.getIntValue(bodyValue, idx++);
			notiTitle = CResUtil.getStringValue(bodyValue, idx++);
			notiContentLen = CResUtil.getIntValue(bodyValue, idx++);
			notiContent = CResUtil.getStringValue(bodyValue, idx++);
		}
	}
	
}
