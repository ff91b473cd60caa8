/*
 * Keeps the app-wide interest-group state: ten renamable groups with IDs 1 to 10, a recent-search
 * group with ID 11, per-group stock lists and per-group stock counts. Group names are read from
 * and written to SharedPreferences through CPrefManager. Lists and counts live only in memory and
 * are filled by callers through addGroupInfo and getGroupCountHash. Getters load the ten groups on
 * first use and copy the counts into each group's eventCount before returning. Lists come in two
 * layouts: recent group first (index equals ID, recent at 0) or recent group last (index is ID
 * minus 1, recent at 10).
 */
package common.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class CInterestGroupManager
{
	private static CInterestGroupManager instance = null;
	
	private int currentInterestGroupID = DEFAULT_INTEREST_GROUP_ID;
	public static final String DEFAULT_INTEREST_GROUP_NAME = "그룹";			// 기본 그룹 명 (그룹1, 그룹2 ...)
	public static final int DEFAULT_INTEREST_GROUP_ID = 1;						// default에 해당하는 ID
	public static final int INTEREST_GROUP_COUNT = 10;							// 기본 관심 종목 저장 그룹 수
	public static final int INTEREST_ADDED_GROUP_COUNT = 11;					// 기본(변경가능) + 최근 검색 관심 종목 그룹 수
	
	private List<CInterestGroupInfo> interestGroupList = new ArrayList<CInterestGroupInfo>();
	
	private CInterestGroupInfo recentGroupInfo = new CInterestGroupInfo(CInterestGroupInfo.RECENT_GROUP_ID, CInterestGroupInfo.RECENT_GROUP_NAME);
	
	/**
	 * Maps group ID to stored stock count. getGroupCountHash returns this live map, so callers
	 * write into it directly and later getters copy from it.
	 */
	private SparseArray<Integer> groupCountHash = new SparseArray<Integer>();
	/**
	 * Maps group ID to that group's stock list, holding the caller's list object itself.
	 */
	private SparseArray<List<CEventInfo>> groupInfoHash = new SparseArray<List<CEventInfo>>();
	
	/**
	 * Creates the single shared instance on the first call; every later call returns that same
	 * object.
	 */
	public static CInterestGroupManager getInstance()
	{
		if(instance == null)
			instance = new CInterestGroupManager();
		
		return instance;
	}
	
	private CInterestGroupManager(){}
	
	public SparseArray<Integer> getGroupCountHash()
	{
		return groupCountHash;
	}
	
	/**
	 * Returns the stored list itself, so changes to it are shared. An unknown ID gets a fresh
	 * empty list that is not stored, so adding to that list changes nothing held here.
	 */
	public List<CEventInfo> getGroupInfoList(int groupID)
	{
		List<CEventInfo> groupInfo = groupInfoHash.get(groupID);
		
		return groupInfo == null ? new ArrayList<CEventInfo>() : groupInfo;
	}
	
	/**
	 * Replaces any earlier list for the ID with the caller's own list object, not a copy, so the
	 * caller's later edits show up here.
	 */
	public void addGroupInfo(int groupID, List<CEventInfo> groupInfo)
	{
		// 해당 group을 가지고 있는경우 삭제
		groupInfoHash.remove(groupID);
		// 넘어온 리스트를 직접 add한다.
		groupInfoHash.put(groupID, groupInfo);
	}
	
	/**
	 * Resets the current group and empties the list, so the next getInterestGroupList call reloads
	 * the names. Stored stock lists and counts are kept.
	 */
	public void clear()
	{
		currentInterestGroupID = DEFAULT_INTEREST_GROUP_ID;
		interestGroupList.clear();
	}
	
	/**
	 * Rebuilds the ten groups from preferences. The pre-increment makes i run from 1 to 10, so the
	 * keys are "_group_name1" to "_group_name10". A missing name defaults to "그룹" plus the number,
	 * e.g. "그룹3" for ID 3.
	 */
	public synchronized void load(Context context)
	{
		SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();
		CInterestGroupInfo interestGroupInfo = null;
		String groupName = DEFAULT_INTEREST_GROUP_NAME;
		String prefGroup = null;
		interestGroupList.clear();
		
		for(int i = 0; i < INTEREST_GROUP_COUNT; )
		{
			prefGroup = "_group_name" + ++i;													// pref group 설정
			groupName = pref.getString(prefGroup, DEFAULT_INTEREST_GROUP_NAME + i);
			interestGroupInfo = new CInterestGroupInfo(i, groupName);							// 순차적으로 interestGroupInfo 생성
			
			// 저장된 종목 개수로 update만 해준다.
			if(groupCountHash.indexOfKey(interestGroupInfo.interestGroupID) > -1)
				interestGroupInfo.eventCount = groupCountHash.get(interestGroupInfo.interestGroupID);
			
			interestGroupList.add(interestGroupInfo);
		}
	}
	
	/**
	 * Writes each group's name under "_group_name" plus its ID and commits synchronously. The
	 * in-memory list is not touched here.
	 */
	public void save(Context context, List<CInterestGroupInfo> interestGroupInfo)
	{
		SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();
		SharedPreferences.Editor prefEdit = pref.edit();
		String prefGroup = null;
		CInterestGroupInfo group = null;
		
		for(int i = 0, size = interestGroupInfo.size(); i < size; i++)
		{
			group = interestGroupInfo.get(i);
			
			prefGroup = "_group_name" + group.interestGroupID;
			prefEdit.putString(prefGroup, group.interestGroupName);
		}
		
		prefEdit.commit();
	}
	
	/**
	 * An empty list triggers load, so after clear the next call rereads the names.
	 */
	public List<CInterestGroupInfo> getInterestGroupList(Context context)
	{
		if(interestGroupList.size() == 0) load(context);
		
		CInterestGroupInfo interestGroupInfo = null;
		
		for(int i = 0, size = interestGroupList.size(); i < size; i++)
		{
			interestGroupInfo = interestGroupList.get(i);
			
			// 저장된 종목 개수로 update만 해준다.
			if(groupCountHash.indexOfKey(interestGroupInfo.interestGroupID) > -1)
				interestGroupInfo.eventCount = groupCountHash.get(interestGroupInfo.interestGroupID);
		}
		
		return interestGroupList;
	}
	
	// 최근 검색 종목 리스트 가져오기
	public List<CInterestGroupInfo> getRecentInterestGroupList(Context context)
	{
		// Returns a new list with the recent-search group at index 0 followed by the groups, so a
		// group's position equals idToIndex of its ID.
		List<CInterestGroupInfo> recentGroupList = new ArrayList<CInterestGroupInfo>();
		
		// 우선적으로 최근 검색 리스트를 구성하며 해당 리스트를 업데이트
		if(groupCountHash.indexOfKey(recentGroupInfo.interestGroupID) > -1)
			recentGroupInfo.eventCount = groupCountHash.get(recentGroupInfo.interestGroupID);
		
		recentGroupList.add(recentGroupInfo);
		
		recentGroupList.addAll(getInterestGroupList(context));
		
		return recentGroupList;
	}
	
	// 최근 검색 기본 그룹이 추가된 형태의 리스트 가져오기
	public List<CInterestGroupInfo> getAddedInterestGroupList(Context context)
	{
		// Builds the same recent-first layout as getRecentInterestGroupList.
		List<CInterestGroupInfo> recentGroupList = new ArrayList<CInterestGroupInfo>();
		
		// 저장된 종목 개수로 update만 해준다.
		if(groupCountHash.indexOfKey(recentGroupInfo.interestGroupID) > -1)
			recentGroupInfo.eventCount = groupCountHash.get(recentGroupInfo.interestGroupID);
		
		recentGroupList.add(recentGroupInfo);
		
		recentGroupList.addAll(getInterestGroupList(context));
		
		return recentGroupList;
	}
	
	/**
	 * Replaces the held list with the caller's object itself, not a copy.
	 */
	public void setInterestGroupList(List<CInterestGroupInfo> kewGroupDrawList)
	{
		this.interestGroupList = kewGroupDrawList;
	}
	
	// 최근 검색을 마지막에 포함하여 리스트를 다시 생성 후 리턴
	public CInterestGroupInfo getRecentInterestGroupInfoByID(int interestGroupID)
	{
		// Uses the recent-last layout: ID 11 maps to index 10 and any other ID k to k minus 1, so
		// ID 3 reads position 2. IDs that map outside 0 to 10 give null. A valid index also needs
		// all ten groups already loaded, because only the recent group is appended here.
		int index = CInterestGroupInfo.idToIndexforEdit(interestGroupID);
		
		if(index >= 0 && index < INTEREST_ADDED_GROUP_COUNT)
		{
			List<CInterestGroupInfo> resultList = new ArrayList<CInterestGroupInfo>();
			resultList.addAll(interestGroupList);
			resultList.add(recentGroupInfo);
			CInterestGroupInfo resultInfo = resultList.get(index);

			// 저장된 종목 개수로 update만 해준다.
			if(groupCountHash.indexOfKey(resultInfo.interestGroupID) > -1)
				resultInfo.eventCount = groupCountHash.get(resultInfo.interestGroupID);
			
			return resultInfo;
		}
		else
			return null;
	}
	
	// 최근 검색을 처음에 포함하여 리스트를 재생성 후 리턴.(index에 따라 알맞게)
	public CInterestGroupInfo getAddedInterestGroupInfoByID(int interestGroupID)
	{
		// Uses the recent-first layout: ID 11 maps to index 0 and any other ID k to index k, so ID
		// 3 reads position 3. The list must already hold all ten groups for every index to exist.
		int index = CInterestGroupInfo.idToIndex(interestGroupID);
		
		if(index >= 0 && index < INTEREST_ADDED_GROUP_COUNT)
		{
			List<CInterestGroupInfo> resultList = new ArrayList<CInterestGroupInfo>();
			resultList.add(recentGroupInfo);
			resultList.addAll(interestGroupList);
			CInterestGroupInfo resultInfo = resultList.get(index);

			// 저장된 종목 개수로 update만 해준다.
			if(groupCountHash.indexOfKey(resultInfo.interestGroupID) > -1)
				resultInfo.eventCount = groupCountHash.get(resultInfo.interestGroupID);
			
			return resultInfo;
		}
		else
			return null;
	}

	
	public int getCurrentInterestGroupID()
	{
		return currentInterestGroupID;
	}

	public void setCurrentInterestGroupID(int currentInterestGroupID)
	{
		this.currentInterestGroupID = currentInterestGroupID;
	}
}
