/*
 * Base for the interest group detail views. It stores the context, group ID and an optional mode,
 * then calls initView from the constructor so subclasses build their views with these already set.
 * Subclasses fill mEventInfoList and may override the back, event-change and direct-order hooks,
 * which do nothing here.
 */
package common.UI.Interest.Detail;

import android.content.Context;

import common.Data.CEventInfo;
import common.UI.Pay.CPayBaseView;

import java.util.ArrayList;
import java.util.List;

/**  
 * @ClassName   : CInterestListLayout 
 * @Description : 관심화면 Detail Layout
 */
public abstract class CInterestListLayout extends CPayBaseView {
	
	protected static final String TAG = CInterestListLayout.class.getSimpleName();

	public boolean mIsAdded = false;

	public static final String INTENT_MODE = "_intent_mode";

	public static final int MODE_NAVIGATE = 1;

	/**
	 * Mode values; the two-argument constructor leaves mMode at MODE_NAVIGATE.
	 */
	public static final int MODE_SELECT = 2;

	/** View Mode */
	public int mMode = MODE_NAVIGATE;

	/** EventInfo list */
	public List<CEventInfo> mEventInfoList = new ArrayList<CEventInfo>();

	protected Context mContext;

	/** InterestGroupID */
	protected int mInterestGroupID;

	public CInterestListLayout(Context context, int interestGroupID) {
		super(context);

		this.mContext = context;
		this.mInterestGroupID = interestGroupID;

		// Runs before any subclass constructor body or field initializer, so overrides may rely
		// only on the fields set above.
		initView();
	}

	public CInterestListLayout(Context context, int interestGroupID, int mode) {
		super(context);

		this.mContext = context;
		this.mInterestGroupID = interestGroupID;
		this.mMode = mode;

		initView();
	}

	protected void closeDirectOrder(){}
	
	protected void initView() {
	}

	@Override
	public boolean onLayoutBackPressed() {
		return false;
	}

	@Override
	public void onUpdateEventChanged(CEventInfo ei) {
	}
}
