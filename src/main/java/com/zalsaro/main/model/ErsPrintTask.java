package com.zalsaro.main.model;

import java.util.ArrayList;

/**
 * The PNR notification cards: one shared list, filled by the PNR service and read by the search screen under each getter name.
 */
public class ErsPrintTask {

	private static ErsPrintTask instance;
	private ArrayList<SeatAvailability> items;

	private ErsPrintTask(){
		items = new ArrayList<SeatAvailability>();
	}

	public static ErsPrintTask getInstance(){
		if(instance == null){
			instance = new ErsPrintTask();
		}
		return instance;
	}

	public ArrayList<SeatAvailability> getBookings(){
		return items;
	}

	public ArrayList<SeatAvailability> getBookingHistoryArray(){
		return items;
	}

	public ArrayList<SeatAvailability> getItems(){
		return items;
	}
}
