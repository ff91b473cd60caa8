package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

public class CTR_IN12 extends CPacketBody {
//	IN12	퇴직연금거래 공지 / 퇴직연금결제(미체결내역) / 퇴직연금결제(전체이체내역) 클릭 시 로그 기록을 위한 기본 정보
//	IN12	안함
//	전문코드		A24		(공지 : I246 / 미체결내역 : I634 / 전체이체내역 : I231)
//	로그인 구분		A24		(나의 자산 로드 성공 후 ‘Global variable’에서 갖고 있는 고객의 기본 정보 (HW00250)용)
//	Connection Mode 구분	A1		푸싱 설정 콤보박스 선택 결과 현재 콤보에 설정된 값 (0~3) 
//	고객 등급 코드		A1		각 증권사 고객 등급 코드 (P~.W.)
	public static final String ActionID = "IN12";

	public CTR_IN12() {
		// Request layout only: two 24-character fields, then two 1-character fields, 50 characters
		// in all. The reply is ignored.
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{24, 24, 1, 1});
	}

	@Override
	public void parse(byte[] repBytes) throws Exception {
		
	}

}
