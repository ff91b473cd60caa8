package common.UI.Search;

/**
 * 가로 스크롤 변화 listener CPowerSearchLayout에서 사용됨
 */
public interface CPowerScrollChangedListener {
	/** scroll changed
	 * @param l 현재 스크롤 offset(H)
	 * @param t	현재 스크롤 offset(V)
	 * @param oldl 이전 스크롤 offset(H)
	 * @param oldt 이전 스크롤 offset(V)*/
	void onScrollChanged(int l, int t, int oldl, int oldt);

}
