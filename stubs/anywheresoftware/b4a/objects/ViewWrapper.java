// Stand-in for the B4A runtime: the base of the view wrappers. Initialize wires the view's click and
// long click to the module's <event>_Click and <event>_LongClick subs, with Sender the view.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
    }

    /** Subclasses create their view when keepOldObject is false, then call this with true. */
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        this.ba = ba;
        this.eventName = eventName;
        final T view = getObject();
        if (ba.subExists(eventName + "_click")) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(v, eventName + "_click");
                }
            });
        }
        if (ba.subExists(eventName + "_longclick")) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    ba.raiseEvent(v, eventName + "_longclick");
                    return true;
                }
            });
        }
    }

    protected BALayout.LayoutParams layoutParams() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return (BALayout.LayoutParams) lp;
        BALayout.LayoutParams p = lp == null ? new BALayout.LayoutParams()
                : new BALayout.LayoutParams(0, 0, lp.width, lp.height);
        getObject().setLayoutParams(p);
        return p;
    }

    private void relayout() {
        getObject().requestLayout();
        ViewParent parent = getObject().getParent();
        if (parent != null)
            parent.requestLayout();
    }

    public int getLeft() {
        return layoutParams().left;
    }

    public void setLeft(int left) {
        layoutParams().left = left;
        relayout();
    }

    public int getTop() {
        return layoutParams().top;
    }

    public void setTop(int top) {
        layoutParams().top = top;
        relayout();
    }

    public int getWidth() {
        int w = layoutParams().width;
        return w >= 0 ? w : getObject().getWidth();
    }

    public void setWidth(int width) {
        layoutParams().width = width;
        relayout();
    }

    public int getHeight() {
        int h = layoutParams().height;
        return h >= 0 ? h : getObject().getHeight();
    }

    public void setHeight(int height) {
        layoutParams().height = height;
        relayout();
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getEnabled() {
        return getObject().isEnabled();
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public Object getTag() {
        Object tag = getObject().getTag();
        return tag == null ? "" : tag;
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public Drawable getBackground() {
        return getObject().getBackground();
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public void SetBackgroundImageNew(Bitmap bitmap) {
        getObject().setBackground(bitmap == null ? null
                : new BitmapDrawable(getObject().getContext().getResources(), bitmap));
    }

    public boolean RequestFocus() {
        View v = getObject();
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        return v.requestFocus();
    }

    public void BringToFront() {
        getObject().bringToFront();
        relayout();
    }

    public void SendToBack() {
        View v = getObject();
        ViewParent parent = v.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) parent;
            g.removeView(v);
            g.addView(v, 0);
        }
    }

    public void RemoveView() {
        ViewParent parent = getObject().getParent();
        if (parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(getObject());
    }

    public void Invalidate() {
        getObject().invalidate();
    }
}
