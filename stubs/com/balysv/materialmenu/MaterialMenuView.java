// Stand-in for material-menu's MaterialMenuView: a view showing a MaterialMenuDrawable (burger/arrow/X/check icon).
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

import com.balysv.materialmenu.MaterialMenuDrawable.AnimationState;
import com.balysv.materialmenu.MaterialMenuDrawable.IconState;

public class MaterialMenuView extends View {
    private final MaterialMenuDrawable drawable = new MaterialMenuDrawable();

    public MaterialMenuView(Context context) {
        super(context);
        drawable.setCallback(this);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.draw(canvas);
    }

    public MaterialMenuDrawable getDrawable() {
        return drawable;
    }

    public void setState(IconState state) {
        drawable.setIconState(state);
    }

    public IconState getState() {
        return drawable.getIconState();
    }

    public void animateState(IconState state) {
        drawable.animateIconState(state, false);
    }

    /** Animates to the state with a press circle fading out over the pressed duration. */
    public void animatePressedState(IconState state) {
        drawable.animateIconState(state, true);
    }

    public void setColor(int color) {
        drawable.setColor(color);
    }

    public void setTransformationDuration(int duration) {
        drawable.setTransformationDuration(duration);
    }

    public void setPressedDuration(int duration) {
        drawable.setPressedDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        drawable.setInterpolator(interpolator);
    }

    /**
     * As in the drawable, the offset here is read as 0 to 1, not material-menu's 0 to 2.
     */
    public void setTransformationOffset(AnimationState state, float offset) {
        drawable.setTransformationOffset(state, offset);
    }

    public boolean isRunning() {
        return drawable.isRunning();
    }
}
