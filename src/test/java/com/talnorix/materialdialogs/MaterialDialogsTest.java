/*
 * Opens MSDialogs and BuilderWrapper dialogs under Robolectric, finds their views by walking the
 * dialog window's view tree, and clicks them. A BA loaded with the nested Module's methods
 * receives the events raised under the "Dlg" prefix, and those methods write into the static got
 * field. close sets what the response handler returns, and the button test sets it before each
 * click to check whether the dialog stays open.
 */
package com.talnorix.materialdialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogsTest {
    static String got;
    static boolean close;

    static class Module {
        /**
         * Appends to got instead of replacing it, so "Juan" from _dlg_textaccepted followed by
         * response -1 gives "Juan -1"; the test depends on the text arriving first.
         */
        static boolean _dlg_dialogresponse(int which) {
            got += " " + which;
            return close;
        }

        static void _dlg_textaccepted(String text) {
            got = text;
        }

        static void _dlg_itemaccepted(String item) {
            got = item;
        }
    }

    private BA ba;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ba = new BA(activity, null, null, "pkg", "pkg.cls");
        // Registers Module's static methods as subs that the dialogs can call by name.
        ba.loadHtSubs(Module.class);
    }

    @Test
    public void messageBoxShowsAndItsButtonCloses() {
        new MSDialogs().ShowMessageBox(ba, "Aviso", "Copia hecha", "OK");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(1, views(d, TextView.class, "Copia hecha").size());
        TextView ok = views(d, TextView.class, "OK").get(0);
        // set first, but sorted as the platform does: Cancel, then OK
        assertEquals(ok, ((ViewGroup) ok.getParent()).getChildAt(1));
        ok.performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void buttonHandsOnTheTextAndTheResponseDecidesTheClosing() {
        BuilderWrapper b = new BuilderWrapper();
        b.Initialize(ba, "Dlg");
        b.setTitle("Cliente").setEditTextStyle(ba, "", "Nombre", 0xFF000000, 0xFF888888, 1)
                .setButton(DialogInterface.BUTTON_POSITIVE, "Guardar");
        b.show(ba);
        Dialog d = ShadowDialog.getLatestDialog();
        views(d, EditText.class, null).get(0).setText("Juan");
        TextView button = views(d, TextView.class, "Guardar").get(0);
        // The response returns false, so the dialog must stay open after this click.
        close = false;
        button.performClick();
        // BUTTON_POSITIVE is -1 in Android, which is the value passed to the handler.
        assertEquals("Juan -1", got);
        assertTrue(d.isShowing());
        close = true;
        button.performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void listItemIsAccepted() {
        List items = new List();
        items.Initialize();
        items.Add("Barras");
        items.Add("Lineas");
        BuilderWrapper b = new BuilderWrapper();
        b.Initialize(ba, "Dlg");
        b.setDesign(b.DESIGN_MATERIAL_DARK).setListStyle(ba, items).show(ba);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = views(d, ListView.class, null).get(0);
        // the dark material design lists with PostOffice's own item layout
        assertEquals(0xFFFFFFFF, ((TextView) list.getAdapter().getView(1, null, list)).getCurrentTextColor());
        // Clicking position 1 hands "Lineas" to _dlg_itemaccepted and closes the dialog without a
        // response button.
        list.performItemClick(null, 1, 1);
        assertEquals("Lineas", got);
        assertFalse(d.isShowing());
    }

    /** The dialog's views of a class (and with the text, if given). */
    static <T extends View> ArrayList<T> views(Dialog d, Class<T> cls, String text) {
        ArrayList<T> out = new ArrayList<T>();
        collect(d.getWindow().getDecorView(), cls, text, out);
        return out;
    }

    /**
     * Depth-first with the parent before its children, so get(0) is the first match in tree order.
     */
    private static <T extends View> void collect(View v, Class<T> cls, String text, ArrayList<T> out) {
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())))
            out.add(cls.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), cls, text, out);
    }
}
