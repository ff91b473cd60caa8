/*
 * Holds the news widget's latest WG13 reply. setWidgetData keeps the last CTR_WG13 among its
 * arguments, clears it on empty input, and leaves it unchanged if no argument matches. isUpdate is
 * true while the reply is missing or has listCnt 0.
 */
package common.UI.Widget;

import common.Data.Network.CPacketBody;
import common.Data.Network.Res.CTR_WG13;

/**
 * 뉴스 위젯 데이터
 * 
 */
public class CWidgetDataNews extends CWidgetDataAbstract {
	public CTR_WG13 recvTr;

	@Override
	public void setWidgetData(CPacketBody... parseList) {
		if (parseList == null || parseList.length <= 0) {
			recvTr = null;
			return;
		}

		// Parse 패킷에 따라 데이터를 설정한다.
		for (int i = 0; i < parseList.length; i++) {
			if (parseList[i] instanceof CTR_WG13) {
				recvTr = (CTR_WG13) parseList[i];
			}
		}
	}

	@Override
	public boolean isUpdate() {
		return recvTr == null || recvTr.listCnt == 0;
	}

	@Override
	public int getDataSize() {
		if (recvTr == null)
			return 0;
		if (recvTr.rowList == null)
			return 0;
		return recvTr.rowList.size();
	}
}
