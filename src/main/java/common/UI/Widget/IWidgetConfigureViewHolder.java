package common.UI.Widget;

import android.view.ViewGroup;

import common.Data.CEventInfo;

import java.util.ArrayList;

/**
 * 위젯 설정 화면의 선택 영역(지수, 관심종목)
 */
public interface IWidgetConfigureViewHolder {
	/**
	 * root 안의 뷰를 찾아 준비한다. 선택이 끝나면 delegate.addWidget 으로 등록을 맡긴다.
	 */
	void init(ViewGroup root, IWidgetConfigureViewHolderDelegate delegate, int appWidgetId);

	/** 설정할 위젯 id 변경 */
	void update(int appWidgetId);

	/** 종목검색(1012)에서 고른 종목 추가 */
	void updateEventInfos(CEventInfo[] eventInfos);

	void show();

	void hide();

	/**
	 * 선택 영역이 설정 화면(Activity)에 맡기는 일
	 */
	interface IWidgetConfigureViewHolderDelegate {
		void onCanceled();

		boolean checkIsShowProgress();

		void callShowProgress();

		void callHideProgress();

		void addWidget(int appWidgetId, int widgetType, ArrayList<CWidgetInfo> itemList);
	}
}
