// Stand-in for the B4A runtime: the HorizontalScrollView view, scrolling its inner panel (Panel) sideways.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {
    public void Initialize(BA ba, int width, String eventName) {
        setObject(new HorizontalScrollView(ba.context));
        getObject().addView(new BALayout(ba.context), new BALayout.LayoutParams(0, 0, width, ViewGroup.LayoutParams.MATCH_PARENT));
        // Raises no ScrollChanged here, unlike B4A's HorizontalScrollView.
        innerInitialize(ba, eventName.toLowerCase(BA.cul), true);
    }

    public PanelWrapper getPanel() {
        return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), getObject().getChildAt(0));
    }
}
