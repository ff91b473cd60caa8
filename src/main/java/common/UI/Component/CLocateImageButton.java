/*
 * An ImageButton that writes a debug log entry each time a click listener is set, then installs
 * the listener as the base class would.
 */
package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import common.Util.CLog;

public class CLocateImageButton extends ImageButton{
    private final String TAG = "CLocateImageButton";
    
    public CLocateImageButton( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
    }
 
    public CLocateImageButton( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }
 
    public CLocateImageButton( Context context ) {
        super( context );
    }
 
    @Override
    public void setOnClickListener( View.OnClickListener l )
    {
        doRotate();
        super.setOnClickListener( l );
    }
     
    private void doRotate(){
    	CLog.d(TAG, "doRotate");

    }

}
