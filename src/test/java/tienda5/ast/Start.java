package tienda5.ast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import anywheresoftware.b4a.BA;

import com.rk3188.printer.Pat110Rule;

import jp.co.dradania.vx.regdevice.comm.DeviceService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The start command: runs the app under Robolectric, which stands in for the Android device, with the device
 * service stand-in on this machine, and takes typed commands from standard input, one a line (README: Start).
 * After each it prints what the screen shows once the app has settled, the toasts shown since and the screen's
 * options menu. Under the current folder, kept between runs: data/ is the app's files folder (database, settings),
 * sdcard/ its external storage, ports/ the device service's serial ports and rk3188/ the PAT-110 board's files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen is drawn, as the charts need
public class Start {
    /**
     * Shown after an unknown command.
     */
    private static final String COMMANDS = "tap TEXT | tap <N> | longtap TEXT | longtap [N] | type N TEXT | enter N | toggle N"
            + " | date D/M/YYYY | time HH:MM | colour #RRGGBB | answer BUTTON | back | shot FILE | show | quit";
    /**
     * Guards against a tick starting while another tick is still running.
     */
    private static boolean ticking;
    /**
     * How many toasts have already been printed. extras() prints only the newer ones.
     */
    private static int toasts;

    public static void main(String[] args) {
        // Runs through JUnitCore so Robolectric sets up the app. Exit status 1 when the run fails.
        System.exit(new JUnitCore().run(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        dalvik.system.CloseGuard.setEnabled(false); // the app leaves cursors to the collector
        // A reporter that does nothing keeps collected cursors silent.
        dalvik.system.CloseGuard.setReporter(new dalvik.system.CloseGuard.Reporter() {
            public void report(String message, Throwable allocationSite) {
            }
        });
        Path files = RuntimeEnvironment.getApplication().getFilesDir().toPath();
        // The files folder is replaced by a link to ./data so the app's data outlives the run.
        // createSymbolicLink fails if the path already exists.
        Files.delete(files);
        Files.createSymbolicLink(files, folder("data"));
        ShadowEnvironment.setExternalStorageDirectory(folder("sdcard"));
        Pat110Rule.board(new File("rk3188"));
        DeviceService.start(new File("ports"));
        Host.live = false;
        Host.start();
        Host.live = true;
        System.out.print(Host.screen() + extras());
        tick();
        // Commands are read on another thread because this thread must keep idling the main
        // looper.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                String line;
                while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
                    final String command = line.trim();
                    if (command.isEmpty())
                        continue;
                    // The command runs on the main looper, as app code expects.
                    BA.handler.post(() -> run(command));
                    String shown = settled();
                    // extras() reads app state, so it also runs on the main thread.
                    System.out.print(shown + onMain(Start::extras));
                    if (shown.startsWith("(the app has ended)"))
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DeviceService.stop();
            System.out.flush();
            System.exit(0); // also when the app's code waits in a loop of its own (the file list)
        });
        // Daemon, so it never keeps the JVM alive on its own.
        reader.setDaemon(true);
        reader.start();
        while (true) {
            try {
                // Drives the main looper. An exception from app code is printed and the loop goes
                // on.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
            Thread.sleep(5);
        }
    }

    private static Path folder(String name) {
        File f = new File(name).getAbsoluteFile();
        f.mkdirs();
        return f.toPath();
    }

    private static <T> T onMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        BA.handler.post(task);
        // Blocks until the main looper runs the task. Calling it from the main thread would wait
        // forever.
        return task.get();
    }

