/*
 * Builds a titled list dialog that shows the names of the given company items, with a single close
 * button.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import common.UI.Component.CCustomDialog;
import common.UI.R;

import java.util.ArrayList;

public class CCompListDialog extends CCustomDialog {

	public CCompListDialog(Context context) {
		super(context);
	}

	
	public static CCompListDialog makeCompListDialog(Context context, ArrayList<CCompMyCommonItem> comp_list, String title, DialogInterface.OnClickListener listener)
	{
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.ui_common_list_row_text1, R.id.name_text);
		int maxCnt = comp_list.size();

		for( int cnt=0; cnt < maxCnt; cnt++){
			// Names are added in list order, so adapter row N shows comp_list.get(N).name; an
			// empty list leaves the adapter empty.
			adapter.add(comp_list.get(cnt).name);
		}
		
		CCompListDialog dialog = new CCompListDialog(context);
		dialog.setTitle(title);
		dialog.setAdapter(adapter, listener);
		dialog.setPositiveButton("닫기", null);
		
		return dialog;
	}

}
