/*
 * Collects settings for a FloatingWindow through chained setters, each storing one value and
 * returning the same builder, so calls can come in any order and a repeated setter keeps its last
 * value. build stores the selection listener and then hands the builder itself to the
 * FloatingWindow constructor, which reads these package-private fields.
 */
package com.ralvalix.ui.floating;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class Builder {
    int color;
    Context activity;
    Bitmap bitmap;
    boolean draggable;
    boolean autoHide;
    int offset;
    Drawable drawable;
    TabSelectionListener listener;

    /**
     * Starts as an empty list, so build works without setItems. setItems replaces this reference
     * and does not copy the list.
     */
    List items = new ArrayList<FloatItem>();

    public final Builder setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * The value is kept in a Context-typed field, so the window sees only the Context side of the
     * Activity.
     */
    public final Builder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public final Builder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public final Builder setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public final Builder setItems(List items) {
        this.items = items;
        return this;
    }

    public final Builder setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    public final Builder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public final Builder setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public final FloatingWindow build(TabSelectionListener listener) {
        this.listener = listener;
        return new FloatingWindow(this);
    }
}
