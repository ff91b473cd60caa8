/*
 * Decodes the EV07 response, a ticker and banner event record, from a flat byte array into public
 * fields: display flags, event id and dates, an optional ticker image, two corner points and an
 * optional web URL. The constructor fixes the field widths for the four-field request and the
 * fourteen-field response. parse advances a single cursor through the response in table order,
 * taking fixed fields by width and the image and URL by the counts decoded right before them.
 * Blank values get defaults, and debug logging is gated by CLog.mUseLogSetting.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CLog;
import common.Util.CResUtil;

/**
 * FE이벤트 티커/배너 공통 전문 클래스.
 * 
 */

public class CTR_EV07  extends CPacketBody {
	
	/** TR ID */
	public static final String ActionID = "EV07";
	
	/** 배너 노출여부 */
	public String eventYn;
	/** 이벤트 ID */
	public String eventId;
	/** 이벤트 시작일자 */
	public String startDate;
	/** 이벤트 종료일 */
	public String endDate;
	/** 티커 노출여부 */
	public String tickerImgYn;
	/** 티커 노출기간 */
	public int tickerDays;
	/** 티커 파일 크기 */
	public int tickerImgLen;
	/** 티커 제목줄 파일 */
	public byte[] tickerImg;
	/** 상담예약 버튼 시작점 X 좌표 */
	public int p1X;
	/** 상담예약 버튼 시작점 Y 좌표 */
	public int p1Y;
	/** 상담예약 버튼 끝점 X 좌표 */
	public int p2X;
	/** 상담예약 버튼 끝점 Y 좌표 */
	public int p2Y;
	/** URL 링크 길이 */
	public int mobWebUrlLen;
	/** URL 링크 */
	public String mobWebUrl;

