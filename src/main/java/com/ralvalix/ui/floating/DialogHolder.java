/*
 * Keeps a reference to the WebDialog passed at construction and exposes nothing else.
 */
package com.ralvalix.ui.floating;

public final class DialogHolder {

	private WebDialog dialog;

	public DialogHolder(final WebDialog dialog) {
		this.dialog = dialog;
	}

}
