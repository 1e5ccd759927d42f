/*
 * Shows a PopupMenuWrapper on an anchor view, triggers one of its items by id, and checks that the
 * BA delivers the ItemClicked event to the module. The sub that is found, _abpopgrafi_itemclicked,
 * is the lowercased event name "ABPopGrafi" plus "_itemclicked".
 */
package de.qualalor.actionbarhelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import anywheresoftware.b4a.BA;

@RunWith(RobolectricTestRunner.class)
public class PopupMenuWrapperTest {
    static String clicked;

    static class Module {
        static String _abpopgrafi_itemclicked(MenuItemWrapper item) {
            clicked = item.getId() + " " + item.getTitle();
            return "";
        }
    }

    @Test
    public void itemClickRaisesItemClicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BA ba = new BA(activity, null, null, "pkg", "pkg.cls");
        ba.loadHtSubs(Module.class);
        View anchor = new View(activity);
        // The anchor is attached to the activity's content so the popup has a window to show from.
        activity.setContentView(anchor);
        PopupMenuWrapper menu = new PopupMenuWrapper();
        menu.Initialize(ba, "ABPopGrafi", anchor);
        menu.AddMenuItem(0, "Barras", null);
        menu.AddMenuItem(2, "Tarta", null);
        menu.Show();
        // Id 2 selects "Tarta"; the "Barras" item with id 0 must not be the one reported.
        menu.GetMenu().getObject().performIdentifierAction(2, 0);
        // The result is checked only after the main looper is idled, so the event may be delivered
        // by a posted message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 Tarta", clicked);
    }
}
