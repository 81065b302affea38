/*
 * Supplies TabHost tab content as a fresh, empty View each time and ignores the tab tag, so the
 * tabs carry no content of their own.
 */
package com.zalsaro.main.trainlist;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public class TabFactory implements TabHost.TabContentFactory {
	private Context context;

	public TabFactory(Context aContext) {
		this.context = aContext;
	}

	@Override
	public View createTabContent(String aTabText) {
		View view = new View(context);
		return view;
	}
}
