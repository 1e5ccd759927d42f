package tienda5.ast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

import jp.co.dradania.vx.regdevice.comm.DeviceService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The start command: runs the app under Robolectric, which stands in for the Android device, with the device
 * service stand-in on this machine, and takes typed commands from standard input, one a line:
 * tap TEXT | type N TEXT | back | answer BUTTON | show | quit. After each it prints what the screen shows.
 * A tienda5.conf in the current folder is main's settings file.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static volatile boolean quit;
    private static boolean ticking;

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        dalvik.system.CloseGuard.setEnabled(false); // the app leaves cursors to the collector
        dalvik.system.CloseGuard.setReporter(new dalvik.system.CloseGuard.Reporter() {
            public void report(String message, Throwable allocationSite) {
            }
        });
        DeviceService.start(new File("ports"));
        File conf = new File("tienda5.conf");
        if (conf.exists())
            Files.copy(conf.toPath(), new File(RuntimeEnvironment.getApplication().getFilesDir(), "tienda5.conf").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        Host.live = false;
        Host.start();
        Host.live = true;
        System.out.print(Host.screen());
        tick();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                String line;
                while (!quit && (line = in.readLine()) != null) {
                    final String command = line.trim();
                    if (command.isEmpty())
                        continue;
                    BA.handler.post(() -> run(command));
                    System.out.print(settled());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            quit = true;
            BA.handler.post(() -> { });
        });
        reader.setDaemon(true);
        reader.start();
        while (!quit) {
            try {
                Msgbox.waitUntil(() -> quit);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        DeviceService.stop();
    }

    private static volatile String shown;

    /** What the screen shows once it has stayed the same for a while (at most about 10 s). */
    private static String settled() throws InterruptedException {
        String last = null;
        for (int i = 0, same = 0; i < 50 && same < 3; i++) {
            Thread.sleep(200);
            shown = null;
            BA.handler.post(() -> shown = Host.screen());
            while (shown == null && !quit)
                Thread.sleep(10);
            same = shown != null && shown.equals(last) ? same + 1 : 0;
            last = shown;
        }
        return last == null ? "" : last;
    }

    /** Time passes as it does on a device: the clock moves on and started or finished activities follow. */
    private static void tick() {
        Thread ticker = new Thread(() -> {
            while (!quit) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                BA.handler.post(() -> {
                    if (ticking)
                        return; // a tick is starting an activity, which runs the messages due
                    ticking = true;
                    try {
                        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
                        Host.follow();
                    } finally {
                        ticking = false;
                    }
                    if (Host.current() == null && !quit) {
                        System.out.println("(the app has ended)");
                        quit = true;
                    }
                });
            }
        });
        ticker.setDaemon(true);
        ticker.start();
    }

    private static void run(String command) {
        String[] w = command.split(" ", 3);
        try {
            switch (w[0]) {
                case "tap":
                    Host.tap(command.substring(4));
                    break;
                case "type":
                    Host.type(Integer.parseInt(w[1]), w.length > 2 ? w[2] : "");
                    break;
                case "back":
                    Host.back();
                    break;
                case "answer":
                    if (Host.dialog() == null || !Host.click(Host.dialog(), command.substring(7)))
                        System.out.println("?? no dialog button \"" + command.substring(7) + "\"");
                    break;
                case "show":
                    break;
                case "quit":
                    quit = true;
                    break;
                default:
                    System.out.println("?? commands: tap TEXT | type N TEXT | back | answer BUTTON | show | quit");
            }
        } catch (AssertionError | RuntimeException e) {
            System.out.println("?? " + e.getMessage().split("\n")[0]);
        }
    }
}
