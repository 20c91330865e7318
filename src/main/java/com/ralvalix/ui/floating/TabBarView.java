/*
 * Custom view that draws a horizontal row of fixed-size tabs, each with an icon, an optional red
 * badge and a title, and reports taps on them to a listener. Sizes are computed once in pixels
 * from display density, and onMeasure gives the view one item width per entry. Each draw rebuilds
 * the hit rectangles that onTouchEvent tests, so touches follow the layout of the most recent
 * onDraw. A touch outside every tab starts a short alpha fade, and a GONE window visibility
 * notifies the listener.
 */
package com.ralvalix.ui.floating;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The only constructor takes a mode as well as a Context, so the view is created in code and
 * cannot be inflated from an XML layout.
 */
@SuppressLint("ViewConstructor")
public final class TabBarView extends View {

    /**
     * 模式
     */
    private int mode = 4;

    /**
     * 背景色
     */
    private int backgroundColor = 0xffffff;

    /**
     * 圆形模式绘制颜色
     */
    private int indicatorColor = Color.WHITE;

    /**
     * 底部项目宽度
     */
    private int itemWidth = dpToPx(50);

    /**
     * 底部项目高度
     */
    private int itemHeight = dpToPx(50);

    /**
     * 当前选择索引
     */
    private int currentIndex = 0;

    /**
     * 底部角标偏移量
     */
    private int badgeOffset = dpToPx(2);

    /**
     * 显示角标数字时的角标半径
     */
    private int badgeRadius = dpToPx(4);

    /**
     * 角标圆点半径
     */
    private final int dotRadius = dpToPx(3);

    /**
     * 底部角标字体大小
     */
    private int badgeTextSize = spToPx(10.0f);

    /**
     * 底部项目字体大小
     */
    private int textSize = spToPx(10.0f);

    /**
     * One paint is shared by every drawing step. Each step sets its own color and text size first,
     * so the order of these settings matters.
     */
    private Paint paint;

    /**
     * 当前画布
     */
    private Canvas canvas = null;

    /**
     * 背景绘制区域（屏幕尺寸）
     */
    private RectF bounds;

    private float progress;

    /**
     * 点击空白处时的渐隐动画
     */
    private ObjectAnimator fadeAnimator;

    /**
     * 点击监听器
     */
    TabSelectionListener listener;

    /**
     * 项目列表
     */
    private List items = new ArrayList<FloatItem>();

    /**
     * 点击区域
     */
    private List itemRects = new ArrayList<RectF>();

    /**
     * 是否显示角标数字
     */
    private boolean showBadgeText = false;

    /**
     * 是否开启圆形模式
     */
    private boolean circleMode = false;


    /**
     * Redraws only when there is at least one item. With an empty list the call does nothing.
     */
    public final void refresh() {
        if (items.size() == 0) {
            return;
        }
        invalidate();
    }


    /**
     * 设置圆形模式绘制颜色
     *
     * @param indicatorColor 颜色
     */
    public final void setIndicatorColor(int indicatorColor) {
        // None of these setters redraws; the new value shows on the next draw, for example after
        // refresh.
        this.indicatorColor = indicatorColor;
    }

    /**
     * 设置监听回调函数
     *
     * @param listener TabSelectionListener
     */
    public final void setListener(TabSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 设置底部导航项目列表
     *
     * @param items List
     */
    public final void setItems(List items) {
        // Stores the list reference as given. The view's width follows the item count only after
        // the next measure pass.
        this.items = items;
    }

    /**
     * 是否显示角标数字
     *
     * @param showBadgeText boolean
     */
    public final void setShowBadgeText(boolean showBadgeText) {
        this.showBadgeText = showBadgeText;
    }

    /**
     * 是否开启圆形模式
     *
     * @param circleMode boolean
     */
    public final void setCircleMode(boolean circleMode) {
        this.circleMode = circleMode;
    }

    public TabBarView(Context context, int mode /** 模式 */) {
        // Field initializers that call dpToPx run after super(context), so getContext() is already
        // available when pixel sizes are computed.
        super(context);
        this.mode = mode;

        // The background rectangle is sized once, here, from the display width and height.
        this.bounds = new RectF(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextSize(spToPx(10.0f));

        // The fade takes alpha from 1 to 0 over 50 ms and is started when a touch misses every
        // tab.
        this.fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0f, 0.0f});
        this.fadeAnimator.setDuration(50L);
        this.fadeAnimator.addListener(new FadeOutEndListener(this));

        this.progress = 0.0f;
        this.currentIndex = 0;
    }

