/*
 * Checks MSMaterialMenu's icon state and drawing by rendering it into a bitmap and sampling
 * pixels. It checks the state before, during and after animating from BURGER to X, and how
 * setTransformationOffset maps back to a state. Native graphics mode is needed so drawing really
 * sets bitmap pixels.
 */
package com.talnorix.materialmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import anywheresoftware.b4a.BA;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MSMaterialMenuTest {
    @Test
    public void iconChangesStateAndDrawsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MSMaterialMenu menu = new MSMaterialMenu();
        menu.Initialize(new BA(activity, null, null, "pkg", "pkg.cls"), "menu");
        // Laid out at 120x120 so the view matches the bitmap that pixel draws into.
        menu.getObject().layout(0, 0, 120, 120);
        menu.setColor(0xFF000000);
        assertEquals("BURGER", menu.getState());
        // the burger's top stroke is at 30% of the height, the X has nothing there
        assertEquals(0xFF000000, pixel(menu, 60, 36));
        menu.animateState("X");
        assertTrue(menu.isAnimating());
        // The target state is reported as soon as the animation starts, before it ends.
        assertEquals("X", menu.getState());
        // Runs the main looper a simulated second so the animation finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(menu.isAnimating());
        assertNotEquals(0xFF000000, pixel(menu, 60, 36));
        assertEquals(0xFF000000, pixel(menu, 30, 30));
        // An offset of 0.2 on the BURGER_X transition still reports BURGER.
        menu.setTransformationOffset("BURGER_X", 0.2f);
        assertEquals("BURGER", menu.getState());
    }

    /**
     * Draws the view into a fresh 120x120 bitmap on each call, so each sample shows the current
     * state.
     */
    private static int pixel(MSMaterialMenu menu, int x, int y) {
        Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        menu.getObject().draw(new Canvas(b));
        return b.getPixel(x, y);
    }
}
