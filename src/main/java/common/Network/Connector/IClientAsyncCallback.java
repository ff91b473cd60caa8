package common.Network.Connector;

import common.Data.Network.CPacketData;

import java.util.ArrayList;
import java.util.List;

/**
 * 클라이언트 접속기에서비동기로 발송된 데이타를 기다리는 Callback객체
 */
public abstract class IClientAsyncCallback {
	private long putTime;// 처리완료 시간
	private final List<String> reqList = new ArrayList<String>();// 요청큐
	private static final int MAX_COUNT = 10;// 요청큐 최대카운트

	/**
	 * 처리완료 또는 에러가 발생하였을때 수행
	 */
	public void onReceived(CPacketData cData) {
		reqList.remove(cData.getPacketHeader().getKeyString());
	}

	public void onError(String trcode, String keyString,
			String errorMsg) {
		reqList.remove(keyString);
	}

	/**
	 * 요청큐
	 * 
	 * @function putInfo
	 * @param headerKeyString
	 * @param futureTime
	 */
	public void putInfo(String headerKeyString, long futureTime) {
		if (reqList.size() >= MAX_COUNT) {
			// 오래된 요청부터 삭제하여 추가 후에도 최대 개수를 넘지 않게 한다.
			for (int i = reqList.size() - MAX_COUNT; i >= 0; i--)
				reqList.remove(i);
		}

		putTime = futureTime;
		reqList.add(headerKeyString);
	}

	public boolean isContains(String headerKeyString) {
		return reqList.contains(headerKeyString);
	}

	public void remove(String headerKeyString) {
		reqList.remove(headerKeyString);
	}

	public void clear() {
		reqList.clear();
	}

	public long getPutTime() {
		return putTime;
	}

	public int getRemainCount() {
		return reqList.size();
	}
}