    /**
     * The default backgroundColor has zero alpha, so this fill shows nothing until
     * setBackgroundColor supplies an opaque color.
     */
    private void drawBackground(Canvas canvas) {
        this.paint.setColor(this.backgroundColor);
        canvas.drawRect(this.bounds, this.paint);
    }

    /**
     * Lays out one tab: icon in the upper half, badge at its upper right, title in the lower half.
     * An item without an icon returns early, so its badge and title are not drawn either.
     */
    private void drawItem(Canvas canvas, int index) {
        FloatItem item = (FloatItem) this.items.get(index);
        if (item.icon == null) return;

        // 图标绘制
        float baseX = itemWidth / 2 + 0.0f + index * itemWidth;
        float left = baseX - itemWidth / 4;
        float right = baseX + itemWidth / 4;
        float halfHeight = itemHeight * 0.5f;
        // Measured at whatever text size the paint still holds from the previous drawing step.
        float maxH = measureTextHeight(item.title, paint);
        // The margin splits the space left after the icon, title height and badge radius evenly.
        // With a title height of 12 and badgeRadius 8, margin = (100 - 50 - 12 - 8) / 2 = 15, so
        // the icon spans y 15 to 65.
        float margin = (itemHeight - halfHeight - maxH - badgeRadius) / 2;
        float baseY = itemHeight / 2 + 0.0f;
        float top = baseY - itemHeight / 2 + margin;
        float bottom = top + halfHeight;
        this.paint.setColor(item.titleColor);
        canvas.drawBitmap(item.icon, null, new RectF(left, top, right, bottom), this.paint);

        // 角标绘制
        if (!TextUtils.isEmpty(item.dotNum)) {
            // An empty count or the string "0" shows no badge. Any other string shows one.
            if (!item.dotNum.equals("0")) {
                // With the numbers above, the badge centre is x = 150 + 20 + 4 = 174 and y = 15 +
                // 4 = 19.
                float badgeX = baseX + itemWidth / 5 + badgeOffset;
                float badgeY = top + badgeOffset;
                this.paint.setColor(Color.RED);
                int radius = showBadgeText ? badgeRadius : dotRadius;
                canvas.drawCircle(badgeX, badgeY, radius, this.paint);
                if (showBadgeText) {
                    // 只有开启了角标文字模式才显示
                    this.paint.setColor(Color.WHITE);
                    this.paint.setTextSize(badgeTextSize);
                    // The count is centred horizontally on the badge and moved down by half its
                    // measured height, so it sits near the badge's vertical centre.
                    canvas.drawText(item.dotNum, badgeX - this.paint.measureText(item.dotNum) / 2.0F,
                                    badgeY + measureTextHeight(item.dotNum, paint) / 2, this.paint
                    );
                }
            }
        }

        // 文字绘制
        // 计算文字的基线位置
        this.paint.setColor(item.titleColor);
        this.paint.setTextSize(textSize);
        float textX = baseX;
        // The title is aimed at the lower half. With itemHeight 100 this gives 50 + 25 = 75 before
        // half the text height is added.
        float textY = baseY + halfHeight / 2;
        float textWidth = this.paint.measureText(item.title);
        canvas.drawText(item.title, textX - textWidth / 2, textY + measureTextHeight(item.title, paint) / 2, this.paint);

    }

