package common.UI.Menu;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import common.UI.Order.CMainStockFirmManager;

import java.util.ArrayList;

/**
 * 메뉴 Stack을 관리하기 위한 클래스
 */
public class CIntegerUniqueStack implements Parcelable {

	public ArrayList<Integer> _dataSource;

	/**
	 * Class Constructor
	 */
	public CIntegerUniqueStack() {
		_dataSource = new ArrayList<Integer>();
	}

	/**
	 * 스택추가. 중복적으로 입력된 값은 기존 데이터를 삭제하고, 새로운 순번을 부여
	 * 
	 * @param newItem
	 **/
	public void push(Integer newItem) {
		// Breaking right after remove keeps the iterator from advancing over the modified list.
		// Each value is kept at most once: pushing 1 onto [1, 2, 3] gives [2, 3, 1].
		for (Integer i : _dataSource) {
			if (i.equals(newItem)) {
				_dataSource.remove(i);
				break;
			}
		}
		_dataSource.add(newItem);
	}

	/**
	 * 스택의 LIFO순번에 따라서 데이터를 반환. 마지막 추가된 데이터가 반환
	 * 
	 * @return 마지막 추가된 데이터, 비어있으면 null
	 */
	public Integer pop() {
		if (size() == 0)
			return null;

		Integer result = _dataSource.get(_dataSource.size() - 1);
		// remove(Object) drops the first equal element. Because push keeps values unique, that
		// element is the top.
		_dataSource.remove(result);
		return result;
	}

	/**
	 * 마지막 추가된 데이터를 반환
	 * 
	 * @return 마지막 추가된 데이터, 비어있으면 null
	 */
	public Integer peek() {
		if (size() == 0)
			return null;
		return _dataSource.get(_dataSource.size() - 1);
	}

	/**
	 * 스택 크기 반환
	 * 
	 * @return 스택 크기
	 */
	public int size() {
		return _dataSource.size();
	}

	/**
	 * 스택을 모두 삭제
	 */
	public void clear() {
		_dataSource.clear();
	}

	/**
	 * MainStockFirm용 메뉴의 Stack 삭제. 그 외 메뉴는 하위 Stack에서 정리함
	 * 
	 * @param subStackMap
	 *            - Key별 메뉴 스택
	 */
	public void clearMainStock(SparseArray<CMenuItemUniqueStack> subStackMap) {
		int key;
		CMenuItemUniqueStack subItem;

		// Walks from the end so removing by index does not skip elements. MainStockFirm keys leave
		// both this stack and the map, while other keys only have their sub-stack trimmed.
		for (int i = _dataSource.size() - 1; i >= 0; i--) {
			if (_dataSource.get(i) == null)
				continue;

			key = _dataSource.get(i).intValue();

			if (CMainStockFirmManager.getInstance().isMenuForMainStockFirm(key)) {
				_dataSource.remove(i);
				subStackMap.remove(key);
			} else {
				subItem = subStackMap.get(key);
				if (subItem != null)
					subItem.clearMainStock();
			}
		}
	}

	/**
	 * KeyID를 가지고 있는지 알린다.
	 * 
	 * @param viewID
	 *            - FocusID
	 * @return 중복있을 경우 true, 없을 경우 false 반환
	 */
	public boolean contains(Integer viewID) {
		for (Integer i : _dataSource) {
			if (i.equals(viewID))
				return true;
		}
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// An empty stack writes only the 0 count, and createFromParcel then reads no array.
		if (_dataSource == null || _dataSource.size() == 0) {
			dest.writeInt(0);
		} else {
			dest.writeInt(_dataSource.size());

			int[] destArray = new int[_dataSource.size()];
			for (int i = 0; i < _dataSource.size(); i++) {
				destArray[i] = _dataSource.get(i);
			}

			dest.writeIntArray(destArray);
		}
	}

	public static final Parcelable.Creator<CIntegerUniqueStack> CREATOR = new Parcelable.Creator<CIntegerUniqueStack>() {
		public CIntegerUniqueStack createFromParcel(Parcel src) {
			CIntegerUniqueStack result = new CIntegerUniqueStack();
			result._dataSource = new ArrayList<Integer>();
			int size = src.readInt();
			if (size > 0) {
				int[] srcArray = new int[size];
				src.readIntArray(srcArray);

				for (int i : srcArray) {
					result._dataSource.add(i);
				}
			}
			return result;
		}

		public CIntegerUniqueStack[] newArray(int size) {
			return new CIntegerUniqueStack[size];
		}
	};
}
