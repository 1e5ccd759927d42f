// Stand-in for the B4A runtime: layout loading and the designer scripts' scaling. A layout is the Android XML
// res/layout/<lower-case name>.xml with a <merge> root; its views sit in the BALayout at android:layout_x and
// android:layout_y with android:layout_width and android:layout_height (dip), a panel being an
// anywheresoftware.b4a.BALayout element. A view whose android:tag names a field _<lower-case tag> of the module
// is bound to it (a wrapper of the field's type raising its events under the tag), then the designer script
// <package>.designerscripts.LS_<lower-case name>.LS_general runs.
package anywheresoftware.b4a.keywords;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    private static double scaleRate;
    private static int width, height;

    public static class ViewWrapperAndAnchor {
        final View view;

        ViewWrapperAndAnchor(View view) {
            this.view = view;
        }
    }

    public static void loadLayout(ViewGroup parent, String name, BA ba) throws Exception {
        String lower = name.toLowerCase(BA.cul);
        int first = parent.getChildCount();
        LayoutInflater.from(ba.context).inflate(
                ba.context.getResources().getIdentifier(lower, "layout", ba.context.getPackageName()), parent, true);
        Object module = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        for (int i = first; i < parent.getChildCount(); i++)
            bind(parent.getChildAt(i), module, ba, views);
        width = parent.getWidth();
        height = parent.getHeight();
        Class.forName(ba.className.substring(0, ba.className.lastIndexOf('.')) + ".designerscripts.LS_" + lower)
                .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                .invoke(null, views, width, height, Common.Density);
    }

    @SuppressWarnings("unchecked")
    private static void bind(View v, Object module, BA ba, LinkedHashMap<String, ViewWrapperAndAnchor> views)
            throws Exception {
        if (v.getTag() instanceof String) {
            String tag = ((String) v.getTag()).toLowerCase(BA.cul);
            views.put(tag, new ViewWrapperAndAnchor(v));
            Field f = null;
            try {
                f = module.getClass().getField("_" + tag);
            } catch (NoSuchFieldException e) {
                // a view the code does not name
            }
            if (f != null && ViewWrapper.class.isAssignableFrom(f.getType())) {
                ViewWrapper<View> w = (ViewWrapper<View>) f.getType().getDeclaredConstructor().newInstance();
                w.setObject(v);
                w.innerInitialize(ba, tag, true);
                f.set(module, w);
            }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                bind(((ViewGroup) v).getChildAt(i), module, ba, views);
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** B4A's AutoScaleAll: positions, sizes and text sizes grow with the screen, by the scale rate. */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double s = 1 + scaleRate * ((width + height) / (750 * Common.Density) - 1);
        for (ViewWrapperAndAnchor a : views.values()) {
            View v = a.view;
            if (v.getLayoutParams() instanceof BALayout.LayoutParams) {
                BALayout.LayoutParams lp = (BALayout.LayoutParams) v.getLayoutParams();
                lp.left = (int) (lp.left * s);
                lp.top = (int) (lp.top * s);
                if (lp.width >= 0)
                    lp.width = (int) (lp.width * s);
                if (lp.height >= 0)
                    lp.height = (int) (lp.height * s);
                v.requestLayout();
            }
            if (v instanceof TextView)
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) v).getTextSize() * s));
        }
    }
}
