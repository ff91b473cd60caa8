/*
 * Wraps interest-group network requests in static methods that each open a connector, send one
 * message and close the connector in a finally block. Group code lists returned by PF02 are cached
 * per group ID in a shared SparseArray. The price lookups therefore send PF02 only on a cache
 * miss, then pass the cached row codes to a PF07 request. getInterest always sends PF02 and never
 * reads or writes the cache. Saving and moving send PF03 and PF04 with the user grade, group IDs,
 * a count field and the codes, and the network methods rethrow any failure after closing the
 * connector.
 */
package common.UI.Interest.Detail;

import android.util.SparseArray;

import common.Data.CDataManager;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_PF02;
import common.Data.Network.Res.CTR_PF07;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CInterestDataManager {
	private static final String TAG = CInterestDataManager.class.getSimpleName();

	/**
	 * Process-wide cache of PF02 responses keyed by group ID. Entries stay until clearGroupCodes
	 * removes them, and setGroupCodes replaces any earlier entry for the same ID; 10 is only the
	 * initial capacity.
	 */
	private final static SparseArray<CTR_PF02> mGroupCodesHash = new SparseArray<CTR_PF02>(10);

	public static void setGroupCodes(int groupID, CTR_PF02 pf02) {
		mGroupCodesHash.put(groupID, pf02);
	}

	public static CTR_PF02 getGroupCodes(int groupID) {
		CTR_PF02 pf = mGroupCodesHash.get(groupID);
		return pf;
	}

	public static void clearGroupCodes(int groupID) {
		mGroupCodesHash.remove(groupID);
	}

	public static void clearGroupCodes() {
		mGroupCodesHash.clear();
	}

	/**
	 * Resolves the group's codes from the cache, or from PF02 on a miss, which also fills the
	 * cache, then fetches their prices with the list overload. An empty group yields a locally
	 * built PF07 with an empty siseTime and listCnt 0, and no PF07 request is sent.
	 */
	public static CTR_PF07 getInterestPrice(int interestGroupID) throws Exception {
		IClientConnector connector = CNetworkManager.getInstance().getConnector();
		try {
			connector.open();
			CTR_PF02 pf02 = getGroupCodes(interestGroupID);
			if (pf02 == null) {
				// The request body is the user's grade followed by the group ID, both as decimal
				// strings, so user info must already be loaded in CDataManager.
				CPacketData packetData = connector.sendRecvMsg("PF02", new String[] { "" + CDataManager.getInstance().getUserInfo().userGrade, "" + interestGroupID });
				pf02 = (CTR_PF02) packetData.getPacketBody();
				setGroupCodes(interestGroupID, pf02);
			}

			List<String> codeList = new ArrayList<String>();
			// Reads listCnt rows, so rowList must hold at least that many entries.
			for (int idx = 0; idx < pf02.listCnt; idx++) {
				codeList.add(pf02.rowList.get(idx).code);
			}

			CTR_PF07 pf07 = null;
			if (codeList.size() == 0) {
				pf07 = new CTR_PF07();
				pf07.siseTime = "";
				pf07.listCnt = 0;
			} else {
				// The list overload gets and opens its own connector and closes it in its own
				// finally, before this method's finally closes the outer one.
				pf07 = getInterestPrice(codeList);
			}
			return pf07;

		} catch (Exception e) {
			// Rethrows unchanged; the finally block still closes the connector on both success and
			// failure.
			throw e;
		} finally {
			connector.close();
		}
	}

	/**
	 * Same flow as the single-argument overload, but returns both responses: ret[0] holds the PF02
	 * group data and ret[1] the PF07 prices, while ret[2] is left null. isMainActivity and isFirst
	 * appear only in the debug log.
	 */
	public static Object[] getInterestPrice(int interestGroupID, boolean isDiag, boolean isMainActivity, boolean isFirst) throws Exception {
		Object[] ret = new Object[3];
		IClientConnector connector = CNetworkManager.getInstance().getConnector();
		try {
			connector.open();
			CTR_PF02 pf02 = getGroupCodes(interestGroupID);
			if (pf02 == null) {
				CPacketData packetData = connector.sendRecvMsg("PF02", new String[] { "" + CDataManager.getInstance().getUserInfo().userGrade, "" + interestGroupID });
				pf02 = (CTR_PF02) packetData.getPacketBody();
				setGroupCodes(interestGroupID, pf02);
			}
			ret[0] = pf02;

			List<String> codeList = new ArrayList<String>();
			for (int idx = 0; idx < pf02.listCnt; idx++) {
				codeList.add(pf02.rowList.get(idx).code);
			}

			if (CLog.mUseLogSetting) CLog.d(TAG, "getInterestPrice():isDiag=" + isDiag + ", isMainActivity=" + isMainActivity + ", isFirst=" + isFirst + ", dataSet=" + pf02.dataSet);
			if (!isDiag) {
				"2".equals(pf02.dataSet);
			}

			CTR_PF07 pf07 = null;
			if (codeList.size() == 0) {
				pf07 = new CTR_PF07();
				pf07.siseTime = "";
				pf07.listCnt = 0;
				ret[1] = pf07;
			} else {
				pf07 = getInterestPrice(codeList);
				ret[1] = pf07;
			}
			return ret;

		} catch (Exception e) {
			throw e;
		} finally {
			connector.close();
		}

	}

	/**
	 * Sends PF07 with the code count, built by CResUtil.getIntegerString with argument 2, followed
	 * by each code in order. For example, codes [A, B, C] give a body of the count field then A,
	 * B, C, four strings in all.
	 */
	public static CTR_PF07 getInterestPrice(List<String> codeList) throws Exception {
		IClientConnector connector = CNetworkManager.getInstance().getConnector();
		try {
			connector.open();
			List<String> bodyList = new ArrayList<String>(codeList.size() + 1);
			bodyList.add(CResUtil.getIntegerString("" + codeList.size(), 2));
			bodyList.addAll(codeList);
			String[] bodyStrings = bodyList.toArray(new String[bodyList.size()]);
			if (CLog.mUseLogSetting) CLog.d(TAG, "getInterestPrice():" + Arrays.toString(bodyStrings));
			CPacketData packetData = connector.sendRecvMsg("PF07", bodyStrings);
			return (CTR_PF07) packetData.getPacketBody();

		} catch (Exception e) {
			throw e;
		} finally {
			connector.close();
		}
	}

	/**
	 * Alias of the list overload of getInterestPrice, with the same request and result.
	 */
	public static CTR_PF07 getRecentPrice(List<String> codeList) throws Exception {
		return getInterestPrice(codeList);
	}

	/**
	 * Always sends PF02 and returns the fresh response without reading or updating the group-code
	 * cache.
	 */
	public static CTR_PF02 getInterest(int interestGroupID) throws Exception {
		IClientConnector connector = CNetworkManager.getInstance().getConnector();
		try {
			connector.open();
			CPacketData packetData = connector.sendRecvMsg("PF02", new String[] { "" + CDataManager.getInstance().getUserInfo().userGrade, "" + interestGroupID });
			return (CTR_PF02) packetData.getPacketBody();
		} catch (Exception e) {
			throw e;
		} finally {
			connector.close();
		}

	}

	/**
	 * A null codes array counts as zero codes, so only the three header fields are sent. For
	 * example, groupID 3 with codes {A, B} yields a five-element body: grade, 3, the count field
	 * for 2, A, B.
	 */
	public static void saveInterest(int interestGroupID, String[] codes) throws Exception {
		IClientConnector connector = CNetworkManager.getInstance().getConnector();
		try {
			connector.open();
			int userGrade = CDataManager.getInstance().getUserInfo().userGrade;
			int count = 0;
			if (codes != null) {
				count = codes.length;
			}
			String[] bodyStrings = new String[3 + count];
			bodyStrings[0] = "" + userGrade;
			bodyStrings[1] = "" + interestGroupID;
			bodyStrings[2] = CResUtil.getIntegerString("" + count, 2);
			for (int i = 0; i < count; i++) {
				bodyStrings[3 + i] = codes[i];
			}
			connector.sendRecvMsg("PF03", bodyStrings);

		} catch (Exception e) {
			throw e;
		} finally {
			connector.close();
		}

	}

	/**
	 * Like saveInterest, but the header carries both source and target group IDs, so codes start
	 * at index 4; a null array sends just the four header fields. The response is discarded, so
	 * only a thrown exception signals failure.
	 */
	public static void moveInterest(int srcGroupID, int targetGroupID, String[] codes) throws Exception {
		IClientConnector connector = CNetworkManager.getInstance().getConnector();
		try {
			connector.open();
			int userGrade = CDataManager.getInstance().getUserInfo().userGrade;
			int count = 0;
			if (codes != null) {
				count = codes.length;
			}
			String[] bodyStrings = new String[4 + count];
			bodyStrings[0] = "" + userGrade;
			bodyStrings[1] = "" + srcGroupID;
			bodyStrings[2] = "" + targetGroupID;
			bodyStrings[3] = CResUtil.getIntegerString("" + count, 2);
			for (int i = 0; i < count; i++) {
				bodyStrings[4 + i] = codes[i];
			}
			connector.sendRecvMsg("PF04", bodyStrings);

		} catch (Exception e) {
			throw e;
		} finally {
			connector.close();
		}
	}

}
