/*
 * Full-screen dialog styled by R.style.ShowImage_Dialog that closes on the back key. The
 * constructor registers the dialog as its own key listener, and onCreate stretches the window to
 * fill the parent in both directions.
 */
package com.tortelio.android.PostsDetail.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.tortelio.android.R;

public class BigImageDialog extends Dialog implements DialogInterface.OnKeyListener
{

    public BigImageDialog(Context context)
    {
        super(context, R.style.ShowImage_Dialog);
        setOnKeyListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Only the first back event is handled and consumed. Repeats and other keys return false,
        // so default handling still applies to them.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getRepeatCount() == 0))
        {
            dismiss();
            return true;
        }
        return false;
    }

}
