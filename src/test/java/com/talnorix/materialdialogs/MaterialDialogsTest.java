package com.talnorix.materialdialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import anywheresoftware.b4a.BA;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogsTest {
    private BA ba;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ba = new BA(activity, null, null, "pkg", "pkg.cls");
    }

    @Test
    public void messageBoxShowsAndItsButtonCloses() {
        new MSDialogs().ShowMessageBox(ba, "Aviso", "Copia hecha", "OK");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(find(d.getWindow().getDecorView(), "Copia hecha"));
        find(d.getWindow().getDecorView(), "OK").performClick();
        assertFalse(d.isShowing());
    }

    /** The first view (depth first) showing the text. */
    static TextView find(View v, String text) {
        ArrayList<View> found = new ArrayList<View>();
        v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View f : found)
            if (f instanceof TextView && text.contentEquals(((TextView) f).getText()))
                return (TextView) f;
        return null;
    }
}
