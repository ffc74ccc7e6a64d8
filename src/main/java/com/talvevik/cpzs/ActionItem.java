/*
 * Holds the title and icon for one TitlePopup entry, resolved from resource ids through a Context
 * or taken as given.
 */
package com.talvevik.cpzs;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
	public Drawable mDrawable;
	public String mTitle;

	public ActionItem(Context context, int titleId, int drawableId) {
		// The cast needs the resource text to be a plain String; styled text is returned as
		// another CharSequence type and would fail the cast.
		this.mTitle = ((String) context.getResources().getText(titleId));
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}

	public ActionItem(Context context, String title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}

	public ActionItem(Drawable drawable, String title) {
		this.mDrawable = drawable;
		this.mTitle = title;
	}
}
