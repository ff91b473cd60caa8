/*
 * Keeps CMenuItemInfo entries in a list used as a stack whose top is the last element. Through
 * push, each viewID appears only once, because pushing an item whose viewID is already present
 * first removes the earlier entry and then adds the new one on top. pop and peek return null when
 * the list is empty. The whole list travels through a Parcel as a typed list.
 */
package common.UI.Menu;

import android.os.Parcel;
import android.os.Parcelable;

import common.UI.Order.CMainStockFirmManager;

import java.util.ArrayList;

public class CMenuItemUniqueStack implements Parcelable {

	public ArrayList<CMenuItemInfo> _dataSource;
	
	public CMenuItemUniqueStack() {
		_dataSource = new ArrayList<CMenuItemInfo>();
	}
	
	public void push(CMenuItemInfo menuItem) {
		for (CMenuItemInfo item : _dataSource) {
			if (item.viewID == menuItem.viewID) {
				// The break is required: continuing the for-each after removing from the list
				// would throw ConcurrentModificationException.
				_dataSource.remove(item);
				break;
			}
		}
		_dataSource.add(menuItem);
	}
	
	public CMenuItemInfo pop() {
		if (this.size() == 0) {
			return null;
		}
		
		CMenuItemInfo item = _dataSource.get(_dataSource.size() - 1);
		_dataSource.remove(item);
		
		return item;
	}	
	
	public CMenuItemInfo peek() {
		
		if (this.size() == 0) {
			return null;
		}
		
		return _dataSource.get(_dataSource.size() - 1);
	}
	
	public int size() {
		return _dataSource.size();
	}
	
	public void clear() {
		_dataSource.clear();
	}
	
	public void clearMainStock() {
		// Walking from the end keeps removal by index from shifting entries not yet visited.
		for (int idx = _dataSource.size() - 1; idx >= 0; --idx) {
			CMenuItemInfo itemInfo = _dataSource.get(idx);
			if (CMainStockFirmManager.getInstance().isMenuForMainStockFirm(itemInfo.viewID)) {
				_dataSource.remove(idx);
			}
		}
	}
	
	public boolean contains(Integer menuID) {
		for (CMenuItemInfo item : _dataSource) {
			// viewID is boxed so it can be compared with the Integer argument; a null menuID never
			// matches and yields false.
			if (Integer.valueOf(item.viewID).equals(menuID)) {
				return true;
			}
		}
		return false;
	}
	
	public static final Parcelable.Creator<CMenuItemUniqueStack> CREATOR
	= new Parcelable.Creator<CMenuItemUniqueStack>() {
		@Override
		public CMenuItemUniqueStack createFromParcel(Parcel in) {
			return new CMenuItemUniqueStack(in);
		}
		
		@Override
		public CMenuItemUniqueStack[] newArray(int size) {
			return new CMenuItemUniqueStack[size];
		}
	};

	private CMenuItemUniqueStack(Parcel in) {
		_dataSource = new ArrayList<CMenuItemInfo>();
		// Must read in the same form writeToParcel writes, one typed list of CMenuItemInfo.
		in.readTypedList(_dataSource, CMenuItemInfo.CREATOR);
	}	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		out.writeTypedList(_dataSource);
	}
}
