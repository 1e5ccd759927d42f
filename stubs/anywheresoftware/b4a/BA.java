// Stand-in for the B4A runtime (anywheresoftware.b4a.BA): the object behind every module,
// activity and class instance. It finds a module's subs by name and raises events into them.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static final Locale cul = Locale.US;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Application applicationContext;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    /** The process BA of an activity BA or a class instance's BA; null on a process BA itself. */
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;
    public final String className;
    /** The class module instance whose subs this BA raises, or null for activities and code modules. */
    public final Object eventsTarget;
    private Exception lastException;
    private boolean activityPaused = true;
    private final ArrayList<Runnable> whilePaused = new ArrayList<Runnable>();

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface ShortName {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Author {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Version {
        float value();
    }

    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        if (context != null && processBA == null)
            applicationContext = (Application) context.getApplicationContext();
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        this.className = className;
        this.eventsTarget = null;
    }

    public BA(BA parentBA, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parentBA.context;
        this.activity = parentBA.activity;
        this.vg = parentBA.vg;
        this.processBA = parentBA.processBA == null ? parentBA : parentBA.processBA;
        this.sharedProcessBA = this.processBA.sharedProcessBA;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    /** The BA whose subs an event goes to: a class instance's own, otherwise the module's process BA. */
    private BA target() {
        return eventsTarget == null && processBA != null ? processBA : this;
    }

    public boolean subExists(String sub) {
        BA t = target();
        return t.htSubs != null && t.htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        BA t = target();
        if (!allowDuringPause && t.eventsTarget == null && t.activityPaused && t.activityLike()) {
            final Object s = sender;
            final String e = event;
            final Object[] p = params;
            t.whilePaused.add(new Runnable() {
                public void run() {
                    raiseEvent2(s, true, e, false, p);
                }
            });
            return null;
        }
        String name = event.toLowerCase(cul);
        Method m = t.htSubs == null ? null : t.htSubs.get(name);
        Object previous = senderHolder.get();
        senderHolder.set(sender);
        try {
            if (t.eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) t.eventsTarget).callSub(name, sender, params);
                senderHolder.set(sender);
                if (r != SubDelegator.SubNotFound)
                    return r;
            }
            if (m == null) {
                if (throwErrorIfMissingSub)
                    throw new RuntimeException("Sub " + name + " was not found.");
                return null;
            }
            Object target = Modifier.isStatic(m.getModifiers()) ? null : t.eventsTarget;
            return m.invoke(target, convertParams(m.getParameterTypes(), params));
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            senderHolder.set(previous);
        }
    }

    /** Only activities pause; the BA of a code module (no layout and no activity) never does. */
    private boolean activityLike() {
        if (activityLike == null)
            activityLike = className != null && isActivityClass(className);
        return activityLike;
    }

    private Boolean activityLike;

    private static boolean isActivityClass(String className) {
        try {
            return Activity.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Event arguments come as objects: numbers are narrowed and raw objects wrapped as the sub declares them. */
    private static Object[] convertParams(Class<?>[] types, Object[] params) throws Exception {
        if (params == null)
            params = new Object[0];
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object p = i < params.length ? params[i] : null;
            Class<?> t = types[i];
            if (p instanceof Number && t.isPrimitive()) {
                Number n = (Number) p;
                if (t == int.class) p = n.intValue();
                else if (t == long.class) p = n.longValue();
                else if (t == double.class) p = n.doubleValue();
                else if (t == float.class) p = n.floatValue();
                else if (t == short.class) p = n.shortValue();
                else if (t == byte.class) p = n.byteValue();
            } else if (p != null && AbsObjectWrapper.class.isAssignableFrom(t) && !t.isInstance(p)) {
                @SuppressWarnings("unchecked")
                AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) t.getDeclaredConstructor().newInstance();
                w.setObject(p instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) p).getObject() : p);
                p = w;
            }
            out[i] = p;
        }
        return out;
    }

    /** Raises the event later, on the main thread, from a listener of a view or menu. */
    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
    }

    /** Raises the event on the main thread (the caller may be on any thread). */
    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
            }
        });
    }

    public void setActivityPaused(boolean paused) {
        activityPaused = paused;
        if (!paused) {
            while (!whilePaused.isEmpty() && !activityPaused)
                whilePaused.remove(0).run();
        }
    }

    public boolean isActivityPaused() {
        return activityPaused;
    }

    public boolean runHook(String hookName, Activity activity, Object[] args) {
        return false;
    }

    /**
     * Empty in this stub, so any result delivered here is dropped, unlike the B4A BA, which passes
     * the result on to the object that started the activity for a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public void setLastException(Exception e) {
        lastException = e;
        if (e != null)
            Log.w("B4A", e.toString());
    }

    public Exception getLastException() {
        return lastException;
    }

    /** The object that raised the event now running. */
    public Object getSender() {
        return senderHolder.get();
    }

    public static void Log(String message) {
        Log.i("B4A", message);
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    /** The text of a B4A type: its public fields as [name=value, ...]. */
    public static String TypeToString(Object o, boolean nothing) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getFields()) {
            if (sb.length() > 1)
                sb.append(", ");
            try {
                sb.append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                sb.append(f.getName());
            }
        }
        return sb.append(']').toString();
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    public static String NumberToString(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15)
            return Long.toString((long) value);
        return Double.toString(value);
    }

    public static String NumberToString(float value) {
        return NumberToString((double) value);
    }

    public static String NumberToString(int value) {
        return Integer.toString(value);
    }

    public static String NumberToString(long value) {
        return Long.toString(value);
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        if (o instanceof Boolean)
            throw new NumberFormatException("Boolean is not a number");
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o));
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        return String.valueOf(o).charAt(0);
    }

    /** Select Case: the index of the first value equal to the tested one, or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) v).doubleValue())
                    return i;
            } else if (test instanceof Number || v instanceof Number) {
                try {
                    if (ObjectToNumber(test) == ObjectToNumber(v))
                        return i;
                } catch (NumberFormatException e) {
                    // not comparable as numbers
                }
            } else if (String.valueOf(test).equals(String.valueOf(v))) {
                return i;
            }
        }
        return -1;
    }
}
