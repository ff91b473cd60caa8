/*
 * Tracks the action IDs of requests waiting to be answered in sendQueue, and received packets
 * tagged with an action ID in recvQueue. Each multi-step change holds lockObj. A caller registers
 * an ID with putSend, the receiving side stores the reply with putRecv, and take removes the
 * newest matching packet and then the send entry for that ID; cancel drops both sides.
 */
package common.Network.Connector;

import common.Data.Network.CPacketData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 송신 대기 actionID와 수신 데이터를 보관하고, 그 access를 lock하기 위해서 사용.
 *
 * 자식 클래스 참조 : 없음
 *
 */
public final class CConcurrentDataSet implements Serializable{
	private static final long serialVersionUID = 311330946173166260L;

	private static final String TAG = CConcurrentDataSet.class.getSimpleName();

	// sendQueue과 recvQueue을 포함하는 동시성 자원에 동시 접근을 막기 위한 락 객체
	private final Object lockObj = new Object();
	/**
	 * 큐 초기 용량
	 */
	private static final int QUEUE_SIZE = 10;

	protected final List<String> sendQueue = Collections.synchronizedList(new ArrayList<String>(QUEUE_SIZE));//TR 요청시-id방식
	protected final List<CPacketData> recvQueue = Collections.synchronizedList(new ArrayList<CPacketData>(QUEUE_SIZE));//TR 결과수신

	public CConcurrentDataSet(){}

	public void putSend(String actionID) {
		synchronized(lockObj) {
			sendQueue.add(actionID);
		}
	}

	public void removeSend(String actionID) {
		synchronized(lockObj) {
			// Scans from the end and stops at the first hit, so only the newest duplicate goes:
			// ["A","B","A"] becomes ["A","B"]; actionID must be non-null.
			for( int i=sendQueue.size()-1; i>=0; i-- ) {
				if( actionID.equals(sendQueue.get(i)) ) {
					sendQueue.remove(i);
					break;
				}
			}
		}
	}

	public void putRecv(String actionID, CPacketData packetData) {
		synchronized(lockObj) {
			// The packet's own action ID is overwritten with the given one, which is what take and
			// removeRecv later match on.
			packetData.setActionID(actionID);
			recvQueue.add(packetData);
		}
	}

	public void removeRecv(String actionID) {
		synchronized(lockObj) {
			for( int i=recvQueue.size()-1; i>=0; i-- ) {
				if( actionID.equals(recvQueue.get(i).getActionID()) ) {
					recvQueue.remove(i);
					break;
				}
			}
		}
	}

	public void cancel(String actionID) {
		removeSend(actionID);
		removeRecv(actionID);
	}

	public boolean hasSend(String actionID) {
		return sendQueue.contains(actionID);
	}

	public CPacketData take(String actionID) {
		CPacketData packetData = null;
		synchronized(lockObj) {
			for( int i=recvQueue.size()-1; i>=0; i-- ) {
				packetData = recvQueue.get(i);
				if( actionID.equals(packetData.getActionID()) ) {
					recvQueue.remove(i);
					break;
				}
				// Reset after each miss so that, when nothing matches, the method returns null
				// rather than the last packet it looked at.
				packetData = null;
			}
		}
		// The send entry is dropped only when a packet was actually found, so a failed take leaves
		// the request pending.
		if( packetData!=null ) {
			removeSend(actionID);
		}
		return packetData;
	}

	public void clear() {
		synchronized(lockObj) {
			sendQueue.clear();
			recvQueue.clear();
		}
	}

	public boolean isSendEmpty() {
		return sendQueue.isEmpty();
	}
}
