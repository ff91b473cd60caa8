/*
 * Wraps image views as radio or checkbox indicators. Each holder pairs a clickable base view with
 * its indicator image and an extra payload. Among radio-mode holders at most one stays checked,
 * and the controller tracks it as the current selection. Checkbox-mode holders are always shown
 * unchecked and only forward clicks to their listener. A click finds its holder through the base
 * view's tag and checks it via the private setChecked, which unchecks every checked radio holder
 * first. Call validate after adding holders to force a default selection.
 */
package common.UI.Component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import common.Util.CLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ImageView를 라디오 버튼 동작으로 사용하기 위한 유틸성 Contorller Class
 * 
 * 여러개 목록이 주어진 경우, 반드시 1개만 선택되야 함을 제한하기 위한 목적
 */
public class CSupportRadioButtonViewController {
	private static final String TAG = CSupportRadioButtonViewController.class.getSimpleName();
	
	public static class CSupportRadioButtonViewHolder {
		private Context mContext;
		private ViewGroup mRootView;
		private View mBaseView;
		private ImageView mImageView;
		private Object mExtra;
		private boolean isRadioButtonMode;
		private boolean isChecked;
		private int mCheckImgResourceid;
		private int mUnCheckImgResourceid;
		/**
		 * This is read directly by the controller's click handlers, which pass it the holder's
		 * extra payload.
		 */
		ISupportRadioButtonHolderClickListener mListener;
		
		private CSupportRadioButtonViewHolder(Context context, ViewGroup rootView, View baseView, ImageView imageView, 
				Object extra, boolean isradiobutton, boolean ischecked, int checkedimg, int uncheckedimg, ISupportRadioButtonHolderClickListener listener) {
			mContext = context;
			mRootView = rootView;
			mBaseView = baseView;
			mImageView = imageView;
			mExtra = extra;
			isRadioButtonMode = isradiobutton;

			// A checkbox-mode holder cannot start checked, so the flag is forced false and the
			// unchecked image is shown.
			if (!isRadioButtonMode && ischecked) {
				CLog.e(TAG, "라디오버튼으로 동작하지 않는 상태에서 ischecked가 true로 넘어와서 무시됨");
				
				ischecked = false;
			}
			
			// The image ids must be assigned before setChecked or setUnChecked, because both set
			// the indicator image from these fields.
			mCheckImgResourceid = checkedimg;
			mUnCheckImgResourceid = uncheckedimg;

			if (ischecked) {
				setChecked();
			} else {
				setUnChecked();
			}
			
			mListener = listener;
		}
		
		/**
		 * Both branches clear the flag and show the unchecked image; they differ only in the log.
		 */
		private void setUnChecked() {
			if (!isRadioButtonMode) {
				isChecked = false;

				CLog.e(TAG, "setUnChecked() 라디오버튼으로 동작하지 않는 상태에서 호출됨");
			} else {
				isChecked = false;
			}

			mImageView.setImageResource(mUnCheckImgResourceid);
		}
		
		/**
		 * In checkbox mode the flag is never set true, and the indicator always gets the unchecked
		 * image.
		 */
		private void setChecked() {
			if (!isRadioButtonMode) {
				isChecked = false;

				CLog.e(TAG, "setChecked() 라디오버튼모드로 동작하지 않는 상태에서 호출됨");
				
				mImageView.setImageResource(mUnCheckImgResourceid);
			} else {
				isChecked = true;
				
				mImageView.setImageResource(mCheckImgResourceid);
			}
		}
		
		public Object getExtra() {
			return mExtra;
		}
	}
	
	/**
	 * Registration order matters: the first checked radio holder added becomes the selection, and
	 * validate picks the first radio holder in this list.
	 */
	private ArrayList<CSupportRadioButtonViewHolder> mList;
	/**
	 * This stays null until a radio holder is added as checked, is clicked, or is chosen by
	 * validate. clear resets it.
	 */
	private CSupportRadioButtonViewHolder mSelectButtonHolder;
	
	private Context mContext;
	
	private int mCheckImgResourceid;
	private int mUnCheckImgResourceid;

	public static interface ISupportRadioButtonHolderClickListener {
		public void onSupportRadioButtonHolderClicked(Object extra);
	}
	
	public CSupportRadioButtonViewController(Context context, int checkedimgres, int uncheckedimgres) {
		mList = new ArrayList<CSupportRadioButtonViewController.CSupportRadioButtonViewHolder>();
		
		mSelectButtonHolder = null;
		
		mContext = context;
		
		mCheckImgResourceid = checkedimgres;
		mUnCheckImgResourceid = uncheckedimgres;
	}
	
