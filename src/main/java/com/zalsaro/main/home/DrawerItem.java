/*
 * Holds the title and icon resource of one drawer row; both stay null until they are set.
 */
package com.zalsaro.main.home;

class DrawerItem {

	private String title;
	private Integer icon;

	public DrawerItem() {

	}
	public String getTitle() {
		return title;
	}

	public void setIcon(Integer string) {
		icon = string;
	}

	public void setTitle(String title2) {
		title = title2;
	}

	public Integer getIcon() {
		return icon;
	}

}
