// Stand-in for specci48's spDialogs B4A library: Msgbox3, a modal message box with an icon.
package anywheresoftware.b4a.specci48.spdialogs;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class MyCustomActivities {
    public static class Msgbox3 {
        /** Returns the DialogResponse of the button pressed. */
        public int Show(CharSequence message, CharSequence title, String positive, String cancel, String negative,
                Bitmap icon, BA ba) {
            return Msgbox.ask(ba.context, message, title, positive, cancel, negative, icon, null);
        }
    }
}