    /**
     * Returns the height of the text's tight bounds at the paint's current size, divided by 1.1,
     * so a 22 px bound gives 20. text must not be null, because its length is read.
     */
    private static float measureTextHeight(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height() / 1.1f;
    }


    /**
     * Clears and rebuilds itemRects in item order, so rect i always belongs to item i when
     * onTouchEvent checks it.
     */
    private void drawItems(Canvas canvas) {
        itemRects.clear();
        for (int i = 0; i < this.items.size(); i++) {
            canvas.save();

            this.paint.setColor(this.indicatorColor);
            // Circle mode paints an indicatorColor circle of radius itemWidth/2 centred in the
            // cell. Otherwise the whole cell is filled with the item's bgColor.
            if (circleMode) {
                canvas.drawCircle(0.0F + itemWidth * i + itemWidth / 2, 0.0F + (itemHeight / 2), itemWidth / 2, this.paint);
            } else {
                this.paint.setColor(((FloatItem) items.get(i)).bgColor);
                canvas.drawRect(0.0F + itemWidth * i, 0.0F, 0.0F + itemWidth * i + itemWidth, 0.0F + itemHeight, this.paint);
            }
            // The hit rectangle is the full cell in both modes, for example x 100 to 200 for index
            // 1 with 100 px items.
            itemRects.add(new RectF(0.0F + itemWidth * i, 0.0F, 0.0F + itemWidth * i + itemWidth, 0.0F + itemHeight));

            this.paint.setColor(((FloatItem) items.get(i)).bgColor);
            this.drawItem(canvas, i);
            canvas.restore();
        }
    }

    /**
     * Does nothing when the view has no parent. A parent that is not a ViewGroup makes the cast
     * fail.
     */
    static void removeFromParent(TabBarView view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.canvas = canvas;

        // Modes 3 and 4 draw the same content. Every other mode leaves the view blank.
        switch (mode) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                drawBackground(canvas);
                drawItems(canvas);
                break;
            case 4:
                drawBackground(canvas);
                drawItems(canvas);
                break;
            default:
                break;
        }

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the superclass measured. Four items of 100 px give 400 by 100, and an
        // empty list gives width 0.
        setMeasuredDimension(items.size() * itemWidth, itemHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled. Returning false for it means Android sends no further
        // events of that gesture to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Rects are tested in order with inclusive edges, so a point on a shared border
            // selects the lower index. With no listener set nothing can match, and every down
            // event falls through to the fade.
            for (int i = 0; i < itemRects.size(); i++) {
                if (listener != null) {
                    // 判断点是否在矩形内
                    PointF point = new PointF(event.getX(), event.getY());
                    RectF rect = (RectF) itemRects.get(i);
                    if (point.x >= rect.left && point.x <= rect.right &&
                            point.y >= rect.top && point.y <= rect.bottom) {
                        listener.onTabSelected(i, ((FloatItem) items.get(i)).title);
                        return true;
                    }
                }
            }
            // 启动渐隐动画
            if (!fadeAnimator.isRunning()) {
                fadeAnimator.start();
            }
        }
        return false;
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        // The listener hears about GONE before the superclass handles the change.
        if (visibility == View.GONE && this.listener != null)
            this.listener.onWindowHidden();
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Only stores the color for drawBackground. The superclass is not called, so the View's own
     * background stays unchanged and no redraw is requested.
     */
    @Override
    public final void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * dp转px
     *
     * @param dp dp
     * @return int px
     */
    private int dpToPx(float dp) {
        // Example: 3 dp at density 1.5 gives (int)(4.5 + 0.5) = 5 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f); // 注意：需要加上0.5f以四舍五入
    }

    private int spToPx(float sp) {
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (scaledDensity * 10.0f + 0.5f); // 注意：需要加上0.5f以四舍五入
    }
}
