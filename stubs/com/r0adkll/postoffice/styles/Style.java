// Stand-in for PostOffice's Style: the content a dialog shows under its message (a text field, a list).
package com.r0adkll.postoffice.styles;

import android.app.Dialog;
import android.view.View;

public interface Style {
    View getContentView(Dialog dialog);

    /** Called before the button's own listener. */
    void onButtonClicked(int which);
}
