package common.UI.Component.Internal;

import android.view.View;

/**
 * Pull-to-refresh 가 감싼 리스트의 empty view 설정 경로.
 * setEmptyView 는 바깥 뷰로 돌려 보내고, setEmptyViewInternal 이 리스트 자신의 구현에 닿는다.
 */
public interface IEmptyViewMethodAccessor {

	/** 바깥 pull-to-refresh 뷰를 거쳐 empty view 를 설정한다. */
	public void setEmptyView(View emptyView);

	/** 리스트(AbsListView) 자신의 setEmptyView 를 호출한다. */
	public void setEmptyViewInternal(View emptyView);
}
