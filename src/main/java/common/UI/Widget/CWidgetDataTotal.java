/*
 * Keeps the last combined-widget response and derives from it whether a refresh is due and how
 * many news rows it holds.
 */
package common.UI.Widget;

import common.Data.Network.CPacketBody;
import common.Data.Network.Res.CTR_WG15;

public class CWidgetDataTotal extends CWidgetDataAbstract {

	public CTR_WG15 recvTr;

	@Override
	public void setWidgetData(CPacketBody... data) {
		// A null or empty call clears the response. Otherwise the last CTR_WG15 argument wins, and
		// if there is none the earlier response is kept.
		if (data != null && data.length > 0) {
			for (int i = 0; i < data.length; i++) {
				if (data[i] instanceof CTR_WG15) {
					recvTr = (CTR_WG15) data[i];
				}
			}
		} else {
			recvTr = null;
		}
	}

	@Override
	public boolean isUpdate() {
		return (recvTr == null
				|| recvTr.interestListCnt == 0
				|| recvTr.indexListCnt == 0
				|| recvTr.newsListCnt == 0
				);
	}

	@Override
	public int getDataSize() {
		return (recvTr != null && recvTr.newsRowList != null) 
				? recvTr.newsRowList.size() : 0;
	}
	
	
}