	public void addSupportRadioButtonHolder(ViewGroup rootView, View baseView, ImageView imageView, 
			Object extra, boolean isRadioButtonMode, boolean isChecked, ISupportRadioButtonHolderClickListener listener) {
		// The holder constructor has already applied its initial state, and the branch below
		// reconciles it with the current selection.
		CSupportRadioButtonViewHolder holder = new CSupportRadioButtonViewHolder(mContext, rootView, baseView, imageView, 
				extra, isRadioButtonMode, isChecked, mCheckImgResourceid, mUnCheckImgResourceid, listener);
		mList.add(holder);
		
		if (isRadioButtonMode) { // RadioButton Mode
			// For example, if A is added checked it becomes the selection. If B is then added
			// checked, B is unchecked and logged. If A had been added unchecked, B would become
			// the selection instead.
			if (mSelectButtonHolder == null && holder.isChecked) { // 최초 UI 세팅시 디폴트 값 설정
				mSelectButtonHolder = holder;
				mSelectButtonHolder.setChecked();
			} else {
				if (holder.isChecked) { // 기 등록된 디폴트 값 체크 항목에 대한 체크 인디케이터 해제 처리를 위함
					//단 목록중 두개 이상이 ischecked값을 부여받고 있으면 처음 등록된 값만 체크됨
					CLog.e(TAG, "addSupportRadioButtonHolder - 기존에 디폴트 값으로 넘어온 항목이 존재하여 isChecked가 무시됨");
				}
				
				holder.setUnChecked();
			}
			
			// Both branches set the holder as the base view's tag so the handler can recover it.
			// With a listener, selection happens first, so the listener runs after the indicators
			// are updated.
			if (listener != null) {
				baseView.setClickable(true);
				baseView.setTag(holder);
				baseView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CSupportRadioButtonViewHolder holder = (CSupportRadioButtonViewHolder)v.getTag();
						
						setChecked(holder);
						
						holder.mListener.onSupportRadioButtonHolderClicked(holder.mExtra);
					}
				});
			} else {
				baseView.setClickable(true);
				baseView.setTag(holder);
				baseView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CSupportRadioButtonViewHolder holder = (CSupportRadioButtonViewHolder)v.getTag();
						
						setChecked(holder);
					}
				});
			}
		} else { // CheckBox Mode
			// A checkbox-mode holder is left unchecked. Without a listener no click handler is
			// installed, so clicking does nothing.
			holder.setUnChecked();
			
			if (listener != null) {
				baseView.setClickable(true);
				baseView.setTag(holder);
				baseView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CSupportRadioButtonViewHolder holder = (CSupportRadioButtonViewHolder)v.getTag();
						
						holder.mListener.onSupportRadioButtonHolderClicked(holder.mExtra);
					}
				});				
			}
		}
	}
	
	/**
	 * This detaches every registered base view from its root view, then empties the list and the
	 * selection.
	 */
	public void clear() {
		if (mList != null) {
			Iterator<CSupportRadioButtonViewHolder> iterator = mList.iterator();
			CSupportRadioButtonViewHolder holder = null;
			
			while (iterator.hasNext()) {
				holder = iterator.next();

				holder.mRootView.removeView(holder.mBaseView);
			}
		}
		
		mList.clear();
		
		mSelectButtonHolder = null;
	}
	
	/**
	 * If nothing is selected, this checks the first radio holder in registration order. It does
	 * nothing when a selection exists or when no radio holder is registered.
	 */
	public void validate() {
		if (mSelectButtonHolder == null && mList != null) {//최초에 선택된 게 없으면 첫번째로 강제 선정됨(체크박스로 동작하지 않는 경우에만)
			CSupportRadioButtonViewHolder holder = null;
			
			Iterator<CSupportRadioButtonViewHolder> iterator = mList.iterator();
			
			while (iterator.hasNext()) {
				holder = iterator.next();
				
				if (holder.isRadioButtonMode) {
					mSelectButtonHolder = holder;
	
					mSelectButtonHolder.setChecked();
					
					return;
				}
			}
		}
	}
	
	public CSupportRadioButtonViewHolder getSelectButtonHolder() {
		return mSelectButtonHolder;
	}

	private void setChecked(CSupportRadioButtonViewHolder holder) {//라디오 버튼모드로 동작하는 경우에만 체크 됨
		if (mList == null) {
			mSelectButtonHolder = null;
			
			CLog.e(TAG, "selectRadioButtonHolder - list가 null임 !!");
			
			return;
		}
		
		if (holder == null) {
			CLog.e(TAG, "selectRadioButtonHolder - parameter가 null임 !!");
			
			return;
		}
		
		if (!mList.contains(holder)) {
			CLog.e(TAG, "selectRadioButtonHolder - parameter가 등록되지 않은 Object임 !!");
			
			return;
		}
		
		if (!holder.isRadioButtonMode) {
			CLog.e(TAG, "selectRadioButtonHolder - parameter가 Radio버튼 동작이 disable된 Object임 !!");
			
			return;
		}
		
		// This unchecks every checked radio holder, not only the previous selection, before
		// marking the target. Clicking the selected holder again unchecks it and immediately
		// rechecks it.
		Iterator<CSupportRadioButtonViewHolder> iterator = mList.iterator();
		CSupportRadioButtonViewHolder loop = null;
		
		while (iterator.hasNext()) {
			loop = iterator.next();
			
			if (loop.isRadioButtonMode && loop.isChecked) {
				loop.setUnChecked();
			} 
		}
		
		mSelectButtonHolder = holder;
		
		mSelectButtonHolder.setChecked();
	}	
	
}
