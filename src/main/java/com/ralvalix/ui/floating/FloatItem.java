package com.ralvalix.ui.floating;

import android.graphics.Bitmap;

public final class FloatItem {
	public String title;
	public int titleColor;
	public int bgColor;
	public Bitmap icon;
	public String dotNum;

	/**
	 * Equality and hashCode use the title alone, so items with equal titles count as the same
	 * item. A null title throws here.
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

	public FloatItem(String title2, int titleColor2, int bgColor2, Bitmap icon2,
			String dotNum2) {
		// The titleColor2 and bgColor2 arguments are not stored. Both colours always end as
		// 0x99000000, black at about 60% alpha.
		this.titleColor = -16777216;
		this.bgColor = -1;
		this.dotNum = null;
		this.title = title2;
		this.titleColor = -1728053248;
		this.bgColor = -1728053248;
		this.icon = icon2;
		this.dotNum = dotNum2;
	}
}
