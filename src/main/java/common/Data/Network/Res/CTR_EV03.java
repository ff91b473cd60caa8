package common.Data.Network.Res;

import android.graphics.Bitmap;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * FE이벤트 티커 리스트 공통 전문 클래스.
 * 
 */

public class CTR_EV03  extends CPacketBody {
	
	/** TR ID */
	public static final String ActionID = "EV03";
	
	
	/** 건수 */
	public int listCnt;
	/** 개별 row 데이터 */
	public List<RowData> rowList = null;
	
	
	/**
	 * The header is a 2-digit row count. Each row holds an event ID (4), a display type (1), a
	 * 4-byte binary image length, the image, a 3-digit URL length and the URL.
	 */
	public CTR_EV03() {
		// 응답전문 필드타입 추가
		bodyFields = CFieldType.getFieldTypes(
				(short) 1, new int[] { 
				2 //-- Body Field Length
				} );
	
		
		// 개별(반복) 필드타입 추가
		bodyRowFields = CFieldType.getFieldTypes(
				(short) 1, new int[] { 
				4, 1, -4, -1, 3, -1 //-- Body Field Length
				} );
		// Type 5 is set on the URL at index 5 and type 21 on the image bytes at index 3.
		CFieldType.setDataTypes(bodyRowFields, 2, new int[] {5});
		CFieldType.setDataTypes(bodyRowFields, 21, new int[] {3});

		
		//-- 필요 항목 객체 생성
		rowList	= new ArrayList<>();
	}
	
	
	
	/**
	 * 바디부 파싱
	 */
	@Override
	public void parse(byte[] body) throws Exception {
		int bodyPtr = 0;

		//-- Body
		listCnt			= CResUtil.arrayToInteger(body, bodyPtr, bodyFields[0].dataLength);
		bodyPtr = bodyPtr + bodyFields[0].dataLength;

		//-- 개별 항목 데이터
		rowList.clear();
		// These are the fixed bytes per row without the image and URL: 4 + 1 + 4 + 3 = 12.
		int rowHeadLen = bodyRowFields[0].dataLength + bodyRowFields[1].dataLength
				+ Math.abs(bodyRowFields[2].dataLength) + Math.abs(bodyRowFields[4].dataLength);
		// The loop stops early when fewer than 12 bytes remain, so rowList can hold fewer rows
		// than listCnt.
		for(int i = 0;i < listCnt && bodyPtr + rowHeadLen <= body.length;i++) {
			RowData rowData = new RowData();
			rowData.eventId			= CResUtil.arrayToStringNoCharset(body, bodyPtr, bodyRowFields[0].dataLength);
			bodyPtr = bodyPtr + bodyRowFields[0].dataLength;
			rowData.dispType		= CResUtil.arrayToStringNoCharset(body, bodyPtr, bodyRowFields[1].dataLength);
			bodyPtr = bodyPtr + bodyRowFields[1].dataLength;
			rowData.bannerImgLen	= CResUtil.bigByteToInt(body, bodyPtr);
			bodyPtr = bodyPtr + Math.abs(bodyRowFields[2].dataLength);

			
			// An invalid image length leaves bannerImg null and bodyPtr unmoved. bannerBitmap is
			// never filled here.
			if(rowData.bannerImgLen > 0 && rowData.bannerImgLen <= body.length - bodyPtr) {
				rowData.bannerImg	= new byte[rowData.bannerImgLen];
				System.arraycopy(body, bodyPtr, rowData.bannerImg, 0, rowData.bannerImgLen);
				bodyPtr = bodyPtr + rowData.bannerImgLen;
			}
			rowData.eventUrlLen	= CResUtil.arrayToInteger(body, bodyPtr, bodyRowFields[4].dataLength);
			bodyPtr = bodyPtr + Math.abs(bodyRowFields[4].dataLength);
			// Unlike the image check, a URL length of zero also passes here.
			if(rowData.eventUrlLen >= 0 && rowData.eventUrlLen <= body.length - bodyPtr) {
				rowData.eventUrl	= CResUtil.arrayToString(body, bodyPtr, rowData.eventUrlLen);
				bodyPtr = bodyPtr + rowData.eventUrlLen;
			}

			rowList.add(rowData);
		}//for(int i = 0;i < listCnt;i++)
	}
	
	/**
	 * 개별 항목 데이터 클래스
	 */
	public static class RowData extends CBaseData {
		/** Event Id */
		public String eventId;
		/** 노출 형태 */
		public String dispType;
		/** 이미지 크기 */
		public int  bannerImgLen;
		/** 배너 이미지 */
		public byte[] bannerImg;
        /** 배너 비트맵 */
		public Bitmap bannerBitmap;
		/** URL 링크 길이 */
		public int  eventUrlLen;
		/** URL 링크 */
		public String eventUrl;
	}

}
