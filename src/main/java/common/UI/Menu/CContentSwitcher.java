package common.UI.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import common.UI.Component.Content.CBaseView;
import common.Util.CLog;

/**
 * 페이지 전환용 Animation기능을 제공하는 프레임레이아웃 클래스
 * 
 */
public class CContentSwitcher extends ViewAnimator {
	private static final String TAG = CContentSwitcher.class.getSimpleName();

	/**
	 * Once the child count exceeds this at the end of an outgoing animation, child 0 is tagged
	 * null unless it is the displayed child. It is then removed just before the next view is added. Only one child is marked per
	 * animation end.
	 */
	private static final int MAX_VIEW_COUNT = 3; // Content영역 최대 3레벨까지 가지고 있도록 관리함. 그이상은 자동삭제

	/** 전환 애니메이션을 사용하지 않을 경우 */
	public static final int CONTENT_SWITCHER_NO_ANIMATION = 0;
	/** 기본 전환 애니메이션을 사용할 경우 */
	public static final int CONTENT_SWITCHER_DEFAULT_ANIMATION = 1;
	/** 컨텐츠 전환 애니메이션 (애니메이션 없음) */
	public static final int PRE_DEFINED_ANIMATION_NONE = 0;
	/** 화면에서 왼쪽으로 이동하여 사라짐 */
	public static final int PRE_DEFINED_ANIMATION_HORIZONTAL_LINEAR_LEFT_OUT = 11;
	/** 왼쪽에서 오른쪽으로 등장함 */
	public static final int PRE_DEFINED_ANIMATION_HORIZONTAL_LINEAR_LEFT_IN = 12;
	/** 화면에서 오른쪽으로 이동하여 사라짐 */
	public static final int PRE_DEFINED_ANIMATION_HORIZONTAL_LINEAR_RIGHT_OUT = 13;
	/** 오른쪽에서 왼쪽으로 등장함 */
	public static final int PRE_DEFINED_ANIMATION_HORIZONTAL_LINEAR_RIGHT_IN = 14;

	/**
	 * 전환 애니메이션 속성. 그냥 두면 CONTENT_SWITCHER_DEFAULT_ANIMATION이 설정되어 있음.
	 * (CONTENT_SWITCHER_DEFAULT_ANIMATION, CONTENT_SWITCHER_NO_ANIMATION)
	 */
	private int animationType = CONTENT_SWITCHER_DEFAULT_ANIMATION;

	/**
	 * 컨텐츠 페이지의 상태가 변경되는 이벤트 리스너
	 * 
	 */
	public interface IContentPageContainerListener {
		/** 현재 페이지가 사라지기 시작할때 호출됨. */
		void onCurrentPageWillToDisappear();

		/** 현재 페이지가 사라지는 작업이 끝났을때 호출됨. */
		void onCurrentPageDidToDisappear();

		/**
		 * 새로운 페이지가 ViewAnimation이 시작할때 호출됨. animation이 없는 경우 setView한 후 호출됨. 레이아웃이
		 * 시작할때여서 View에 액세스가 안됨
		 */
		void onOtherPageWillToAppear();

		/**
		 * 새로운 페이지가 ViewAnimation이 끝났을때 호출됨. animation이 없는 경우 setView한 후 호출됨.
		 */
		void onOtherPageDidToAppear();
	}

	private final int _ANIM_DURATION = 500; // 화면전환 0.5초 걸림
	private Animation _animationDisappearCurrentViewForMoveNext; // 다음화면으로 디테일 화면을
																	// 넘길때 디테일 화면이
																	// 사라질때 애니매이션
	private Animation _animationAppearNextView; // 다음화면으로 디테일 화면을 넘길때 다음화면이 나타날때
												// 애니매이션
	private Animation _animationDisappearCurrentViewForMoveBack; // 이전화면으로 메뉴 화면을
																	// 넘길때 메뉴화면이 사라질때
																	// 애니매이션
	private Animation _animationAppearBackView; // 이전화면으로 메뉴 화면을 넘길때 다음화면이 나타날때
												// 애니매이션

	private IContentPageContainerListener _listener;

	/**
	 * Set only in the default branch of initAnimatipn. Until then every animation setter returns
	 * at once, so all four animation fields stay null and transitions are not animated.
	 */
	private boolean _checkInit = false;

