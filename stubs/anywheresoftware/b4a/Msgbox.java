// Stand-in for the B4A runtime: modal dialogs. A modal call shows its dialog, then keeps running the
// main thread's messages until the dialog is answered, as B4A does, so the app's code waits for the answer.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

public class Msgbox {
    public static boolean isDismissing;
    private static final ArrayList<Dialog> visible = new ArrayList<Dialog>();
    private static Method next;

    /** Shows the dialog and returns once done says so (the dialog's answer was given). */
    public static void showModal(Dialog dialog, BooleanSupplier done) {
        visible.add(dialog);
        try {
            dialog.show();
            waitUntil(done);
        } finally {
            visible.remove(dialog);
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    /** Runs the main thread's messages, one by one (waiting for each), until done is true. */
    public static void waitUntil(BooleanSupplier done) {
        while (!done.getAsBoolean() && !isDismissing) {
            if (!runNextMessage())
                return;
        }
    }

    /** Runs the messages that are due now, without waiting (DoEvents). */
    public static void runDueMessages() {
        MessageQueue queue = Looper.myQueue();
        while (!queue.isIdle()) {
            if (!runNextMessage())
                return;
        }
    }

    private static boolean runNextMessage() {
        try {
            if (next == null) {
                next = MessageQueue.class.getDeclaredMethod("next");
                next.setAccessible(true);
            }
            Message m = (Message) next.invoke(Looper.myQueue());
            if (m == null)
                return false;
            m.getTarget().dispatchMessage(m);
            return true;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof RuntimeException)
                throw (RuntimeException) c;
            throw new RuntimeException(c);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Closes the open modal dialogs (the activity is pausing). */
    public static void dismiss(boolean force) {
        if (visible.isEmpty())
            return;
        isDismissing = true;
        for (Dialog d : new ArrayList<Dialog>(visible))
            d.dismiss();
    }
}
