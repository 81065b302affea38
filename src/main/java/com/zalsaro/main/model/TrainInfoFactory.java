package com.zalsaro.main.model;

import java.util.ArrayList;

/**
 * The trains of the last search: filled by the search screen, read by the train list. One shared list.
 */
public class TrainInfoFactory {

	private static TrainInfoFactory instance;
	private ArrayList<TrainListing> items;

	private TrainInfoFactory(){
		items = new ArrayList<TrainListing>();
	}

	public static TrainInfoFactory getInstance(){
		if(instance == null){
			instance = new TrainInfoFactory();
		}
		return instance;
	}

	public ArrayList<TrainListing> getTrainList(){
		return items;
	}
}
