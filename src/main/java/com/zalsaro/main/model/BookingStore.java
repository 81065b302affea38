package com.zalsaro.main.model;

import java.util.ArrayList;

/**
 * The bookings and PNR details last fetched: one shared list under each getter name.
 */
public class BookingStore {

	private static BookingStore instance;
	private ArrayList<Reservation> items;

	private BookingStore(){
		items = new ArrayList<Reservation>();
	}

	public static BookingStore getInstance(){
		if(instance == null){
			instance = new BookingStore();
		}
		return instance;
	}

	public ArrayList<Reservation> getBookings(){
		return items;
	}

	public ArrayList<Reservation> getReservations(){
		return items;
	}
}
