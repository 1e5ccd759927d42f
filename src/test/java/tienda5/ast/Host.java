package tienda5.ast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as Android does it, for the tests and the start command: it starts the activities the app
 * starts, finishes and resumes them, lets time pass, and taps, types and answers dialogs like a user.
 */
public final class Host {
    /**
     * The started activities, bottom first; the last is the current screen.
     */
    private static final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Intents with no component name, which start nothing here; kept for the tests to check.
     */
    public static final ArrayList<Intent> otherIntents = new ArrayList<>();
    /**
     * The dialog answered last, so a later answer waits for a newer one instead of clicking the
     * same dialog while it closes.
     */
    private static Dialog answered;
    /**
     * Started once and kept for the whole run.
     */
    private static Thread watchdog;
    /** Set by the start command, where time passes by itself: the actions then don't settle. */
    static boolean live;

    private Host() {}

    /** A new process: the app's static state is dropped, then main starts as the launcher starts it. */
    public static main start() {
        // Clears what the last test left, as statics survive between tests run in the same JVM.
        stack.clear();
        otherIntents.clear();
        said.clear();
        answered = null;
        // The app's activity classes keep their state in these static fields; once reset, each
        // test starts them as a new process would.
        for (String name : new String[] {"main", "cobrocred", "imprimir", "ltarifa", "mcajeros", "mcitas", "mclientes",
                "mcobros", "mgastos", "msecciones", "mtablets", "mutiles", "oanalisis", "ocompras", "oinventario",
                "ominimos", "oofertas", "registro", "selcolorimagen"}) {
            try {
                Class<?> c = Class.forName("tienda5.ast." + name);
                set(c, "processBA", null);
                set(c, "mostCurrent", null);
                set(c, "isFirst", true);
                set(c, "afterFirstLayout", false);
                set(c, "previousOne", null);
            } catch (ReflectiveOperationException e) {
                // A name missing from the classes fails every start at once.
                throw new RuntimeException(e);
            }
        }
        // Makes main run its process globals again on this start.
        try {
            set(main.class, "processGlobalsRun", false);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        Msgbox.isDismissing = false;
        // Started before main, so a dialog shown while main starts is watched too.
        watch();
        // Created, started and resumed, as the launcher does.
        stack.add(Robolectric.buildActivity(main.class).setup());
        settle();
        return (main) current();
    }

    /** A dialog left open for 20 s with the app's code waiting in it fails the test instead of hanging it. */
    private static void watch() {
        // One watchdog serves every test.
        if (watchdog != null)
            return;
        watchdog = new Thread(() -> {
            Dialog seen = null;
            int seconds = 0;
            while (true) {
                pause(1000);
                Dialog d = dialog();
                // Counts only seconds in a row with the same dialog showing; any change starts
                // again from 0.
                seconds = d != null && d == seen ? seconds + 1 : 0;
                seen = d;
                // Fires once per dialog, at 20, as the count then passes 20.
                if (seconds == 20) {
                    final String text = describe(d);
                    // Thrown on the main thread, where the app's code waits in the dialog; thrown
                    // here it would only end this thread.
                    BA.handler.post(() -> {
                        throw new AssertionError("unanswered dialog " + text);
                    });
                }
            }
        });
        // A daemon, so it doesn't keep the JVM alive.
        watchdog.setDaemon(true);
        watchdog.start();
    }

    private static void set(Class<?> c, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        // The fields are private, and null as the target works only for static fields.
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Writes main's settings file (key=value lines); main reads it when it starts. */
    public static void settings(String... keyValues) throws IOException {
        // Each call replaces the whole file, so call it once with every setting, before start.
        try (FileWriter w = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "tienda5.conf"))) {
            for (String kv : keyValues)
                w.write(kv + "\n");
        }
    }

