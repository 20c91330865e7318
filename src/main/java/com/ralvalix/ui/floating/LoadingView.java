/*
 * Draws a round floating badge: an outer disk in the set colour, a translucent inner disk, a
 * centred icon bitmap and an optional red count dot. State 0 draws it centred and can spin; states
 * 1 and 2 shift it half a width left or right at half opacity. startAnimation pulses the inner
 * disk's alpha through AlphaUpdateListener and LoadingAnimatorListener. setSpinning starts a
 * rotation whose values ScaleUpdateListener writes into scale and which RotateEndListener ends.
 * Those listeners write the package-visible fields directly, and each write only shows once
 * invalidate triggers onDraw.
 */
package com.ralvalix.ui.floating;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadingView extends View
{

    private static final String TAG = LoadingView.class.getSimpleName();
	private String text;
    private Paint textPaint;
    private Paint circlePaint;
    /**
     * Current rotation animator value, from 0 to 12; onDraw rotates by scale × 60 degrees, so the
     * peak value 12 is a 720-degree turn.
     */
    float scale;
    /**
     * Multiplied by 720 degrees for the 3D flip about the X axis.
     */
    private float rotationProgress;
    /**
     * Set once the alpha pulse has ended; from then on startAnimation goes straight to showCount.
     */
    boolean finished;

    private final int bigRadius;
    private final int smallRadius;

    private final int dotRadius;
    private final int smallDotRadius;

    private final int dotOffset;
    boolean spinning;
    /**
     * Pulse value between 0.6 and 1; 0 means no override, so the inner disk keeps its colour's own
     * alpha.
     */
    float alpha;
    private ValueAnimator rotateAnimator;

    private Bitmap icon;
    private LinearInterpolator interpolator;

    public boolean showBackground;

    private  Camera camera;
    private Matrix matrix;
    boolean use3dRotation;

    private boolean bigDot;
    /**
     * onDraw reads 0 as centred, 1 as shifted left and 2 as shifted right; any other value draws
     * unshifted and never spins.
     */
    private int state;
    /**
     * The state seen by the previous onDraw; in state 0 it picks the side on which the badge is
     * drawn.
     */
    private int lastState;

    private int color;


    public LoadingView(Context context, Bitmap icon)
    {
        super(context);
        this.text = null;
        this.scale = 1.0f;
        this.finished = false;
        // Sizes are fixed at construction from screen density, e.g. at density 2.0 bigRadius is 50
        // px and smallRadius 40 px.
        this.bigRadius = dpToPx(25.0f);
        this.smallRadius = dpToPx(20.0f);
        this.dotRadius = dpToPx(6.0f);
        this.smallDotRadius = dpToPx(3.0f);
        this.dotOffset = dpToPx(10.0f);
        this.spinning = false;
        this.interpolator = new LinearInterpolator();
        this.showBackground = true;
        this.bigDot = false;
        this.state = 0;
        this.lastState = this.state;
        this.color = 0x99000000;
        this.icon = icon;
        (this.textPaint = new Paint()).setAntiAlias(true);
        // Converts 10 sp with rounding, e.g. scaledDensity 3.0 gives 30.5, truncated to 30 px;
        // this paint also fills the inner disk and draws the icon.
        this.textPaint.setTextSize((int) (this.getContext().getResources().getDisplayMetrics().scaledDensity * 10.0f + 0.5f));
        this.textPaint.setStyle(Paint.Style.FILL);
        (this.circlePaint = new Paint()).setAntiAlias(true);
        this.circlePaint.setStyle(Paint.Style.FILL);
        this.circlePaint.setColor(this.color);
        this.camera = new Camera();
        this.matrix = new Matrix();
    }

    public final int getState() {
        return this.state;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    /**
     * Returns the text bounds height divided by 1.1, e.g. 22 px bounds give 20; the badge digits
     * are centred vertically with it.
     */
    private static float measureTextHeight(final String text, final Paint paint) {
        final Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height() / 1.1f;
    }

    public final void startAnimation(final int count, final Animator.AnimatorListener listener) {
        if(!this.finished) {
            // Runs 1 → 0.6 → 1 → 0.6 linearly over 3000 ms, so each segment takes 1000 ms and the
            // pulse ends dimmed just before alpha is reset to 0.
            final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.6f, 1.0f, 0.6f);
            alphaAnimator.setInterpolator(this.interpolator);
            alphaAnimator.setDuration(3000L);
            alphaAnimator.addUpdateListener(new AlphaUpdateListener(this));
            // The caller's listener is added before the internal one, so it is notified first when
            // the pulse ends.
            alphaAnimator.addListener(listener);
            alphaAnimator.addListener(new LoadingAnimatorListener(this, count));
            alphaAnimator.start();
        }
        else {
            showCount(count);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation, e.g. 6 dp at density 1.5 gives
     * 9.5, which becomes 9.
     */
    private int dpToPx(float dp)
    {
        return (int)(dp * this.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void setBigDot(final boolean bigDot) {
        this.bigDot = bigDot;
    }



    /**
     * Records the flags and starts a 1000 ms rotation only in state 0 and only if none is running;
     * a call during a run just updates the flags and progress for the remaining frames. It does
     * not invalidate; redraws come from ScaleUpdateListener.
     */
    public final void setSpinning(final boolean spinning, final float value, final boolean use3dRotation) {
        this.spinning = spinning;
        this.use3dRotation = use3dRotation;
        // Zero, negative or unchanged values keep the previous progress.
        if (value > 0.0f && value != this.rotationProgress) {
            this.rotationProgress = value;
        }
        if (this.spinning && this.state == 0) {
            if (this.rotateAnimator != null && this.rotateAnimator.isRunning()) {
                return;
            }
            (this.rotateAnimator = ValueAnimator.ofFloat(0.0f, 6.0f, 12.0f, 0.0f)).setInterpolator(this.interpolator);
            this.rotateAnimator.addUpdateListener(new ScaleUpdateListener(this));
            this.rotateAnimator.addListener(new RotateEndListener(this));
            // Keyframes 0, 6, 12, 0 turn the canvas 0 → 360 → 720 → 0 degrees over this second.
            this.rotateAnimator.setDuration(1000L);
            this.rotateAnimator.start();
        }
    }

    /**
     * Any state change clears spinning so the disks are drawn again, and a side state forces the
     * background disk back on.
     */
    public final void setState(final int state) {
        this.state = state;
        this.spinning = false;
        if (this.state != 0) {
            this.showBackground = true;
        }
        this.invalidate();
    }

    public final void setShowBackground(final boolean showBackground) {
        this.showBackground = showBackground;
        this.invalidate();
    }

    /**
     * Positive numbers become the badge text and redraw only when the text changes; 0 or less
     * clears the text without invalidate, so the badge goes at the next redraw triggered
     * elsewhere.
     */
    public final void showCount(final int number) {
        if (number > 0) {
            final String value = String.valueOf(number);
            if (!TextUtils.equals(this.text, value)) {
                this.text = value;
                this.invalidate();
            }
        }
        else {
            this.text = null;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int centerX = this.getWidth() / 2;
        final int centerY = this.getHeight() / 2;
        // Canvas and camera are saved at the start of every frame; on a state-0 frame right after
        // a side state these saves are popped again before drawing.
        canvas.save();
        this.camera.save();
        // View alpha is reset to full each frame and lowered to 0.5 below only for states 1 and 2.
        this.setAlpha(1.0f);
        if (this.state == 0) {
            if (this.lastState != 0) {
                canvas.restore();
                this.camera.restore();
            }
            if (this.spinning) {
                // The 3D path applies the camera's X rotation around the view centre by
                // translating to the origin first and back afterwards; the 2D path rotates by
                // scale × 60 degrees.
                if (this.use3dRotation) {
                    this.camera.save();
                    this.camera.rotateX(this.rotationProgress * 720.0f);
                    this.camera.getMatrix(this.matrix);
                    this.matrix.preTranslate(-(this.getWidth() / 2), -(this.getHeight() / 2));
                    this.matrix.postTranslate(this.getWidth() / 2, this.getHeight() / 2);
                    canvas.concat(this.matrix);
                    this.camera.restore();
                }
                else {
                    canvas.rotate(this.scale * 60.0f, this.getWidth() / 2, this.getHeight() / 2);
                }
            }
        }
        else if (this.state == 1) {
            // Shifts the drawing half the view width left, e.g. 50 px for a 100 px view; state 2
            // shifts the same amount right.
            canvas.translate(-this.getWidth() * 0.5f, 0.0f);
            canvas.rotate(0.0f, this.getWidth() / 2, this.getHeight() / 2);
            this.setAlpha(0.5f);
        }
        else if (this.state == 2) {
            canvas.translate(this.getWidth() * 0.5f, 0.0f);
            canvas.rotate(0.0f, this.getWidth() / 2, this.getHeight() / 2);
            this.setAlpha(0.5f);
        }
        canvas.save();
        // While spinning, both disks are skipped and only the icon and badge are drawn.
        if (!this.spinning) {
            if (this.showBackground) {
                this.circlePaint.setColor(this.color);
                canvas.drawCircle(centerX, centerY, this.bigRadius, this.circlePaint);
                // White at about 60% alpha, for the inner disk over the background.
                this.textPaint.setColor(0x99FFFFFF);
            }
            else {
                this.textPaint.setColor(Color.WHITE);
            }
            // setColor above reset the paint alpha to the colour's own, so the pulse alpha is
            // applied after it, e.g. 0.6 becomes 153.
            if (this.alpha != 0.0f) {
                this.textPaint.setAlpha((int)(this.alpha * 255.0f));
            }
            canvas.drawCircle(centerX, centerY, this.smallRadius, this.textPaint);
        }
        canvas.restore();
        // Opaque white resets the paint alpha, so the icon bitmap is drawn at full opacity
        // whatever the disk used.
        this.textPaint.setColor(Color.WHITE);
        canvas.drawBitmap(this.icon, centerX - this.icon.getWidth() / 2, centerY - this.icon.getHeight() / 2, this.textPaint);

        if (!TextUtils.isEmpty(this.text)) {
            int badgeRadius;
            // bigDot picks the 6 dp dot with white digits; otherwise a 3 dp dot is drawn without
            // text.
            if (this.bigDot) {
                badgeRadius = this.dotRadius;
            }
            else {
                badgeRadius = this.smallDotRadius;
            }
            this.textPaint.setColor(Color.RED);
            // State 1 puts the dot top-right of centre and state 2 top-left; state 0 reuses the
            // previous frame's side. For example, after setState(0) from state 1, the first frame
            // draws the dot top-right, and later frames draw none because lastState is then 0.
            if (this.state == 1) {
                canvas.drawCircle(centerX + this.dotOffset, centerY - this.dotOffset, badgeRadius, this.textPaint);
                if (this.bigDot) {
                    this.textPaint.setColor(Color.WHITE);
                    canvas.drawText(this.text, centerX + this.dotOffset - this.textPaint.measureText(this.text) / 2.0f, centerY - this.dotOffset + measureTextHeight(this.text, this.textPaint) / 2.0f, this.textPaint);
                }
            }
            else if (this.state == 2) {
                canvas.drawCircle(centerX - this.dotOffset, centerY - this.dotOffset, badgeRadius, this.textPaint);
                if (this.bigDot) {
                    this.textPaint.setColor(Color.WHITE);
                    canvas.drawText(this.text, centerX - this.dotOffset - this.textPaint.measureText(this.text) / 2.0f, centerY - this.dotOffset + measureTextHeight(this.text, this.textPaint) / 2.0f, this.textPaint);
                }
            }
            else if (this.lastState == 1) {
                canvas.drawCircle(centerX + this.dotOffset, centerY - this.dotOffset, badgeRadius, this.textPaint);
                if (this.bigDot) {
                    this.textPaint.setColor(Color.WHITE);
                    canvas.drawText(this.text, centerX + this.dotOffset - this.textPaint.measureText(this.text) / 2.0f, centerY - this.dotOffset + measureTextHeight(this.text, this.textPaint) / 2.0f, this.textPaint);
                }

            }
            else if (this.lastState == 2) {
                canvas.drawCircle(centerX - this.dotOffset, centerY - this.dotOffset, badgeRadius, this.textPaint);
                if (this.bigDot) {
                    this.textPaint.setColor(Color.WHITE);
                    canvas.drawText(this.text, centerX - this.dotOffset - this.textPaint.measureText(this.text) / 2.0f, centerY - this.dotOffset + measureTextHeight(this.text, this.textPaint) / 2.0f, this.textPaint);
                }
            }
        }
        // Updated last so the next frame knows which state it came from.
        this.lastState = this.state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always a square of twice bigRadius, e.g. 100 × 100 px for a 50 px radius, whatever the
        // parent's measure specs.
        int size = bigRadius << 1;
        setMeasuredDimension(size, size);
    }
}