	/**
	 * The request table has four entries of widths 1, 40, 1 and 2. In the response table, the
	 * negative entries mark the image length, image and URL slots.
	 */
	public CTR_EV07() {
		//-- 전송전문 필드타입 추가
		sendBodyFields = CFieldType.getFieldTypes(
				(short) 1, new int[] { 
				1, 40, 1, 2 //-- Body Field Length
				} );
		
		// 응답전문 필드타입 추가
		bodyFields = CFieldType.getFieldTypes(
				(short) 1, new int[] { 
				1, 4, 8, 8, 1, 1, -4, -1, 4, 4, 4, 4, 3, -1 //-- Body Field Length
				} );
		
		// Indexes 13 and 7 are the -1 entries of the response table, the URL and the ticker image,
		// which parse reads by their decoded lengths.
		CFieldType.setDataTypes(bodyFields, 2, new int[] {13});
		CFieldType.setDataTypes(bodyFields, 21, new int[] {7});
	}
	
	
	//-- Parcelable 인터페이스 구현
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	
	/**
	 * 바디부 파싱
	 */
	@Override
	public void parse(byte[] body) throws Exception {
		
		// With dataLength equal to the table widths, the fixed fields occupy bytes 0 to 22
		// (1+4+8+8+1+1 = 23), so the image length begins at offset 23.
		int bodyPtr = 0;
		
		//-- Body
		eventYn       = CResUtil.arrayToStringNoCharset(body, bodyPtr, bodyFields[0].dataLength);
		bodyPtr = bodyPtr + bodyFields[0].dataLength;
		eventId       = CResUtil.arrayToStringNoCharset(body, bodyPtr, bodyFields[1].dataLength);
		bodyPtr = bodyPtr + bodyFields[1].dataLength;

		startDate       = CResUtil.arrayToStringNoCharset(body, bodyPtr, bodyFields[2].dataLength);
		bodyPtr = bodyPtr + bodyFields[2].dataLength;
		// Blank or null dates fall back to "0" and a blank ticker flag falls back to "N", so these
		// three fields are never null after parsing.
		if(startDate == null || startDate.trim().length() == 0) startDate = "0";
		endDate       = CResUtil.arrayToStringNoCharset(body, bodyPtr, bodyFields[3].dataLength);
		bodyPtr = bodyPtr + bodyFields[3].dataLength;
		if(endDate == null || endDate.trim().length() == 0) endDate = "0";
		tickerImgYn       = CResUtil.arrayToStringNoCharset(body, bodyPtr, bodyFields[4].dataLength);
		bodyPtr = bodyPtr + bodyFields[4].dataLength;
		if(tickerImgYn == null || tickerImgYn.trim().length() == 0) tickerImgYn = "N";
		tickerDays       	= CResUtil.arrayToInteger(body, bodyPtr, bodyFields[5].dataLength);
		bodyPtr = bodyPtr + bodyFields[5].dataLength;
		// The step uses Math.abs because entry 6 is declared as -4; it moves the cursor 4 bytes
		// past the length value.
		tickerImgLen       	= CResUtil.bigByteToInt(body, bodyPtr);
		bodyPtr = bodyPtr + Math.abs(bodyFields[6].dataLength);
		
		if (CLog.mUseLogSetting) {
			CLog.d("CTR_EV07", "eventYn=" + eventYn);
			CLog.d("CTR_EV07", "eventId=" + eventId);
			CLog.d("CTR_EV07", "startDate=" + startDate);
			CLog.d("CTR_EV07", "endDate=" + endDate);
			CLog.d("CTR_EV07", "tickerImgYn=" + tickerImgYn);
			CLog.d("CTR_EV07", "tickerDays=" + tickerDays);
			CLog.d("CTR_EV07", "tickerImgLen=" + tickerImgLen);
		}
		
		// A zero, negative or oversized length skips the copy and leaves bodyPtr at the start of
		// the coordinates. For example, with 100 bytes left and tickerImgLen 120, no image is
		// stored.
		if(tickerImgLen > 0 && tickerImgLen <= body.length - bodyPtr) {
			tickerImg	= new byte[tickerImgLen];
			System.arraycopy(body, bodyPtr, tickerImg, 0, tickerImgLen);
			bodyPtr = bodyPtr + tickerImgLen;
		}
		
		// Entry 7 is consumed by the copy above, so parsing continues at entry 8 with four 4-byte
		// coordinates.
		p1X       	= CResUtil.arrayToInteger(body, bodyPtr, bodyFields[8].dataLength);
		bodyPtr = bodyPtr + bodyFields[8].dataLength;
		p1Y       	= CResUtil.arrayToInteger(body, bodyPtr, bodyFields[9].dataLength);
		bodyPtr = bodyPtr + bodyFields[9].dataLength;
		p2X       	= CResUtil.arrayToInteger(body, bodyPtr, bodyFields[10].dataLength);
		bodyPtr = bodyPtr + bodyFields[10].dataLength;
		p2Y       	= CResUtil.arrayToInteger(body, bodyPtr, bodyFields[11].dataLength);
		bodyPtr = bodyPtr + bodyFields[11].dataLength;

		mobWebUrlLen       	= CResUtil.arrayToInteger(body, bodyPtr, bodyFields[12].dataLength);
		bodyPtr = bodyPtr + bodyFields[12].dataLength;
		// The URL is read only when its decoded length is positive and within the remaining bytes;
		// otherwise mobWebUrl keeps its prior value.
		if(mobWebUrlLen > 0 && mobWebUrlLen <= body.length - bodyPtr) {
			mobWebUrl		= CResUtil.arrayToString(body, bodyPtr, mobWebUrlLen);
			bodyPtr = bodyPtr + mobWebUrlLen;
		}

		if (CLog.mUseLogSetting) {
			CLog.d("CTR_EV07", "p1X=" + p1X);
			CLog.d("CTR_EV07", "p1Y=" + p1Y);
			CLog.d("CTR_EV07", "p2X=" + p2X);
			CLog.d("CTR_EV07", "p2Y=" + p2Y);
			CLog.d("CTR_EV07", "mobWebUrlLen=" + mobWebUrlLen);
			CLog.d("CTR_EV07", "mobWebUrl=" + mobWebUrl);
		}
	}


}
