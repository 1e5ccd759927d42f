/*
 * Joins an opacity bar to a colour picker and checks that the bar's opacity shows up in the
 * picker's colour and in the OnColorChanged event. The "Picker" event name routes that event to
 * Module._picker_oncolorchanged, which stores it in the static changed field.
 */
package de.torviro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerWrapperTest {
    static int changed;

    static class Module {
        static void _picker_oncolorchanged(int color) {
            changed = color;
        }
    }

    @Test
    public void colorReadsBackAndTheBarsAreJoined() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BA ba = new BA(activity, null, null, "pkg", "pkg.cls");
        ba.loadHtSubs(Module.class);
        BALayout parent = new BALayout(activity);
        activity.setContentView(parent);
        ColorPickerWrapper picker = new ColorPickerWrapper();
        picker.Initialize(ba, "Picker");
        picker.AddToParent(parent, 0, 0, 300, 300);
        OpacityBarWrapper opacity = new OpacityBarWrapper();
        opacity.Initialize(ba, "Opacity");
        opacity.AddToParent(parent, 0, 300, 300, 50);
        // After this join, the bar's opacity feeds into the picker's colour.
        picker.addOpacityBar(opacity.getObject());
        picker.setColor(0xFFFF0000);
        assertEquals(0xFFFF0000, picker.getColor());
        opacity.getObject().setOpacity(0x40);
        // Opacity 0x40 replaces the alpha byte of 0xFFFF0000, giving 0x40FF0000 while the RGB part
        // stays the same.
        assertEquals(0x40FF0000, picker.getColor());
        // The event is checked only after the looper is idled, because it may be posted rather
        // than delivered at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0x40FF0000, changed);
    }
}
