/*
 * Menu node describing one entry: its view id, label, icon resources, the class name and bundle
 * used to build its content, and its child entries. It travels between components as a Parcelable,
 * writing its fields and then its children recursively in a fixed order. Creating it with a load
 * path through the four-argument constructor, or calling saveMenuMap later, registers the path and
 * bundle in the app info's menu map.
 */
package common.UI.Menu;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import common.Data.CBaseData;
import common.Data.CDataManager;

import java.util.ArrayList;
import java.util.List;

public class CMenuItemInfo extends CBaseData implements Parcelable {
	public static final int UNDEFINED_ID    = -1;
	public static final int RA_VIEW_ID      = 9010000;
	
	public static final String INTENT_MENU_INFO = "_intent_menu_info";
	public static final String INTENT_ORDER_LINK_INFO = "_intent_order_link_info";
	public static final String INTENT_ONE_DEPTH_ID = "_intent_one_depth_id";
	public static final String INTENT_TWO_DEPTH_ID = "_intent_two_depth_id";
	public static final String INTENT_THREE_DEPTH_ID = "_intent_three_depth_id";
	public static final String INTENT_INTEREST_GROUP_ID = "_intent_interest_group_id";

        public static final int DEPTH_ONE = 1;
        public static final int DEPTH_TWO = 2;
        public static final int DEPTH_THREE = 3;
    
	public int 					position;
	public int                  viewID;
	public String               label;
	public int                  selectedResID;
	public int                  deselectedResID;
	
	public Bundle				bundle;
	
	public int                  depth;                 // 서브,서브서브 등 붙이려고 
	public String               loadPath;
	/**
	 * Children start as an empty list, so a leaf has an empty list rather than null, and lookups
	 * can iterate without null checks.
	 */
	public List<CMenuItemInfo>  mMenuList   = new ArrayList<CMenuItemInfo>();

	public boolean              isChecked;
	public boolean              isReadOnly;
	public boolean              isNewWindow;

	public CMenuItemInfo(){
	}
	
	public CMenuItemInfo(int viewId, String title){
		this.viewID = viewId;
		this.label = title;
	}

	public CMenuItemInfo(int viewId, String title, String loadPath){
		this.viewID = viewId;
		this.label = title;
		this.loadPath = loadPath;
	}

	/**
	 * Only this constructor registers the menu map automatically; the others leave that to
	 * saveMenuMap.
	 */
	public CMenuItemInfo(int viewId, String title, String loadPath, Bundle bundle) {
		this.viewID = viewId;
		this.label = title;
		this.loadPath = loadPath;
		this.bundle = bundle;
		
		if ( this.loadPath != null )
        	saveMenuMapData();
	}
	
	public void saveMenuMap() {
		if ( this.loadPath != null )
        	saveMenuMapData();
	}

	public static CMenuItemInfo getClonedMenuItemInfo(CMenuItemInfo source) {
		try {
			// On CloneNotSupportedException the source object itself is returned, so the caller
			// may get the same instance rather than a copy.
			CMenuItemInfo menuInfo = (CMenuItemInfo)source.clone();
			return menuInfo;
		} catch (CloneNotSupportedException e) {
		}
		
		return source;
	}
	
	private void saveMenuMapData() {
		CDataManager.getInstance().getAppInfo().setMenuMap(loadPath, bundle);
	}
	
	/**
	 * Setters return this so that calls can be chained while building the menu.
	 */
	public CMenuItemInfo setDepth(int depth){
	    this.depth = depth;
	    return this;
	}
	
	public CMenuItemInfo setChecked(boolean isChecked){
	    this.isChecked = isChecked;
	    return this;
	}
	
	public CMenuItemInfo setReadOnly(boolean isReadOnly){
	    this.isReadOnly = isReadOnly;
	    return this;
	}

	public CMenuItemInfo setNewWindow(boolean newWindow){
	    this.isNewWindow = newWindow;
	    return this;
	}
	
	public CMenuItemInfo setSelectedResId(int selectedResId){
		this.selectedResID = selectedResId;
	    return this;
	}
	
	public CMenuItemInfo setDeselectedResId(int deselectedResId){
		this.deselectedResID = deselectedResId;
	    return this;
	}
	
	public static final Parcelable.Creator<CMenuItemInfo> CREATOR= new Parcelable.Creator<CMenuItemInfo>() {
		public CMenuItemInfo createFromParcel(Parcel in){
			CMenuItemInfo menuItemInfo = new CMenuItemInfo();
			menuItemInfo.position = in.readInt();
			menuItemInfo.viewID = in.readInt();
			menuItemInfo.label = in.readString();
			menuItemInfo.selectedResID = in.readInt();
			menuItemInfo.deselectedResID = in.readInt();
			menuItemInfo.depth = in.readInt();
			
			menuItemInfo.loadPath = in.readString();
			menuItemInfo.bundle = in.readBundle();
			// Children are read recursively with this same CREATOR.
			in.readTypedList(menuItemInfo.mMenuList, CREATOR);
			
			// The three flags travel as one boolean array of length 3, in the order checked,
			// read-only, new window.
			boolean[] booleans = new boolean[3];
			in.readBooleanArray(booleans);
			
			menuItemInfo.isChecked = booleans[0];
			menuItemInfo.isReadOnly = booleans[1];
			menuItemInfo.isNewWindow = booleans[2];
			
			return menuItemInfo;
		}

		public CMenuItemInfo[] newArray(int size){
			return new CMenuItemInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // Write order must match createFromParcel field for field. Adding a field means adding it
        // at the same position in both methods.
        dest.writeInt(position);
        dest.writeInt(viewID);
        dest.writeString(label);
        dest.writeInt(selectedResID);
        dest.writeInt(deselectedResID);
        dest.writeInt(depth);
        dest.writeString(loadPath);
        dest.writeBundle(bundle);
        dest.writeTypedList(mMenuList);
        
        boolean[] booleans = new boolean[3];
        
        booleans[0] = isChecked;
        booleans[1] = isReadOnly;
        booleans[2] = isNewWindow;
        
        dest.writeBooleanArray(booleans);
    }
}