	/**
	 * Class Constructors
	 * 
	 * @param context
	 */
	public CContentSwitcher(Context context) {
		super(context);
		initOperation();
	}

	/**
	 * Class Constructors
	 * 
	 * @param context
	 * @param attrs
	 */
	public CContentSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOperation();
	}

	/**
	 * 전환 애니메이션 속성을 설정. 그냥 두면 CONTENT_SWITCHER_DEFAULT_ANIMATION이 설정되어 있음.
	 * 
	 * @param animationType
	 *            (CONTENT_SWITCHER_DEFAULT_ANIMATION,
	 *            CONTENT_SWITCHER_NO_ANIMATION)
	 */
	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}

	/**
	 * viewgroup에서 자식을 배치하는 onLayout이 불림.<br>
	 * 자식을 배치할때 애니매이션을 설정해주기 위해 override함<br>
	 * 
	 **/
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Animations are rebuilt only when the bounds change because makeAnimation translates by
		// getWidth(). Before the first layout the width is 0, so animations built then would not
		// move the view.
		super.onLayout(changed, l, t, r, b);
		if (changed)
			initAnimatipn();
	}

	private void initAnimatipn() {

		// For any type other than the default, _checkInit is not set here. On a first layout the
		// setters below therefore return early and the fields keep their current values.
		if (animationType != CONTENT_SWITCHER_DEFAULT_ANIMATION) {
			setDisappearCurrentViewForMoveNextAnimation(PRE_DEFINED_ANIMATION_NONE);
			setAppearNextViewAnimation(PRE_DEFINED_ANIMATION_NONE);
			setDisappearCurrentViewForMoveBackAnimation(PRE_DEFINED_ANIMATION_NONE);
			setAppearBackViewAnimation(PRE_DEFINED_ANIMATION_NONE);
		} else {
			// Must be set before the setters, which all return early while it is false.
			_checkInit = true;
			setDisappearCurrentViewForMoveNextAnimation(PRE_DEFINED_ANIMATION_HORIZONTAL_LINEAR_LEFT_OUT);
			setAppearNextViewAnimation(PRE_DEFINED_ANIMATION_HORIZONTAL_LINEAR_RIGHT_IN);
			setDisappearCurrentViewForMoveBackAnimation(PRE_DEFINED_ANIMATION_HORIZONTAL_LINEAR_RIGHT_OUT);
			setAppearBackViewAnimation(PRE_DEFINED_ANIMATION_HORIZONTAL_LINEAR_LEFT_IN);
		}
	}

	/**
	 * 컨텐츠 페이지의 상태가 변경되는 이벤트 리스너를 지정
	 * 
	 * @param listener
	 */
	public void setOnConntentSwitcherEventListener(IContentPageContainerListener listener) {
		this._listener = listener;
	}

	/**
	 * 다음화면으로 디테일 화면을 넘길때 기존화면이 사라지는 애니매이션을 미리 정의된 애니매이션을 지정. 변경시 지정한 애니메이션으로 설정됨
	 * 
	 * @param preDefinedAnimationType
	 */
	private void setDisappearCurrentViewForMoveNextAnimation(int preDefinedAnimationType) {
		if (!_checkInit)
			return;

		setDisappearCurrentViewForMoveNextAnimation(makeAnimation(preDefinedAnimationType));
	}

	/**
	 * 다음화면으로 디테일 화면을 넘길때 기존화면이 사라지는 애니매이션을 지정. 변경시 지정한 애니메이션으로 설정됨
	 * 
	 * @param customAnimation
	 */
	private void setDisappearCurrentViewForMoveNextAnimation(Animation customAnimation) {
		if (!_checkInit)
			return;

		_animationDisappearCurrentViewForMoveNext = customAnimation;
		// An unknown type, including PRE_DEFINED_ANIMATION_NONE, arrives here as null. nextView
		// and backView then call the matching listener methods themselves.
		if (_animationDisappearCurrentViewForMoveNext != null) {
			_animationDisappearCurrentViewForMoveNext.setDuration(_ANIM_DURATION);
			// Both outgoing animations share this listener, and both incoming ones share
			// _animationAppearOtherViewListener.
			_animationDisappearCurrentViewForMoveNext.setAnimationListener(_animationDisappearCurrentViewListener);
		}
	}

	/**
	 * 다음화면으로 디테일 화면을 넘길때 새로운 화면이 나타나는 애니매이션을 미리 정의된 애니매이션을 지정. 변경시 지정한 애니메이션으로 설정됨
	 * 
	 * @param preDefinedAnimationType
	 */
	private void setAppearNextViewAnimation(int preDefinedAnimationType) {
		if (!_checkInit)
			return;

		setAppearNextViewAnimation(makeAnimation(preDefinedAnimationType));
	}

	/**
	 * 다음화면으로 디테일 화면을 넘길때 새로운 화면이 나타나는 애니매이션을 지정. 변경시 지정한 애니메이션으로 설정됨
	 * 
	 * @param customAnimation
	 */
	private void setAppearNextViewAnimation(Animation customAnimation) {
		if (!_checkInit)
			return;

		_animationAppearNextView = customAnimation;
		if (_animationAppearNextView != null) {
			_animationAppearNextView.setDuration(_ANIM_DURATION);
			_animationAppearNextView.setAnimationListener(_animationAppearOtherViewListener);
		}
	}

	/**
	 * 이전화면으로 메뉴 화면을 넘길때 기존화면이 사라지는 애니매이션을 미리 정의된 애니매이션을 지정. 변경시 지정한 애니메이션으로 설정됨
	 * 
	 * @param preDefinedAnimationType
	 */
	private void setDisappearCurrentViewForMoveBackAnimation(int preDefinedAnimationType) {
		if (!_checkInit)
			return;

		setDisappearCurrentViewForMoveBackAnimation(makeAnimation(preDefinedAnimationType));
	}

	/**
	 * 이전화면으로 메뉴 화면을 넘길때 기존화면이 사라지는 애니매이션을 지정. 변경시 지정한 애니메이션으로 설정됨
	 * 
	 * @param customAnimation
	 */
	private void setDisappearCurrentViewForMoveBackAnimation(Animation customAnimation) {
		if (!_checkInit)
			return;

		_animationDisappearCurrentViewForMoveBack = customAnimation;
		if (_animationDisappearCurrentViewForMoveBack != null) {
			_animationDisappearCurrentViewForMoveBack.setDuration(_ANIM_DURATION);
			_animationDisappearCurrentViewForMoveBack.setAnimationListener(_animationDisappearCurrentViewListener);
		}
	}

	/**
	 * 이전화면으로 메뉴 화면을 넘길때 새로운 화면이 나타나는 애니매이션을 미리 정의된 애니매이션을 지정. 변경시 지정한 애니메이션으로 설정됨
	 * 
	 * @param preDefinedAnimationType
	 */
	private void setAppearBackViewAnimation(int preDefinedAnimationType) {
		if (!_checkInit)
			return;

		setAppearBackViewAnimation(makeAnimation(preDefinedAnimationType));
	}

	/**
	 * 이전화면으로 메뉴 화면을 넘길때 새로운 화면이 나타나는 애니매이션을 지정. 변경시 지정한 애니메이션으로 설정됨
	 * 
	 * @param customAnimation
	 */
	private void setAppearBackViewAnimation(Animation customAnimation) {
		if (!_checkInit)
			return;

		_animationAppearBackView = customAnimation;
		if (_animationAppearBackView != null) {
			_animationAppearBackView.setDuration(_ANIM_DURATION);
			_animationAppearBackView.setAnimationListener(_animationAppearOtherViewListener);
		}
	}

	/**
	 * 사전 정의된 애니메이션 스타일을 가져옴
	 * 
	 * @param preDefinedAnimationType
	 * @return 해당하는 애니메이션, 없으면 null
	 */
	private Animation makeAnimation(int preDefinedAnimationType) {

		// Offsets are the full view width in pixels. With a width of 1080, LEFT_OUT moves x from 0
		// to -1080 and RIGHT_IN moves it from 1080 to 0. Any other type gives null.
		Animation retAnimation = null;
		switch (preDefinedAnimationType) {
		case PRE_DEFINED_ANIMATION_HORIZONTAL_LINEAR_LEFT_OUT:
			retAnimation = new TranslateAnimation(0.0f, -getWidth(), 0.0f, 0.0f);
			break;
		case PRE_DEFINED_ANIMATION_HORIZONTAL_LINEAR_LEFT_IN:
			retAnimation = new TranslateAnimation(-getWidth(), 0.0f, 0.0f, 0.0f);
			break;

		case PRE_DEFINED_ANIMATION_HORIZONTAL_LINEAR_RIGHT_OUT:
			retAnimation = new TranslateAnimation(0.0f, getWidth(), 0.0f, 0.0f);
			break;

		case PRE_DEFINED_ANIMATION_HORIZONTAL_LINEAR_RIGHT_IN:
			retAnimation = new TranslateAnimation(getWidth(), 0.0f, 0.0f, 0.0f);
			break;
		}

		return retAnimation;
	}

	private Animation.AnimationListener _animationDisappearCurrentViewListener = new Animation.AnimationListener() {

		public void onAnimationEnd(Animation animation) {
			if (_listener != null)
				_listener.onCurrentPageDidToDisappear();
			if (getChildCount() > MAX_VIEW_COUNT && getDisplayedChild() != 0) {
				// 자식 view가 3개를 초과하면 getChildAt(0)은 더이상 사용하지 않음.
				// 바로 remove하지 않고 Tag에 null만 넣어 두고, 다음 view 추가 직전에 removeNullTagView()로 제거함
				getChildAt(0).setTag(null);
			}

		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			if (_listener != null)
				_listener.onCurrentPageWillToDisappear();
		}

	};

	private Animation.AnimationListener _animationAppearOtherViewListener = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			if (_listener != null)
				_listener.onOtherPageDidToAppear(); // 애니매이션이 끝나고 호출됨.
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			if (_listener != null)
				_listener.onOtherPageWillToAppear(); // 애니매이션 시작 시 호출됨.
		}

	};

	/**
	 * 새로운 화면을 구성함
	 * 
	 * @param newView
	 * @param menuItemInfo
	 */
	public void initView(CBaseView newView, final CMenuItemInfo menuItemInfo) {
		if (CLog.mUseLogSetting)
			CLog.i(TAG, "initView()");

		// Cleared so that removing and adding children, which can change the displayed child, runs
		// no leftover transition animation.
		setInAnimation(null);
		setOutAnimation(null);
		// With no animation the listener is called directly, in the order will-disappear,
		// will-appear, did-disappear. did-appear follows 100 ms later through postDelayed.
		if (_listener != null)
			_listener.onCurrentPageWillToDisappear();

		removeNullTagView(); // 뷰가 추가되기 직전에 삭제할 뷰를 미리 정리함

		if (_listener != null)
			_listener.onOtherPageWillToAppear();

		if (_listener != null)
			_listener.onCurrentPageDidToDisappear();

		addCurrentView(newView);

		showCurrentView(newView, menuItemInfo);

		postDelayed(new Runnable() {
			public void run() {
				if (_listener != null)
					_listener.onOtherPageDidToAppear(); // 애니매이션이 없는 경우임.
			}
		}, 100);

	}

	/**
	 * 다음 화면을 구성함
	 * 
	 * @param newView
	 * @param menuItemInfo
	 */
	public void nextView(CBaseView newView, final CMenuItemInfo menuItemInfo) {

		if (CLog.mUseLogSetting)
			CLog.i(TAG, "nextView()");

		setInAnimation(null);
		setOutAnimation(null);
		// getCurrentView below needs at least one child, so the first view goes through initView.
		if (getChildCount() == 0) { // 최초 화면 초기화
			initView(newView, menuItemInfo);
			return;
		}

		// Views are compared by class name only. A null newView always takes the animated branch
		// and reuses an existing child found by viewID.
		if (newView != null && newView.getClass().getName().equals(getCurrentView().getClass().getName())) {
			// 다음으로 이동하려는 view와 현재 보여지는 view가 동일한 화면일경우 애니매이션 없이 교체함
			if (_listener != null) {
				_listener.onCurrentPageWillToDisappear();
				_listener.onOtherPageWillToAppear();
			}

			removeNullTagView();

			addCurrentView(newView);
			showCurrentView(newView, menuItemInfo);
			if (_listener != null) {
				_listener.onCurrentPageDidToDisappear();
				_listener.onOtherPageDidToAppear(); 
			}
		} else {
			removeNullTagView(); // view 추가 직전에 삭제할 뷰를 미리 정리함
			addCurrentView(newView);
			// Animations are set after addView and before showCurrentView, so that only the
			// setDisplayedChild call inside showCurrentView is animated.
			setInAnimation(_animationAppearNextView);
			setOutAnimation(_animationDisappearCurrentViewForMoveNext);

			// When an animation exists, its AnimationListener reports these events. The direct
			// calls cover only the null case, so each event fires once.
			if (_animationDisappearCurrentViewForMoveNext == null && _listener != null)
				_listener.onCurrentPageWillToDisappear();
			if (_animationAppearNextView == null && _listener != null)
				_listener.onOtherPageWillToAppear();

			showCurrentView(newView, menuItemInfo);

			if (_animationDisappearCurrentViewForMoveNext == null && _listener != null)
				_listener.onCurrentPageDidToDisappear();
			if (_animationAppearNextView == null && _listener != null)
				_listener.onOtherPageDidToAppear(); // 애니매이션이 없는 경우임.
		}
	}

	/**
	 * 이전 화면을 구성함
	 * 
	 * @param newView
	 * @param menuItemInfo
	 */
	public void backView(CBaseView newView, final CMenuItemInfo menuItemInfo) {
		setInAnimation(null);
		setOutAnimation(null);

		removeNullTagView(); //view 추가 직전에 삭제할 뷰를 미리 정리함

		addCurrentView(newView);

		// Same order as nextView: add, then set the back animations, then switch. The listener
		// rule for null animations below is the same too.
		setInAnimation(_animationAppearBackView);
		setOutAnimation(_animationDisappearCurrentViewForMoveBack);

		if (_animationDisappearCurrentViewForMoveBack == null && _listener != null)
			_listener.onCurrentPageWillToDisappear();
		if (_animationAppearBackView == null && _listener != null)
			_listener.onOtherPageWillToAppear();

		showCurrentView(newView, menuItemInfo);

		if (_animationDisappearCurrentViewForMoveBack == null && _listener != null)
			_listener.onCurrentPageDidToDisappear();
		if (_animationAppearBackView == null && _listener != null)
			_listener.onOtherPageDidToAppear(); // 애니매이션이 없는 경우임.

	}

	private void addCurrentView(CBaseView newView) {
		// newView가 null이면 기존 view를 재사용하므로 추가하지 않음
		if (newView != null)
			addView(newView);
	}

	private void showCurrentView(CBaseView newView, final CMenuItemInfo menuItemInfo) {
		// menuItemInfo.viewID를 기준으로 해당 view 중 최신 view를 찾아 그 index로
		// displayedChild를 다시 세팅함

		if (menuItemInfo == null)
			return;
		int viewIdx = -1;
		// Every child's tag must be a CMenuItemInfo or null, otherwise this cast fails.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			CMenuItemInfo menuInfo = (CMenuItemInfo) getChildAt(i).getTag();
			if (menuInfo != null && menuInfo.viewID == menuItemInfo.viewID) {
				viewIdx = i; // 현재 추가된 view중 최신 view를 찾고
				break;
			}
		}

		int disIdx = getDisplayedChild(); // 현재 보여지고 있는 view를 찾음
		if (CLog.mUseLogSetting)
			CLog.d(TAG, "setCurrentView()" + "view=" + newView + ", viewIdx=" + viewIdx + ", disIdx=" + disIdx);
		// If nothing matches (-1) or the match is already shown, the displayed child stays and no
		// transition animation runs.
		if (viewIdx != -1 && viewIdx != disIdx)
			setDisplayedChild(viewIdx); // 최신 view가 추가된 index로 화면에 보여줌

		// 새 view 없이 기존 view를 재사용하는 경우 현재 view에 bundle을 설정하고 갱신함
		if (newView == null) {
			// All children are expected to be CBaseView. The reused view gets the new bundle and
			// update flag 1.
			CBaseView baseView = (CBaseView) getCurrentView();
			baseView.setBundle(menuItemInfo.bundle);
			baseView.updateViewFlag(1);
		}
	}

	/**
	 * Walks from the last index down so removing a child does not shift indices still to visit.
	 * Any child without a tag is removed, not only those marked in onAnimationEnd.
	 */
	private void removeNullTagView() {
		// Tag가 null로 표시된 사용하지 않는 자식 view를 제거함
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i).getTag() == null)
				removeViewAt(i);
		}

	}

	/**
	 * 초기화 시 작업 수행
	 */
	private void initOperation() {

	}

}
