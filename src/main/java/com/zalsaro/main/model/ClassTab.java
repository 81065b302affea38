/*
 * One class entry of a train, with its title, tag, Android button, enabled flag and the ClassFare
 * rows added to it. subtitle and checkedFlag start as "N" and enabled starts as false, so a tab
 * that is never set up reads as off.
 */
package com.zalsaro.main.model;

import android.widget.Button;

import java.util.ArrayList;

public class ClassTab {
	
    public ArrayList<ClassFare> getEntries() {
		return entries;
	}

	public void setButton(Button button) {
		this.button = button;
	}
	
	/**
	 * Appends without checking for duplicates or null; getEntries returns this same list, so edits
	 * through it change this tab.
	 */
	public void addEntry(ClassFare en){
      this.entries.add(en);
	}
	
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setCheckedFlag(String checkedFlag) {
		this.checkedFlag = checkedFlag;
	}

	public String getCheckedFlag() {
		return checkedFlag;
	}

	// The search parser marks the bed-roll classes in checkedFlag.
	public String getBedroll() {
		return checkedFlag;
	}

	

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns a Boolean, which is null after setEnabled(null), so unboxing it into a boolean would
	 * throw.
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
    public Button getButton() {
		return button;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTag() {
		return tag;
	}
	
     public String title;
	 public String subtitle = "N";
	 public String checkedFlag = "N";
	 public Button button;
	 public Boolean enabled = false;
	 public ArrayList<ClassFare>  entries= new ArrayList<ClassFare>();
	 
	public String tag;
	}
