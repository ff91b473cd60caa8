package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * Response to IN02 with upgrade info. When the body is null or empty, every field keeps its
 * default value.
 */
public class CTR_IN02 extends CPacketBody {
//	IN02	업그레이드 정보 요청
//	IN02	업그레이드 정보자료
//  업그레이드유형	N1		업어르이드 유형 N..필수 업그래이드 필요시 메시지 출력 하고 앱을 종료한다.
//  																		C..비필수 업그레이드		업데이트 하시겠습니까? 질문									
//  																		F..필수 업그레이드 버전읍데이트 없으면 업데이트 메시지 뛰우고 앱을 종료
//		업그레이드 메세지 출력유무		N2		화면에 업그레이드 메시지를 디스플레이 할것인지 유무 0:무조건출력, 1:24시간 이내에 출력하지 않음
//		업그레이드 메세지 길이		N4		업그레이드 메세지 길이
//		업그레이드 메세지				N..업서그레이드 메세지 길이 / 업그레이드 유형이 필수나 비필수시에	
//		다운로드 URL 길이				N4		다운로드 URL 길이
//		다운로드 URL					N..URL 길이  / 업그레이드 유형이 필수나 비필수시에		
	
	public static final String ActionID = "IN02";

    /** 업어르이드 유형 N..필수 업그래이드 */
    public static final String UPGRAGE_TYPE_N = "N";	
    /** 비필수 업그레이드	*/										
    public static final String UPGRAGE_TYPE_C = "C";
    /** 필수 업그레이드*/									
    public static final String UPGRAGE_TYPE_F = "F";
    

    
    
    /** 업어르이드 유형 N..필수 업그래이드 */
    public String upgradeType;
    /** 업그레이드 메세지 출력유무 */
    public int upgradeDisp;
    /** 업그레이드 메세지 길이 */
    public int upgradeMsgLen;
    /** 업그레이드 메세지 */
    public String upgradeMsg;
    /** 다운로드 URL 길이 */
    public int downUrlLen;
    /** 다운로드 URL */
    public String downUrl;
	
    
	public CTR_IN02() {
		// Sizes follow the spec order: type 1, display flag 2, message length 4, message, URL
		// length 4, URL. The fixed parts total 11 characters.
		int[] bodyFieldSizes = new int[]{1, 2, 4, -1, 4, -1};
		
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
			upgradeType = CResUtil.getStringValue(bodyValue, idx++);
			upgradeDisp = CResUtil.getIntValue(bodyValue, idx++);
			// The length is stored as received and is not compared with the message read next.
			upgradeMsgLen = CResUtil.getIntValue(bodyValue, idx++);
			upgradeMsg = CResUtil.getStringValue(bodyValue, idx++);
			downUrlLen = CResUtil.getIntValue(bodyValue, idx++);
			downUrl = CResUtil.getStringValue(bodyValue, idx++);
		}
	}
	
}
