/*
 * Public, mutable data holder for a floating-menu entry: title, colours, icon bitmap and a dot
 * label. Equality and hashing rest on the title alone.
 */
package com.ralvalix.ui.floating;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class FloatItem {
	public String title;
	public int titleColor;
	public int bgColor;
	public Bitmap icon;
	public String dotNum;

	/**
	 * Two items with the same title are equal whatever their colours, icon or dotNum; a null title
	 * on the argument makes this throw NullPointerException.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (obj == this) {
			return true;
		} else if (obj instanceof FloatItem) {
			FloatItem other = (FloatItem) obj;
			return other.title.equals(this.title);
		} else {
			return false;
		}
	}

	/**
	 * Hashes only the title, matching equals; a null title throws NullPointerException.
	 */
	@Override
	public final int hashCode() {
		return this.title.hashCode();
	}

	@Override
	public final String toString() {
		return "FloatItem{title='" + this.title + '\'' + ", titleColor="
				+ this.titleColor + ", bgColor=" + this.bgColor + ", icon="
				+ this.icon + ", dotNum='" + this.dotNum + '\'' + '}';
	}

	public FloatItem(String title, int titleColor, int bgColor, Bitmap icon,
			String dotNum) {
		// The titleColor and bgColor arguments are not stored. Both colours always end as
		// 0x99000000, black at about 60% alpha.
		this.titleColor = Color.BLACK;
		this.bgColor = Color.WHITE;
		this.dotNum = null;
		this.title = title;
		this.titleColor = 0x99000000;
		this.bgColor = 0x99000000;
		this.icon = icon;
		this.dotNum = dotNum;
	}
}