    public static Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts the activities the app started, and ends those it finished, resuming the one below. */
    public static void follow() {
        Intent next;
        // Drains every start request, in the order made.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An implicit intent names no class to build.
            if (next.getComponent() == null) {
                otherIntents.add(next);
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The screen below is paused before the new one starts, as Android does.
                if (!stack.isEmpty())
                    stack.get(stack.size() - 1).pause();
                ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, next);
                stack.add(started); // the screen is current while it starts (and the dialogs it opens show on it)
                started.setup();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        boolean ended = false;
        // From the top down, so removing an entry leaves the indexes still to visit unchanged.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                // Only the top activity is resumed, so only it needs pausing first.
                if (i == stack.size() - 1)
                    c.pause();
                c.stop().destroy();
                stack.remove(i);
                ended = i == stack.size();
            }
        }
        // The screen below resumes only when the top one ended.
        if (ended && !stack.isEmpty())
            stack.get(stack.size() - 1).resume();
    }

    /** Lets about two seconds of the app's time pass, with the background work it started. */
    public static void settle() {
        if (live)
            return;
        // 40 rounds of 50 ms give 2 s of the app's time.
        for (int i = 0; i < 40; i++) {
            // The SQL worker is waited for before each round of the main thread's tasks, so the
            // app's time doesn't run ahead of its queries.
            drainSql();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Activities started during the round start before the next one.
            follow();
            // Real time for the answering threads, which poll in real time.
            pause(3);
        }
    }

    /** Waits for the queries the app has handed to the SQL library's background thread, however slow the machine. */
    static void drainSql() {
        try {
            // The library's private executor; an empty task submitted now is waited for.
            java.lang.reflect.Field f = anywheresoftware.b4a.sql.SQL.class.getDeclaredField("worker");
            f.setAccessible(true);
            ((java.util.concurrent.ExecutorService) f.get(null)).submit(() -> { }).get();
        } catch (ReflectiveOperationException | java.util.concurrent.ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            // Keeps the interrupt for the caller.
            Thread.currentThread().interrupt();
        }
    }

    /** Lets time pass until the condition holds (at most about 20 s of real time). */
    public static void waitFor(BooleanSupplier condition) {
        // At most 2000 rounds: 40 s of the app's time and 20 s of real sleep.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            pause(10);
        }
        // The loop also ends after the last round, so the condition is checked again.
        if (!condition.getAsBoolean())
            throw new AssertionError("condition not reached; screen:\n" + screen());
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The shown views of the current screen, in drawing order. */
    public static List<View> views() {
        ArrayList<View> out = new ArrayList<>();
        Activity a = current();
        if (a != null)
            collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        // A hidden view is skipped with all its children, so a closed panel's texts don't count.
        if (!v.isShown())
            return;
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts the screen shows, in order. */
    public static List<String> texts() {
        ArrayList<String> out = new ArrayList<>();
        // Blank texts are left out and the rest are trimmed.
        for (View v : views())
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0)
                out.add(((TextView) v).getText().toString().trim());
        return out;
    }

    /**
     * The first match with a click action wins over earlier ones without. Texts are compared
     * trimmed, and the result is null when none matches.
     */
    public static TextView view(String text) {
        TextView found = null;
        for (View v : views())
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text.trim())) {
                if (v.hasOnClickListeners())
                    return (TextView) v;
                if (found == null)
                    found = (TextView) v;
            }
        return found;
    }

    /** Taps the view that shows the text, or else the menu entry with that title. */
    public static void tap(String text) {
        press(text);
        settle();
    }

    private static void press(String text) {
        TextView v = view(text);
        // Only when no view shows the text is the options menu tried.
        if (v != null) {
            v.performClick();
        } else if (!menu(text)) {
            throw new AssertionError("nothing shows \"" + text + "\"; screen:\n" + screen());
        }
    }

    public static void longTap(String text) {
        view(text).performLongClick();
        settle();
    }

    private static boolean menu(String title) {
        Activity a = current();
        // Built afresh from the current activity each time, so it holds the entries the activity
        // would create now.
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            // Titles are compared exactly, not trimmed.
            if (String.valueOf(item.getTitle()).equals(title)) {
                ((org.robolectric.fakes.RoboMenuItem) item).click();
                return true;
            }
        }
        return false;
    }

    public static List<String> menuTitles() {
        Activity a = current();
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < m.size(); i++)
            out.add(String.valueOf(m.getItem(i).getTitle()));
        return out;
    }

    public static List<EditText> fields() {
        return shown(EditText.class);
    }

    /** The shown views of that kind, in order. */
    private static <T extends View> List<T> shown(Class<T> kind) {
        ArrayList<T> out = new ArrayList<>();
        for (View v : views())
            if (kind.isInstance(v))
                out.add(kind.cast(v));
        return out;
    }

    /** Types the text into the n-th shown input field (from 1). */
    public static void type(int n, String text) {
        EditText e = fields().get(n - 1);
        // Focus first, so the app's focus handlers run as when a user taps the field.
        e.requestFocus();
        e.setText(text);
        settle();
    }

    /** Presses Enter in the n-th shown input field (from 1). */
    public static void enter(int n) {
        // Done is the action Enter sends from the soft keyboard.
        fields().get(n - 1).onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    public static void back() {
        // Only the key-down event is sent.
        current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The dialog shown last of those still showing, if any. */
    public static Dialog dialog() {
        // Closed dialogs stay in the list, so only showing ones count.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing())
                return shown.get(i);
        return null;
    }

    /** Clicks the open dialog's button with that text (on the main thread). */
    public static boolean click(Dialog d, String text) {
        if (d instanceof AlertDialog) {
            // The alert's own buttons are tried first, and only shown ones with the exact text.
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                    DialogInterface.BUTTON_NEUTRAL}) {
                Button b = ((AlertDialog) d).getButton(which);
                if (b != null && b.isShown() && b.getText().toString().equals(text)) {
                    b.performClick();
                    return true;
                }
            }
        }
        // Then any clickable text in the dialog's window, for dialogs with buttons of their own.
        ArrayList<View> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        for (View v : all)
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.hasOnClickListeners()) {
                v.performClick();
                return true;
            }
        return false;
    }

    /**
     * Answers the next dialogs, in order, with these buttons. The app's code waits inside a modal dialog, so the
     * answer comes from another thread, as a user's tap comes from outside the app's code.
     */
    public static void answerNext(final String... buttons) {
        Thread t = new Thread(() -> {
            for (String button : buttons) {
                Dialog d = null;
                // Up to 3000 tries 5 ms apart, about 15 s. A progress dialog has no button to
                // answer, so it is passed over.
                for (int i = 0; i < 3000 && d == null; i++) {
                    Dialog latest = ShadowDialog.getLatestDialog();
                    if (latest != null && latest != answered && latest.isShowing() && !(latest instanceof android.app.ProgressDialog))
                        d = latest;
                    else
                        pause(5);
                }
                // No dialog came, so the remaining answers are dropped.
                if (d == null)
                    return;
                // Marked here, before the click runs, so the next round can't take the same dialog
                // again.
                answered = d;
                final Dialog dialog = d;
                // Views are touched on the main thread; the post runs while the app's code waits
                // in the dialog.
                BA.handler.post(() -> {
                    // Recorded before the click, so said keeps the dialog's text.
                    said.add(describe(dialog));
                    // The picker is set before the button, so the answer carries the chosen date
                    // or time.
                    setPicker(dialog);
                    // Thrown on the main thread, so the test fails rather than just this thread.
                    if (!click(dialog, button))
                        throw new AssertionError("no button \"" + button + "\" in the dialog: " + describe(dialog));
                });
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public static String describe(Dialog d) {
        ArrayList<View> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        // The dialog's texts in drawing order, joined by " | " inside brackets.
        StringBuilder sb = new StringBuilder("[");
        for (View v : all)
            if (v instanceof TextView && ((TextView) v).getText().length() > 0)
                sb.append(sb.length() > 1 ? " | " : "").append(((TextView) v).getText());
        return sb.append(']').toString();
    }

    /** What the screen shows: the title, the texts of the visible views, the open dialog. */
    public static String screen() {
        Activity a = current();
        if (a == null)
            return "(the app has ended)\n";
        StringBuilder sb = new StringBuilder("== ").append(a.getTitle()).append(" ==\n");
        // n numbers the fields from 1 as type does, k the switches, and t the text-less views that
        // react to a tap.
        int n = 0, k = 0, t = 0;
        for (View v : views()) {
            if (v instanceof EditText) {
                EditText e = (EditText) v;
                // An empty field shows its hint in parentheses.
                sb.append('[').append(++n).append("] ").append(e.getText().length() > 0 ? e.getText()
                        : "(" + (e.getHint() == null ? "" : e.getHint()) + ")").append('\n');
            } else if (v instanceof CompoundButton) {
                sb.append(("{" + ++k + "} " + (((CompoundButton) v).isChecked() ? "on " : "off ")
                        + ((CompoundButton) v).getText()).trim()).append('\n');
            } else if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
                sb.append(((TextView) v).getText().toString().trim()).append('\n');
            } else if (v instanceof ColorPicker) {
                sb.append(String.format("(colour #%08X)\n", ((ColorPicker) v).getColor()));
            } else if (tappable(v)) {
                sb.append('<').append(++t).append(">\n");
            }
        }
        List<String> popup = popupTitles();
        if (!popup.isEmpty())
            sb.append("[popup] ").append(String.join(" | ", popup)).append('\n');
        Dialog d = dialog();
        if (d != null)
            sb.append("[dialog] ").append(describe(d)).append('\n');
        return sb.toString();
    }

    /** A view with no text that reacts to a tap. */
    private static boolean tappable(View v) {
        // A view whose text is blank counts as text-less.
        return v.hasOnClickListeners() && !(v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0);
    }

    /** The shown views with no text that react to a tap, in order. */
    public static List<View> tappables() {
        ArrayList<View> out = new ArrayList<>();
        // Fields and switches are left out.
        for (View v : views())
            if (!(v instanceof EditText || v instanceof CompoundButton) && tappable(v))
                out.add(v);
        return out;
    }

    /** The shown switches and check boxes, in order. */
    public static List<CompoundButton> switches() {
        return shown(CompoundButton.class);
    }

    /** The rows of a query on the app's database, each row's columns joined with "|". */
    public static List<String> rows(String sql) {
        ArrayList<String> out = new ArrayList<>();
        // The cursor is closed when done, and a NULL column is appended as the text null.
        try (Cursor c = main._sql1.ExecQuery(sql).getObject()) {
            while (c.moveToNext()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++)
                    sb.append(i > 0 ? "|" : "").append(c.getString(i));
                out.add(sb.toString());
            }
        }
        return out;
    }

    /** Runs a statement on the app's database (rows that modules missing from the sources would write). */
    public static void exec(String sql) {
        // Runs on main's own connection, so main must have started.
        main._sql1.ExecNonQuery(sql);
    }

    /**
     * One pending value serves both pickers: 3 numbers for a date, 2 for a time. The last call
     * wins.
     */
    private static int[] picked;

    /** The date (year, month 1-12, day) the next answered dialog with a date picker is set to before its button. */
    public static void pickDate(int year, int month, int day) {
        picked = new int[] {year, month, day};
    }

    /** The time the next answered dialog with a time picker is set to before its button. */
    public static void pickTime(int hour, int minute) {
        picked = new int[] {hour, minute};
    }

    static void setPicker(Dialog d) {
        ArrayList<View> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        for (View v : all)
            if (v instanceof android.widget.DatePicker && picked != null && picked.length == 3) {
                ((android.widget.DatePicker) v).updateDate(picked[0], picked[1] - 1, picked[2]);
                // Used once: only the next dialog with that kind of picker takes it.
                picked = null;
            } else if (v instanceof android.widget.TimePicker && picked != null && picked.length == 2) {
                ((android.widget.TimePicker) v).setHour(picked[0]);
                ((android.widget.TimePicker) v).setMinute(picked[1]);
                picked = null;
            }
    }

    /** Taps the entry with that title in the popup menu shown last, which then closes. */
    public static void popup(String title) {
        android.widget.PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        android.view.Menu m = p.getMenu();
        for (int i = 0; i < m.size(); i++)
            if (String.valueOf(m.getItem(i).getTitle()).equals(title)) {
                // Runs the entry's action, then closes the popup as a tap would.
                m.performIdentifierAction(m.getItem(i).getItemId(), 0);
                p.dismiss();
                settle();
                return;
            }
        throw new AssertionError("no popup entry \"" + title + "\"");
    }

    /** The entries of the popup menu open now (none when it is closed). */
    public static List<String> popupTitles() {
        ArrayList<String> out = new ArrayList<>();
        android.widget.PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        // The latest popup is kept after it closes, so it counts only while showing.
        for (int i = 0; p != null && shadowOf(p).isShowing() && i < p.getMenu().size(); i++)
            out.add(String.valueOf(p.getMenu().getItem(i).getTitle()));
        return out;
    }

    /** Taps as tap does, but runs only what is due at once: no time passes and the activities started wait. */
    public static void tapNow(String text) {
        press(text);
        // Runs only the tasks due now and calls no follow, so started activities wait for the next
        // settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The topmost (last drawn) shown view with that text and a click action, if any. */
    static TextView topmost(String text) {
        TextView found = null;
        // The last in drawing order wins, so a list drawn over the form beats the form's own text.
        for (View v : views())
            if (v instanceof TextView && v.hasOnClickListeners() && ((TextView) v).getText().toString().trim().equals(text))
                found = (TextView) v;
        return found;
    }

    /** Taps the topmost shown view with that text and a click action: an entry of an open drop-down list. */
    public static void pick(String text) {
        TextView found = topmost(text);
        if (found == null)
            throw new AssertionError("no entry \"" + text + "\"; screen:\n" + screen());
        found.performClick();
        settle();
    }

    /**
     * Taps, in order, the shown views with these texts once each appears, from outside the app's code: for views
     * shown while the app's code waits in a modal loop of its own (the file picker).
     */
    public static void tapNext(final String... texts) {
        Thread t = new Thread(() -> {
            for (String text : texts) {
                // One flag per text, set by the first try that clicks.
                final java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
                // Up to 3000 tries 5 ms apart, about 15 s.
                for (int i = 0; i < 3000 && !done.get(); i++) {
                    // Views are read on the main thread. Tries already posted see done set and
                    // click nothing more.
                    BA.handler.post(() -> {
                        TextView v = done.get() ? null : view(text);
                        if (v != null && v.hasOnClickListeners() && done.compareAndSet(false, true))
                            v.performClick();
                    });
                    pause(5);
                }
                if (!done.get()) { // the app's code waits for it: end the wait with the test's failure
                    BA.handler.post(() -> {
                        throw new AssertionError("\"" + text + "\" never showed; screen:\n" + screen());
                    });
                    // The texts after the missing one are not tried.
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** The texts of the dialogs answered with answerNext, in order. */
    public static final List<String> said = java.util.Collections.synchronizedList(new ArrayList<>());
}
