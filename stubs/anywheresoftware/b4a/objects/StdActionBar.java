// Stand-in for the B4A runtime: the StdActionBar library (the activity's own action bar).
package anywheresoftware.b4a.objects;

import android.app.ActionBar;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class StdActionBar extends AbsObjectWrapper<ActionBar> {
    @SuppressWarnings("deprecation")
    public static final int NAVIGATION_MODE_STANDARD = ActionBar.NAVIGATION_MODE_STANDARD;

    /** A theme without an action bar leaves this uninitialized, and the setters do nothing. */
    public void Initialize(String eventName, BA ba) {
        setObject(ba.activity.getActionBar());
    }

    @SuppressWarnings("deprecation")
    public void setNavigationMode(int mode) {
        if (IsInitialized())
            getObject().setNavigationMode(mode);
    }

    public void setSubtitle(CharSequence subtitle) {
        if (IsInitialized())
            getObject().setSubtitle(subtitle);
    }
}
