package tienda5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The B4A runtime stand-in through an app screen (Gastos): async queries, views, taps, menus, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void database() throws Exception {
        BA.applicationContext = RuntimeEnvironment.getApplication();
        mgastos.processBA = null;
        main.initializeProcessGlobals(); // once: every module's process globals
        main._process_globals(); // this test's own settings and database
        main._tema();
        main._abrebase();
        main._sql1.ExecNonQuery("INSERT INTO Tie5Ga01 (Clave, Descripcion, Recibi) VALUES (3, 'Agua', 0), (7, 'Luz', 1)");
    }

    private static mgastos open() {
        return Robolectric.buildActivity(mgastos.class).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A label (not an edit text) showing the text. */
    private static TextView label(View v, String text) {
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().equals(text))
            return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = label(((ViewGroup) v).getChildAt(i), text);
            if (t != null)
                return t;
        }
        return null;
    }

    @Test
    public void listedRowsComeFromTheAsyncQueryAndATapShowsTheRecord() throws Exception {
        mgastos a = open();
        View screen = a.getWindow().getDecorView();
        waitFor(() -> label(screen, "Luz") != null);
        assertEquals("Agua", a._edi[1].getText());
        label(screen, "Luz").performClick();
        waitFor(() -> a._edi[1].getText().equals("Luz"));
        assertEquals("7", a._edi[0].getText());
    }

    @Test
    public void menuItemRaisesMenuClickWithItsTitle() throws Exception {
        mgastos a = open();
        waitFor(() -> a._activity != null);
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        MenuItem finish = menu.getItem(4);
        assertEquals("Finalizar", finish.getTitle());
        assertTrue(finish.getIcon() != null);
        ((RoboMenuItem) finish).click();
        waitFor(a::isFinishing);
    }

    @Test
    public void failedQueryShowsItsErrorInAModalMsgboxThenCloses() throws Exception {
        main._sql1.ExecNonQuery("DROP TABLE Tie5Ga01");
        AtomicReference<CharSequence> message = new AtomicReference<>();
        Thread answer = new Thread(() -> {
            while (ShadowDialog.getLatestDialog() == null)
                Thread.yield();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            message.set(((ShadowAlertDialog) Shadow.extract(d)).getMessage());
            BA.handler.post(() -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        });
        answer.setDaemon(true);
        answer.start();
        mgastos a = open();
        waitFor(a::isFinishing);
        assertTrue(String.valueOf(message.get()), String.valueOf(message.get()).startsWith("No existe la tabla Tie5Ga01"));
    }
}
