// Stand-in for the B4A runtime: modal dialogs. A modal call shows its dialog, then keeps running the
// main thread's messages until the dialog is answered, as B4A does, so the app's code waits for the answer.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

public class Msgbox {
    public static boolean isDismissing;
    private static final ArrayList<Dialog> visible = new ArrayList<Dialog>();
    private static Method next;

    /**
     * Shows a modal dialog (an optional view under the message, the buttons whose text is not empty) and returns the
     * DialogResponse of the button pressed, CANCEL when it is closed without one.
     */
    public static int ask(Context context, CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon, View view) {
        final int[] answer = {DialogInterface.BUTTON_NEUTRAL};
        final boolean[] done = {false};
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                answer[0] = which;
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(view);
        if (positive.length() > 0)
            b.setPositiveButton(positive, click);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, click);
        if (negative.length() > 0)
            b.setNegativeButton(negative, click);
        if (icon != null)
            b.setIcon(new BitmapDrawable(context.getResources(), icon));
        AlertDialog dialog = b.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                done[0] = true;
            }
        });
        showModal(dialog, () -> done[0]);
        return answer[0];
    }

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
