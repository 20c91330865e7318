/*
 * Copies each value of LoadingView's rotation animator into its scale field and invalidates, so
 * onDraw rotates the canvas by scale × 60 degrees.
 */
package com.ralvalix.ui.floating;

import android.animation.ValueAnimator;

final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private LoadingView view;

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {
		this.view.scale = (Float) animation.getAnimatedValue();
		this.view.invalidate();
	}

	ScaleUpdateListener(LoadingView view) {
		this.view = view;
	}
}
