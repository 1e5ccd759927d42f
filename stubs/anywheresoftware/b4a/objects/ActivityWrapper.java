// Stand-in for the B4A runtime: the Activity object, wrapping the activity's BALayout; menu items go to the
// activity's addMenuItem, which builds the options menu.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper() {
    }

    public ActivityWrapper(BA ba, String eventName) {
        setObject(ba.vg);
        innerInitialize(ba, eventName.toLowerCase(BA.cul), true);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public void AddMenuItem(CharSequence title, String eventName) {
        AddMenuItem3(title, eventName, null, false);
    }

    public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToBar) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title,
                bitmap == null ? null : new BitmapDrawable(ba.activity.getResources(), bitmap), eventName, addToBar));
    }

    /**
     * LoadLayout returns nothing in this stub. B4A's Activity.LoadLayout returns the LayoutValues
     * the layout was loaded with.
     */
    public void LoadLayout(String name, BA ba) throws Exception {
        LayoutBuilder.loadLayout(getObject(), name, ba);
    }

    public void Finish() {
        ba.activity.finish();
    }

    public CharSequence getTitle() {
        return ba.activity.getTitle();
    }

    public void setTitle(CharSequence title) {
        ba.activity.setTitle(title);
    }

    @Override
    public int getWidth() {
        return getObject().getWidth();
    }

    @Override
    public int getHeight() {
        return getObject().getHeight();
    }

    public void reinitializeForShell(BA ba, String eventName) {
    }
}
