package common.UI.Widget;

import common.Data.CBaseData;
import common.Data.Network.CPacketBody;

import java.util.ArrayList;

/**
 * Base for widget data. dataList holds one CWidgetInfo per item added to the widget.
 */
public abstract class CWidgetDataAbstract extends CBaseData {
	/** 추가된 위젯 정보 목록. */
	protected ArrayList<CWidgetInfo> dataList;
	/** 현재 롤링된 위치 */
	private int rollingIndex;
	/** 롤링 할 오프셋 */
	public int rollingOffset;

	/**
	 * 조회한 Data들을 설정한다.
	 */
	abstract public void setWidgetData(CPacketBody... parseList);

	/**
	 * 서버로부터 갱신이 되었는지에 대한 여부
	 */
	abstract public boolean isUpdate();

	public CWidgetDataAbstract() {
		dataList = new ArrayList<CWidgetInfo>();
	}

	/**
	 * 하나의 정보를 추가한다.
	 */
	public void addWidgetInfo(CWidgetInfo info) {
		dataList.add(info);
	}

	/**
	 * 추가된 정보를 리턴한다.
	 */
	public ArrayList<CWidgetInfo> getDataList() {
		return dataList;
	}

	public int getDataSize() {
		if (dataList == null)
			return 0;

		return dataList.size();
	}

	/**
	 * 현재 갱신되어질 위치를 알려준다.
	 */
	public int getRollingOffset() {
		return rollingIndex;
	}

	/**
	 * 다음번 스케쥴을 위해 갱신된 현재 위치를 지정한다.
	 */
	public void setRollingOffset(int nowPosition) {
		this.rollingIndex = nowPosition;
	}

}
