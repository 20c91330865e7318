/*
 * Writes each value of LoadingView's alpha pulse into its alpha field and requests a redraw, so
 * onDraw applies it to the inner disk.
 */
package com.ralvalix.ui.floating;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	private LoadingView view;
	
	@Override
	public final void onAnimationUpdate(final ValueAnimator value) {
		this.view.alpha = (Float) value.getAnimatedValue();
		this.view.invalidate();
	}

	AlphaUpdateListener(LoadingView view) {
		this.view = view;
	}
}
