/*
 * Draws a 270-degree arc and makes it spin by rotating the whole view with an endlessly repeating
 * linear animation, one turn per second. The stroke is round-capped and takes its color from the
 * yyrh_btn1_color resource. start builds the animator on first use and restarts it on later calls.
 * stop cancels it, leaving the view at the angle it had reached.
 */
package com.ralvalix.ui.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ralvalix.permission.ResourceHelper;

/**
 * 自动登录框里转动的圆弧。
 */
public class AutoLoginLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ObjectAnimator animator;

    public AutoLoginLoadingView(Context context) {
        this(context, null);
    }

    public AutoLoginLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // Converts 3 dp to pixels; at density 2.0 the stroke is 6 px wide.
        this.paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        this.paint.setColor(getResources().getColor(ResourceHelper.getColorId(context, "yyrh_btn1_color")));
    }

    public final void start() {
        if (this.animator == null) {
            this.animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            this.animator.setDuration(1000L);
            this.animator.setRepeatCount(ValueAnimator.INFINITE);
            this.animator.setInterpolator(new LinearInterpolator());
        }
        this.animator.start();
    }

    public final void stop() {
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke so the arc's edge is not clipped; a 6 px stroke in a
        // 100 px view gives an oval from 3 to 97.
        float half = this.paint.getStrokeWidth() / 2;
        this.oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(this.oval, 0f, 270f, false, this.paint);
    }
}
