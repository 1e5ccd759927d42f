package tienda5.ast;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the master-data screens offer besides texts and menus: the arrows, the panels, the switches, the fields. */
final class Forms {
    /**
     * Static helpers only.
     */
    private Forms() {}

    /** Opens a screen from main's menu on a database holding these statements' rows. */
    static void open(String menu, String... inserts) {
        // A new process first, so the rows go into main's database before the screen reads them.
        Host.start();
        for (String sql : inserts)
            Host.exec(sql);
        // The screen opens on what the statements stored.
        Host.tap(menu);
    }

    /** Taps the record arrow: 0 the previous record, 1 the next. */
    static void arrow(int tag) {
        // The arrows are clickable ImageViews tagged 0 or 1; the first shown one with the tag is
        // tapped.
        for (View v : Host.views())
            if (v instanceof ImageView && Integer.valueOf(tag).equals(v.getTag()) && v.hasOnClickListeners()) {
                v.performClick();
                Host.settle();
                return;
            }
        throw new AssertionError("no arrow " + tag);
    }

    /** The expandable panel whose title holds this text. */
    static View panel(String title) {
        // The first text holding the title wins, and the panel is the parent of the view showing
        // it.
        for (String t : Host.texts())
            if (t.contains(title))
                return (View) Host.view(t).getParent();
        throw new AssertionError("no panel " + title + "\n" + Host.screen());
    }

    /** The texts of the shown input fields, in order. */
    static List<String> fields() {
        List<String> out = new ArrayList<>();
        for (TextView e : Host.fields())
            out.add(e.getText().toString());
        return out;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the last dialog the screen showed. */
    static String said() {
        // Closed dialogs stay in the shown list, so this is the last one shown even when answered.
        // It is null for none, or for a dialog that is not an AlertDialog.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog d = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        return d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null;
    }

    /** The face of the record's button (the view that opens SelColorImagen). */
    static Drawable face() {
        // The arrows carry a tag, so the untagged clickable ImageView is the record's button.
        for (View v : Host.views())
            if (v instanceof ImageView && v.getTag() == null && v.hasOnClickListeners())
                return v.getBackground();
        throw new AssertionError("no button");
    }

    /** The colours of the record's button. */
    static int[] button() {
        return ((GradientDrawable) face()).getColors();
    }

    /** SelColorImagen's colour wheel. */
    static ColorPicker wheel() {
        for (View v : Host.views())
            if (v instanceof ColorPicker)
                return (ColorPicker) v;
        throw new AssertionError("no colour wheel");
    }
}
