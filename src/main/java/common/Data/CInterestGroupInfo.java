package common.Data;

import common.Util.CLog;

public class CInterestGroupInfo extends CBaseData implements Comparable<CInterestGroupInfo>
{
	private static final String TAG = "CInterestGroupInfo";
	
	public static final String RECENT_GROUP_NAME = "최근검색종목";
	
	public int interestGroupID;												// 그룹 아이디
	public String interestGroupName;										// 그룹 명
	
	// 그룹 ID 관련
	public static final int INTEREST_NORMAL_MAX_COUNT = 15;					// 관심 종목 최대 저장 개수(15)
	public static final int INTEREST_CERT_MAX_COUNT = 30;					// 인증 사용자 관심 종목 최대 저장 개수(공시 좋아요 등록 최대 개수 30)
	/**
	 * Set one past the ten regular group IDs (1 to 10), so it never collides with them.
	 */
	public static final int RECENT_GROUP_ID = 11;							// 최근 검색 그룹 ID = 11
	
	public int eventCount;													// 해당 그릅에 등록된 이벤트 개수
	
	public CInterestGroupInfo(int interestGroupID, String interestGroupName)
	{
		this.interestGroupID = interestGroupID;
		this.interestGroupName = interestGroupName;
	}
	
	/** ID 순서대로 정렬할 때 */
	@Override
	public int compareTo(CInterestGroupInfo another)
	{		
		int compareRet = 0;
		
		if(this.interestGroupID > another.interestGroupID)
			compareRet =  1;
		else if(this.interestGroupID < another.interestGroupID)
			compareRet = -1;
		else 
			compareRet =  0;
		
		return compareRet;
	}
	
	/**
	 * Layout with the recent group first: index 0 gives ID 11, and any other index is returned
	 * unchanged, so index 3 gives ID 3.
	 */
	public static int indexToID(int idx)
	{
		// 최근 검색 그룹 문제
		int id = 0;
		
		if(idx == 0)
			id = RECENT_GROUP_ID;
		else
			id = idx;
		
		if(CLog.mUseLogSetting) CLog.i(TAG, "indexToID." + "id=" + id + ", idx=" + idx);
		return id;
	}
	
	/**
	 * Inverse of indexToID: ID 11 gives 0, and any other ID is returned unchanged.
	 */
	public static int idToIndex(int id)
	{
		int idx = 0;
		if(id == RECENT_GROUP_ID)
			idx = 0;
		else
			idx = id;
		
		if(CLog.mUseLogSetting) CLog.i(TAG, "idToIndex." + "id=" + id + ", idx=" + idx);
		return idx;
	}
	
	public static int indexToIDforEdit(int idx)
	{
		// 최근 검색 그룹 문제
		int id = 0;
		
		if(idx == CInterestGroupManager.INTEREST_GROUP_COUNT)
			id = RECENT_GROUP_ID;
		else
			id = idx + 1;
		
		if(CLog.mUseLogSetting) CLog.i(TAG, "indexToIDforEdit." + "id=" + id + ", idx=" + idx);
		return id;
	}
	
	/**
	 * Layout with the recent group last: ID 11 gives 10 (INTEREST_GROUP_COUNT), and any other ID n
	 * gives n - 1, so ID 1 gives 0.
	 */
	public static int idToIndexforEdit(int id)
	{
		int idx = 0;
		if(id == RECENT_GROUP_ID)
			idx = CInterestGroupManager.INTEREST_GROUP_COUNT;
		else
			idx = id - 1;
		
		if(CLog.mUseLogSetting) CLog.i(TAG, "idToIndexforEdit." + "id=" + id + ", idx=" + idx);
		return idx;
	}
}
