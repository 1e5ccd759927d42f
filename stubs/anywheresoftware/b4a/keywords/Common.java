// Stand-in for the B4A runtime: the B4A keywords (Common), all static, as the generated code calls them.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final Colors Colors = new Colors();
    public static final Gravity Gravity = new Gravity();
    public static final KeyCodes KeyCodes = new KeyCodes();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static final TypefaceWrapper Typeface = new TypefaceWrapper();
    public static final File File = new File();
    public static final DateTime DateTime = new DateTime();
    public static final Bit Bit = new Bit();
    public static float Density = Resources.getSystem().getDisplayMetrics().density;
    private static final Random random = new Random();
    private static ProgressDialog progressDialog;

    /** The activity to show a dialog on or start from: the BA's own, else its process's current activity. */
    private static Context activityContext(BA ba) {
        if (ba.activity != null)
            return ba.activity;
        WeakReference<BA> current = ba.sharedProcessBA.activityBA;
        BA a = current == null ? null : current.get();
        return a != null && a.activity != null ? a.activity : ba.context;
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    /** Shows the dialog and waits for its answer; a button with an empty text is not shown. */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
            Bitmap icon, BA ba) {
        return Msgbox.ask(activityContext(ba), message, title, positive, cancel, negative, icon, null);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progressDialog = ProgressDialog.show(activityContext(ba), "", text, true, false);
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    /** Starts an Intent, an activity Class, or the app's activity named by a module name (any case). */
    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Context context = activityContext(ba);
        Intent intent;
        if (activity instanceof Intent) {
            intent = (Intent) activity;
        } else {
            Class<?> cls = activity instanceof Class ? (Class<?>) activity : Class.forName(
                    ba.className.substring(0, ba.className.lastIndexOf('.') + 1) + String.valueOf(activity).toLowerCase(BA.cul));
            intent = new Intent(context, cls);
        }
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Finishes the app's live activities (the process stays). */
    public static void ExitApplication() {
        ServiceHelper.finishAll();
    }

    /** Raises the module's (or class instance's) sub; Sender is the calling class instance. */
    public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) throws Exception {
        return callSub(ba, component, sub, argument);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object argument1, Object argument2)
            throws Exception {
        return callSub(ba, component, sub, argument1, argument2);
    }

    private static Object callSub(BA ba, Object component, String sub, Object... arguments) throws Exception {
        BA target;
        if (component instanceof B4AClass) {
            target = ((B4AClass) component).getBA();
        } else {
            Class<?> cls = component instanceof Class ? (Class<?>) component : Class.forName(
                    ba.className.substring(0, ba.className.lastIndexOf('.') + 1) + String.valueOf(component).toLowerCase(BA.cul));
            target = (BA) cls.getField("processBA").get(null);
        }
        return target == null ? "" : target.raiseEvent(ba.eventsTarget, sub, arguments);
    }

    public static double Max(double value1, double value2) {
        return Math.max(value1, value2);
    }

    public static double Min(double value1, double value2) {
        return Math.min(value1, value2);
    }

    public static Object Sender(BA ba) {
        return ba.getSender();
    }

    public static Exception LastException(BA ba) {
        return (ba.processBA != null ? ba.processBA : ba).getLastException();
    }

    public static void DoEvents() {
        Msgbox.runDueMessages();
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.vg.getWidth());
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.vg.getHeight());
    }

    public static int DipToCurrent(int dip) {
        return (int) (Density * dip);
    }

    /** With grouping separators, as B4A's: NumberFormat(12345.6789, 0, 2) is "12,345.68". */
    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
    }

    /** The decimal separator is always a dot and the grouping one a comma, whatever the device's language. */
    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions,
            boolean groupingUsed) {
        DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(BA.cul));
        f.setRoundingMode(RoundingMode.HALF_UP);
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        f.setMinimumFractionDigits(minimumFractions);
        f.setGroupingUsed(groupingUsed);
        f.setGroupingSize(3);
        return f.format(number);
    }

    /** A random integer from min (included) to max (excluded). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static long Round(double number) {
        return Math.round(number);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) {
        return new String(data, start, length, Charset.forName(charset));
    }

    public static void LogImpl(String logId, String message, int color) {
        Log.i("B4A", message);
    }

    public static void Log(String message) {
        Log.i("B4A", message);
    }
}
