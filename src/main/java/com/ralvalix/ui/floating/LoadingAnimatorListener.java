/*
 * Closes LoadingView's alpha pulse and shows the count this listener was created with.
 */
package com.ralvalix.ui.floating;

import android.animation.Animator;

final class LoadingAnimatorListener implements Animator.AnimatorListener {

	private LoadingView view;
	private int count;
	
	@Override
	public final void onAnimationStart(final Animator animator) {

	}

	@Override
	public final void onAnimationRepeat(final Animator animator) {

	}

	@Override
	public final void onAnimationCancel(final Animator animator) {
		this.view.alpha = 0.0f;
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {

		// With finished set, later startAnimation calls skip the pulse and call showCount
		// directly; a cancel leaves finished false, so the next call pulses again.
		this.view.finished = true;
		this.view.showCount(count);
		this.view.alpha = 0.0f;
	}

	LoadingAnimatorListener(LoadingView view, int count) {
		this.view = view;
		this.count = count;
	}
}
