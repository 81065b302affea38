package com.zalsaro.main.model;

import java.util.ArrayList;

/**
 * The saved passengers shown in the passenger list: one shared list.
 */
public class PassengerRepository {

	private static PassengerRepository instance;
	private ArrayList<TrainSummary> items;

	private PassengerRepository(){
		items = new ArrayList<TrainSummary>();
	}

	public static PassengerRepository getInstance(){
		if(instance == null){
			instance = new PassengerRepository();
		}
		return instance;
	}

	public ArrayList<TrainSummary> getPassengers(){
		return items;
	}
}
