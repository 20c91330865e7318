/*
 * Clears LoadingView's spinning and 3D flags when the rotation animation ends, so the next onDraw
 * draws the disks flat again; a cancel changes nothing.
 */
package com.ralvalix.ui.floating;

import android.animation.Animator;

final class RotateEndListener implements Animator.AnimatorListener {
	private LoadingView view;

	@Override
	public final void onAnimationStart(final Animator animation) {

	}

	@Override
	public final void onAnimationRepeat(final Animator animation) {

	}

	@Override
	public final void onAnimationEnd(final Animator animation) {
		this.view.spinning = false;
		this.view.use3dRotation = false;
	}

	@Override
	public final void onAnimationCancel(final Animator animation) {

	}

	RotateEndListener(LoadingView view) {
		this.view = view;
	}
}
