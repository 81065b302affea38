package com.zalsaro.main;

import com.zalsaro.main.model.TicketInfo;
import com.zalsaro.main.model.TrainSchedule;

import java.util.ArrayList;

/**
 * Single lazily created instance holding the booked tickets in memory. getTickets and getBookings
 * return the same list of e-tickets, filled by the payment tasks and read by the e-ticket screens;
 * getTicketList returns the booking-history list.
 */
public class TicketStore {

	private static TicketStore instance;
	private ArrayList<TrainSchedule> tickets;
	private ArrayList<TicketInfo> ticketList;

	private TicketStore() {
		tickets = new ArrayList<TrainSchedule>();
		ticketList = new ArrayList<TicketInfo>();
	}

	public static TicketStore getInstance() {
		if (instance == null) {
			instance = new TicketStore();
		}
		return instance;
	}

	public ArrayList<TrainSchedule> getTickets() {
		return tickets;
	}

	public ArrayList<TrainSchedule> getBookings() {
		return tickets;
	}

	public ArrayList<TicketInfo> getTicketList() {
		return ticketList;
	}
}
