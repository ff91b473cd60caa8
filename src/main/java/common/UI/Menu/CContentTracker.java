package common.UI.Menu;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import common.Util.CLog;

/**
 * Content View 및 Menu Tree 추적용 Class
 * 
 * 
 */
public class CContentTracker implements Parcelable {
	private static final String TAG = CContentTracker.class.getSimpleName();

	/**
	 * Stack 구조의 CMenuItemInfo를 저장하는 Map Data
	 */
	private SparseArray<CMenuItemUniqueStack> _subStackMap;
	/**
	 * Stack 구조의 Map Key값을 저장
	 */
	private CIntegerUniqueStack _mainStack;

	/**
	 * Class Constructors.
	 */
	public CContentTracker() {
		// Data 둘다 비워 놓는다.
		_mainStack = new CIntegerUniqueStack();
		_subStackMap = new SparseArray<CMenuItemUniqueStack>();
	}

	/**
	 * Tracking Data를 추가한다. ( ViewID Key가 이미 있고 최상위가 아니라면 기존데이터는 지우고 새로운 데이터를 갱신함 )
	 * 
	 * @param key
	 *            - ViewID
	 * @param newItem
	 *            - Tracking Data
	 */
	public void insertTracking(int key, final CMenuItemInfo newItem) {

		// Every key in _mainStack must have a sub-stack here, because getBackTracking and
		// getCurrentTracking read it without a null check.
		if (_subStackMap.get(key) == null) {
			// Not Initialize
			_subStackMap.put(key, new CMenuItemUniqueStack());
		}

		// New key: pushed. Key present but not on top: moved to the top with its sub-stack
		// cleared, so its levels restart. Key already on top: only gets the new item.
		if (!_mainStack.contains(key)) {
			// 없는 경우는 그냥 Push.
			_mainStack.push(key);
		} else if (_mainStack.peek().intValue() != key) {
			// 내가 활성화 되있다가 새로 Focusing되었다면 subMenu의 Level은 리셋되어야 한다.
			_mainStack.push(key);
			_subStackMap.get(key).clear();
		}

		_subStackMap.get(key).push(newItem);

		CLog.d(TAG, "============== insertTracking Action State\n");
		CLog.d(TAG, toString());
	}

	/**
	 * 이전 Action Tracking Data값을 갖고 온다.
	 * 
	 * @return CMenuItemInfo
	 */
	public CMenuItemInfo getBackTracking() {
		// 쌓여 있는 것이 없으면 null.
		if (_mainStack.size() == 0)
			return null;

		// Example: main [A, B], B holding [x], A holding [p, q]. x is popped, B leaves the main
		// stack, and q is returned with main [A]. If B held [x, y], y would be popped and x
		// returned.
		int mainIndex = _mainStack.peek().intValue();

		// 현재 KeyID가 단 한개 남은 경우는 Top으로 이동
		if (_subStackMap.get(mainIndex).size() == 1) {
			_subStackMap.get(mainIndex).pop();

			// MainStack pop
			_mainStack.pop();

			// Keys with empty sub-stacks are dropped until a non-empty one is found or the main
			// stack is empty.
			while (true) {
				if (_mainStack.size() == 0)
					break;

				mainIndex = _mainStack.peek();

				// substack이 비어있지 않으면 그 값을 반환하고, 비어있으면 pop해서 계속 찾는다.
				if (_subStackMap.get(mainIndex).size() > 0)
					break;

				_mainStack.pop();
			}

			// 최종적으로 Peek로 가져온다.
			if (_mainStack.size() == 0) {
				CLog.d(TAG, "============== getBackTracking Action State\n");
				CLog.d(TAG, "Not Find!!!!\n");
				CLog.d(TAG, toString());
				return null;
			}

			CLog.d(TAG, "============== getBackTracking Action State\n");
			CLog.d(TAG, toString());
			return _subStackMap.get(mainIndex).peek();
		}

		// Pop Action
		_subStackMap.get(mainIndex).pop();

		CLog.d(TAG, "============== getBackTracking Action State\n");
		CLog.d(TAG, toString());
		return _subStackMap.get(mainIndex).peek();
	}

