package common.UI.Chart;

/**
 * 차트가 가진 데이터의 끝(가장 오래된 행)까지 스크롤했을 때 이전 데이터를 요청하기 위한 리스너.
 * CChartView.callDataEnd 가 다음 조회키(가장 오래된 행의 일자)를 넘겨준다.
 */
public interface IChartDataListener {
	void onDataEnd(String nextKey);
}
