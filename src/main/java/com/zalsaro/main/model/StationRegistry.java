package com.zalsaro.main.model;

import java.util.ArrayList;

/**
 * The boarding stations of the train being booked: one shared list.
 */
public class StationRegistry {

	private static StationRegistry instance;
	private ArrayList<String> items;

	private StationRegistry(){
		items = new ArrayList<String>();
	}

	public static StationRegistry getInstance(){
		if(instance == null){
			instance = new StationRegistry();
		}
		return instance;
	}

	public ArrayList<String> getStations(){
		return items;
	}
}