	/**
	 * MainStack에서 MainStockFirm용 메뉴의 Tracking을 삭제한다.
	 */
	public void clearMainStockTracking() {
		if (_mainStack.size() > 0) {
			_mainStack.clearMainStock(_subStackMap);
		}
	}
	
	/**
	 * 현재 저장된 CMenuItemInfo값을 갖고온다.
	 * 
	 * @return CMenuItemInfo
	 */
	public CMenuItemInfo getCurrentTracking() {
		// An empty main stack gives null.
		if (_mainStack.peek() == null) {
			return null;
		}

		CMenuItemUniqueStack subStack = _subStackMap
				.get(_mainStack.peek().intValue());

		return subStack.peek();
	}

	/**
	 * Tracking 데이터를 모두 삭제한다.
	 */
	public void clearTracking() {
		_subStackMap.clear();
		_mainStack.clear();
	}

	/**
	 * Tracking Data를 String 형태로 반환한다.
	 * 
	 * @return Tracking 상태 문자열
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("\n");
		result.append("========================  CContentTracker State  ==============================\n");

		if (_mainStack == null || _mainStack._dataSource == null
				|| _mainStack.size() <= 0 || _subStackMap == null
				|| _subStackMap.size() <= 0) {
			result.append("-- Exception!!! : Map is not Defined...\n");
		} else {
			// 데이터 뽑기
			int mainSize = _mainStack.size();
			int subSize = _subStackMap.size();

			result.append("MainStack Size : " + mainSize + ", SubStack Size : "
					+ subSize + "\n");
			result.append("Menu Stack Info(Top to Bottom)\n");

			for (int i = _mainStack.size() - 1; i >= 0; i--) {
				CMenuItemUniqueStack subStack;

				if (_mainStack == null || _mainStack._dataSource == null
						|| _subStackMap == null) {
					result.append("-- Exception!!! : subStatck Map is not Defined...\n");
					break;
				}

				if (_mainStack._dataSource.get(i) == null) {
					result.append("- MainIndexViewId is not found.\n");
					continue;
				}

				result.append("- MainIndexViewId : "
						+ _mainStack._dataSource.get(i) + "\n");

				subStack = _subStackMap.get(_mainStack._dataSource.get(i)
						.intValue());

				if (subStack == null || subStack._dataSource == null
						|| subStack._dataSource.size() == 0) {
					result.append("-- (" + i
							+ ") Sub-MenuInfo is not Defined or Empty.. \n");
					continue;
				}

				for (int j = subStack.size() - 1; j >= 0; j--) {
					result.append("-- " + subStack._dataSource.get(j).viewID
							+ " / " + subStack._dataSource.get(j).label + "\n");
				}
			}
		}

		result.append("========================  CContentTracker finish  =============================\n");

		return result.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (_mainStack == null)
			return;

		// Order must match createFromParcel: the main stack, then the entry count, then one key
		// and its sub-stack per entry.
		dest.writeParcelable(_mainStack, 0);

		if (_subStackMap == null)
			return;

		int count = _subStackMap.size();

		dest.writeInt(count);

		for (int i = 0; i < count; i++) {
			final int key = _subStackMap.keyAt(i);
			dest.writeInt(key);
			dest.writeParcelable(_subStackMap.get(key), 0);
		}
	}

	public static final Parcelable.Creator<CContentTracker> CREATOR = new Parcelable.Creator<CContentTracker>() {
		@Override
		public CContentTracker createFromParcel(Parcel source) {
			CContentTracker result = new CContentTracker();
			result._mainStack = source.readParcelable(CIntegerUniqueStack.class
					.getClassLoader());

			result._subStackMap = new SparseArray<CMenuItemUniqueStack>();
			int count = source.readInt();

			for (int i = 0; i < count; i++) {
				final int key = source.readInt();
				final CMenuItemUniqueStack value = source
						.readParcelable(CMenuItemUniqueStack.class
								.getClassLoader());

				result._subStackMap.put(key, value);
			}

			return result;
		}

		@Override
		public CContentTracker[] newArray(int size) {
			return new CContentTracker[size];
		}
	};
}
