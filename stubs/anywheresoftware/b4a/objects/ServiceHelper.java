// Stand-in for the B4A runtime: the starter-service hook every activity's onCreate calls. The app has no
// starter service, so the activity goes on to wait for its layout; the hook also keeps track of the activities
// so that ExitApplication can end them.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ServiceHelper {
    private static final ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static void finishAll() {
        for (WeakReference<Activity> r : activities) {
            Activity a = r.get();
            if (a != null && !a.isFinishing())
                a.finish();
        }
        activities.clear();
    }

    public static class StarterHelper {
        public static boolean startFromActivity(Activity activity, BA processBA, Object waitForLayout, boolean b) {
            activities.add(new WeakReference<Activity>(activity));
            return true;
        }
    }
}
