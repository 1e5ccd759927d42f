package tienda5.ast;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import anywheresoftware.b4a.BA;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the master-data screens offer besides texts and menus: the arrows, the panels, the switches, the fields. */
final class Forms {
    private Forms() {}

    /** Opens a screen from main's menu on a database holding these statements' rows. */
    static void open(String menu, String... inserts) {
        Host.start();
        for (String sql : inserts)
            Host.exec(sql);
        Host.tap(menu);
    }

    /** Taps the record arrow: 0 the previous record, 1 the next. */
    static void arrow(int tag) {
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
        for (String t : Host.texts())
            if (t.contains(title))
                return (View) Host.view(t).getParent();
        throw new AssertionError("no panel " + title + "\n" + Host.screen());
    }

    /** Taps the record's list row that shows this text (the last view that shows it). */
    static void row(String text) {
        TextView found = null;
        for (View v : Host.views())
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.hasOnClickListeners())
                found = (TextView) v;
        found.performClick();
        Host.settle();
    }

    static List<Switch> switches() {
        List<Switch> out = new ArrayList<>();
        for (View v : Host.views())
            if (v instanceof Switch)
                out.add((Switch) v);
        return out;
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
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog d = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        return d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null;
    }

    /** The face of the record's button (the view that opens SelColorImagen). */
    static Drawable face() {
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

    /** Sets the next date dialog (year, month, day) or time dialog (hour, minute) to these values and accepts it. */
    static void pickNext(final int... values) {
        meanwhile(false, () -> {
            final Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing())
                return false;
            BA.handler.post(() -> {
                List<View> all = new ArrayList<>();
                collect(d.getWindow().getDecorView(), all);
                for (View v : all)
                    if (v instanceof DatePicker)
                        ((DatePicker) v).updateDate(values[0], values[1] - 1, values[2]);
                    else if (v instanceof TimePicker) {
                        ((TimePicker) v).setHour(values[0]);
                        ((TimePicker) v).setMinute(values[1]);
                    }
                Host.click(d, "Acepta");
            });
            return true;
        });
    }

    /** Taps these texts in turn as they show up, while the app's code waits in a loop of its own (a file list). */
    static void tapNext(final String... texts) {
        final int[] next = {0};
        meanwhile(true, () -> {
            final TextView v = Host.view(texts[next[0]]);
            if (v == null || !v.hasOnClickListeners())
                return false;
            BA.handler.post(v::performClick);
            return ++next[0] == texts.length;
        });
    }

    /** Runs the step from another thread, as a user acts while the app's code waits, until it says it is done. */
    private static void meanwhile(final boolean blocking, final BooleanSupplier step) {
        Thread t = new Thread(() -> {
            for (int i = 0; i < 3000; i++) {
                try {
                    if (step.getAsBoolean())
                        return;
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException e) {
                    // the screen changed while being read: look again
                }
            }
            if (blocking) // the app's code waits for it: end the wait with the test's failure
                BA.handler.post(() -> {
                    throw new AssertionError("what was to be tapped never showed; screen:\n" + Host.screen());
                });
        });
        t.setDaemon(true);
        t.start();
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }
}
