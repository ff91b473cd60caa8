package common.UI.Interest.Current;

/**
 * Class Name : IAskingPriceCallback
 * 호가 업무 callback 연계 Interface
 * 선택한 호가 정보를 전달한다.
 */
public interface IAskingPriceCallback {

	/**
	 * Receives the row picked in the asking price list; the order view forwards it.
	 */
	public void onSelected(CAskingPriceInfo info);
}