    /** What the screen shows once the app has done what the command set off (at most about 10 s). */
    private static String settled() throws Exception {
        // The screen counts as settled when two polls 100 ms apart match. Null means still busy.
        // At most 100 polls.
        String last = null;
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            Host.drainSql();
            String shown = onMain(() -> Looper.myQueue().isIdle()
                    && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                    && (Host.current() == null || !Host.current().isFinishing()) ? Host.screen() : null);
            if (shown != null && shown.equals(last))
                return shown;
            last = shown;
        }
        return onMain(Host::screen);
    }

    /** The toasts shown since the last printout, and the screen's options menu. */
    private static String extras() throws ReflectiveOperationException {
        StringBuilder sb = new StringBuilder();
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // The toast text is read by reflection from the shadow's private field.
        Field text = ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        // Continues from where the last printout stopped.
        for (; toasts < shown.size(); toasts++)
            sb.append("(toast) ").append(text.get(Shadow.extract(shown.get(toasts)))).append('\n');
        List<String> menu = Host.current() == null ? List.of() : Host.menuTitles();
        if (!menu.isEmpty())
            sb.append("menu: ").append(String.join(" | ", menu)).append('\n');
        return sb.toString();
    }

    /** Time passes as it does on a device: the clock moves on and started or finished activities follow. */
    private static void tick() {
        Thread ticker = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                BA.handler.post(() -> {
                    // The clock moves on every tick, even when the follow-up is skipped.
                    ShadowSystemClock.advanceBy(Duration.ofMillis(50));
                    if (ticking)
                        return; // a tick is starting an activity, which runs the messages due
                    ticking = true;
                    try {
                        Host.follow();
                    } finally {
                        ticking = false;
                    }
                });
            }
        });
        ticker.setDaemon(true);
        ticker.start();
    }

    private static void run(String command) {
        // At most three parts, so "type 2 Agua y gas" gives "type", "2" and "Agua y gas".
        String[] w = command.split(" ", 3);
        String rest = command.substring(w[0].length()).trim();
        try {
            switch (w[0]) {
                case "tap":
                    tap(rest);
                    break;
                case "longtap":
                    if (rest.matches("\\[\\d+\\]")) {
                        // [N] counts fields from 1.
                        Host.fields().get(Integer.parseInt(rest.substring(1, rest.length() - 1)) - 1).performLongClick();
                    } else {
                        Host.longTap(rest);
                    }
                    break;
                case "type":
                    Host.type(Integer.parseInt(w[1]), w.length > 2 ? w[2] : "");
                    break;
                case "enter":
                    Host.enter(Integer.parseInt(rest));
                    break;
                case "toggle":
                    Host.switches().get(Integer.parseInt(rest) - 1).performClick();
                    break;
                case "date":
                case "time":
                    // D/M/YYYY or HH:MM split into numbers. pickDate takes year, month, day.
                    String[] n = rest.split("[/:]");
                    if (w[0].equals("date"))
                        Host.pickDate(Integer.parseInt(n[2]), Integer.parseInt(n[1]), Integer.parseInt(n[0]));
                    else
                        Host.pickTime(Integer.parseInt(n[0]), Integer.parseInt(n[1]));
                    Dialog d = Host.dialog();
                    if (d == null)
                        System.out.println("?? no open dialog");
                    else
                        Host.setPicker(d);
                    break;
                case "colour":
                    Forms.wheel().setColor(Color.parseColor(rest)); // as a drag would: its bars follow
                    break;
                case "answer":
                    if (Host.dialog() == null || !Host.click(Host.dialog(), rest))
                        System.out.println("?? no dialog button \"" + rest + "\"");
                    break;
                case "back":
                    if (Host.dialog() != null)
                        Host.dialog().onBackPressed(); // as on the device, Back closes the open dialog first
                    else
                        Host.back();
                    break;
                case "shot":
                    shot(rest);
                    break;
                case "show":
                    break;
                default:
                    System.out.println("?? commands: " + COMMANDS);
            }
        } catch (AssertionError | RuntimeException | IOException e) {
            // Only the first line of the message is printed. A null message prints as "null".
            System.out.println("?? " + String.valueOf(e.getMessage()).split("\n")[0]);
        }
    }

    /** Writes what the open screen's content shows as a PNG: drawn from the window's decor view, as the device shows it. */
    private static void shot(String file) throws IOException {
        View decor = Host.current().getWindow().getDecorView(), content = decor.findViewById(android.R.id.content);
        // The whole decor view is drawn, then cropped to the content view at its place in the
        // window.
        Bitmap all = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(all));
        int[] at = new int[2];
        content.getLocationInWindow(at);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(all, at[0], at[1], content.getWidth(), content.getHeight()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the N-th view with no text that reacts to a tap, an open popup menu's entry or the topmost view with the text. */
    private static void tap(String text) {
        // <N> counts tappable views from 1. A popup entry is checked before any view text.
        if (text.matches("<\\d+>"))
            Host.tappables().get(Integer.parseInt(text.substring(1, text.length() - 1)) - 1).performClick();
        else if (Host.popupTitles().contains(text))
            Host.popup(text);
        else if (Host.topmost(text) != null)
            Host.pick(text);
        else
            Host.tap(text);
    }
}
