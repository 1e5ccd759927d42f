// Stand-in for material-menu's MaterialMenuDrawable (com.balysv.materialmenu, not served by any registry): draws the
// burger, arrow, X and check icons as three strokes and morphs them from one icon to another.
package com.balysv.materialmenu;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

public class MaterialMenuDrawable extends Drawable {
    public enum IconState {
        BURGER, ARROW, X, CHECK
    }

    public enum AnimationState {
        BURGER_ARROW(IconState.BURGER, IconState.ARROW), BURGER_X(IconState.BURGER, IconState.X),
        ARROW_X(IconState.ARROW, IconState.X), ARROW_CHECK(IconState.ARROW, IconState.CHECK),
        BURGER_CHECK(IconState.BURGER, IconState.CHECK), X_CHECK(IconState.X, IconState.CHECK);

        final IconState first, second;

        AnimationState(IconState first, IconState second) {
            this.first = first;
            this.second = second;
        }
    }

    /** Per icon (in IconState order), three strokes x1,y1,x2,y2 in a unit square; a stroke of length 0 is hidden. */
    private static final float[][] STROKES = {
            { .2f, .3f, .8f, .3f, .2f, .5f, .8f, .5f, .2f, .7f, .8f, .7f },
            { .2f, .5f, .5f, .2f, .2f, .5f, .8f, .5f, .2f, .5f, .5f, .8f },
            { .25f, .25f, .75f, .75f, .5f, .5f, .5f, .5f, .25f, .75f, .75f, .25f },
            { .2f, .5f, .4f, .7f, .4f, .7f, .4f, .7f, .4f, .7f, .8f, .3f } };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IconState state = IconState.BURGER;
    private float[] from = STROKES[0], to = STROKES[0];
    private float progress = 1;
    private final ValueAnimator morph = ValueAnimator.ofFloat(0, 1).setDuration(800);
    private final ValueAnimator pressed = ValueAnimator.ofInt(80, 0).setDuration(400);

    public MaterialMenuDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFFFFFFF);
        circle.setColor(0xFFFFFFFF);
        circle.setAlpha(0);
        morph.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator a) {
                progress = (Float) a.getAnimatedValue();
                invalidateSelf();
            }
        });
        pressed.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator a) {
                circle.setAlpha((Integer) a.getAnimatedValue());
                invalidateSelf();
            }
        });
    }

    private float[] current() {
        float[] s = new float[12];
        for (int i = 0; i < 12; i++)
            s[i] = from[i] + (to[i] - from[i]) * progress;
        return s;
    }

    public void setIconState(IconState s) {
        morph.cancel();
        from = to = STROKES[s.ordinal()];
        progress = 1;
        state = s;
        invalidateSelf();
    }

    public IconState getIconState() {
        return state;
    }

    public void animateIconState(IconState s, boolean withPress) {
        from = current();
        morph.cancel();
        to = STROKES[s.ordinal()];
        progress = 0;
        state = s;
        morph.start();
        if (withPress)
            pressed.start();
    }

    /** Draws the icon offset of the way (0 to 1) from the animation's first icon to its second. */
    public void setTransformationOffset(AnimationState a, float offset) {
        // The offset runs from 0 to 1 here, with no range check. In material-menu's drawable, the
        // offset runs from 0 to 2, and 2 brings back the animation's first icon.
        morph.cancel();
        from = STROKES[a.first.ordinal()];
        to = STROKES[a.second.ordinal()];
        progress = offset;
        state = offset < .5f ? a.first : a.second;
        invalidateSelf();
    }

    public void setColor(int color) {
        paint.setColor(color);
        circle.setColor(color);
        circle.setAlpha(0);
        invalidateSelf();
    }

    public void setTransformationDuration(int duration) {
        morph.setDuration(duration);
    }

    public void setPressedDuration(int duration) {
        pressed.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        morph.setInterpolator(interpolator);
    }

    public boolean isRunning() {
        return morph.isRunning() || pressed.isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        float left = b.centerX() - size / 2, top = b.centerY() - size / 2;
        if (circle.getAlpha() > 0)
            canvas.drawCircle(b.centerX(), b.centerY(), size / 2, circle);
        // The stroke width here is a twelfth of the icon's size. Material-menu's drawable takes
        // its width from the Stroke setting passed to its constructor.
        paint.setStrokeWidth(size / 12);
        float[] s = current();
        for (int i = 0; i < 12; i += 4) {
            if (s[i] != s[i + 2] || s[i + 1] != s[i + 3])
                canvas.drawLine(left + s[i] * size, top + s[i + 1] * size, left + s[i + 2] * size, top + s[i + 3] * size, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
