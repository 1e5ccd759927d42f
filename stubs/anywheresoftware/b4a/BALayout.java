// Stand-in for the B4A runtime: the absolute layout that holds an activity's or panel's views.
package anywheresoftware.b4a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BALayout extends ViewGroup {
    private static float deviceScale = 1;

    public BALayout(Context context) {
        super(context);
    }

    /** From a layout XML file (LoadLayout); its children are placed with android:layout_x and android:layout_y. */
    public BALayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(getContext(), attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.layout_x, android.R.attr.layout_y});
        LayoutParams lp = new LayoutParams(a.getDimensionPixelOffset(0, 0), a.getDimensionPixelOffset(1, 0), p.width, p.height);
        a.recycle();
        return lp;
    }

    public static void setDeviceScale(double scale) {
        deviceScale = (float) scale;
    }

    public static float getDeviceScale() {
        return deviceScale;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            ViewGroup.LayoutParams p = child.getLayoutParams();
            if (p instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) p;
                child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
            } else {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams p = child.getLayoutParams();
            child.measure(spec(p == null ? LayoutParams.MATCH_PARENT : p.width, widthMeasureSpec),
                    spec(p == null ? LayoutParams.MATCH_PARENT : p.height, heightMeasureSpec));
        }
        // its own set size counts when the parent leaves it free (the panel inside a ScrollView)
        ViewGroup.LayoutParams own = getLayoutParams();
        setMeasuredDimension(resolveSize(own != null && own.width >= 0 ? own.width : getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(own != null && own.height >= 0 ? own.height : getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private static int spec(int size, int parentSpec) {
        if (size >= 0)
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int parent = MeasureSpec.getSize(parentSpec);
        if (size == LayoutParams.MATCH_PARENT)
            return MeasureSpec.makeMeasureSpec(parent, MeasureSpec.EXACTLY);
        return MeasureSpec.makeMeasureSpec(parent, MeasureSpec.AT_MOST);
    }

    /** A FrameLayout's kind too, so that a panel can sit inside a ScrollView. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int left;
        public int top;

        public LayoutParams(int left, int top, int width, int height) {
            super(width, height);
            this.left = left;
            this.top = top;
        }

        public LayoutParams() {
            this(0, 0, MATCH_PARENT, MATCH_PARENT);
        }
    }
}
