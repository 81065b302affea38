/*
 * Keeps a local SQLite database for a rail-booking app and offers read and write helpers over it.
 * A caller constructs the helper, calls open() to set the shared db handle that every data method
 * uses, and calls close() when finished. Stations, saved passengers, booking passengers, trips and
 * TDR tickets each have their own table and methods. Model objects are copied field by field into
 * ContentValues on write and rebuilt from cursors on read, and chosen text columns pass through
 * AesCrypto.encrypt on write and AesCrypto.decrypt on read. Most methods catch and log their own
 * exceptions, so callers see only an empty or partial list, a zero count or a false flag.
 */
package com.zalsaro.main.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalsaro.main.model.BookingRecord;
import com.zalsaro.main.model.TicketInfo;
import com.zalsaro.main.model.TrainSummary;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.DebugLog;

import java.util.ArrayList;

/**
 * Subclasses SQLiteOpenHelper so the framework calls onCreate for a fresh database file and
 * onUpgrade when the stored version is lower than DATABASE_VERSION; every data method then works
 * through the single db field.
 */
public class IrctcDbHelper	extends SQLiteOpenHelper
{

	/**
	 * Table names used by onCreate, onUpgrade and the queries; the constant names and the table
	 * names differ in places, so the SQL always uses the constant's value, e.g.
	 * VIEW_AVAILABILITY_TABLE creates BOOKING_TAB_DETAILS.
	 */
	private static final String STATION_TABLE = "STATION_DETAILS";
	private static final String TRAIN_TABLE = "TRAIN_DETAILS";
	private static final String VIEW_AVAILABILITY_TABLE = "BOOKING_TAB_DETAILS";
	private static final String PASSENGER_DETAILS_TABLE = "PASSENGER_TICKET_DETAILS";
	private static final String PNR_STATUS_TABLE = "PNR_STATUS_DETAILS";
	private static final String CANCEL_STATUS_TABLE = "CANCEL_STATUS_DETAILS";
	private static final String BOOKING_HISTORY_TABLE = "BOOKING_HISTORY_DETAILS";
	private static final String ADD_PASSENGER_TABLE = "ADD_PASSENGER_DETAILS";
	private static final String ADD_BOOKING_PASSENGER_TABLE = "ADD_BOOKING_PASSENGER_DETAILS";
	private static final String TABLE_TRIPS = "MY_TRIPS";
	private static final String TABLE_TDR_TICKETS = "MY_TDR_TICKETS";

	/**
	 * File name the helper opens; raising DATABASE_VERSION above the value stored in that file
	 * makes the next open run onUpgrade, which drops and recreates every table.
	 */
	private static final String DATABASE_NAME = "IRCTC_DATABASE";
	private static final int DATABASE_VERSION = 7;

	/**
	 * Holds the handle from open(); it is null until open() succeeds, and close() and all data
	 * methods assume it has been set.
	 */
	private SQLiteDatabase db;

	public IrctcDbHelper(Context context)	{
		// No CursorFactory is passed, so default cursors are used; the file is not opened here,
		// only on the first getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Must run before any other data method; a failure to get a writable database is swallowed and
	 * db keeps whatever value it had before.
	 */
	public void open() {
		try {
			// On first use this creates the file and runs onCreate, or runs onUpgrade when the
			// stored version is lower than DATABASE_VERSION.
			db = this.getWritableDatabase();
		} catch (Exception e) {
		}
	}

	/**
	 * Closes the handle from open() instead of calling super.close(); there is no catch, so
	 * calling it while db is still null throws.
	 */
	@Override
	public void close()	{
		db.close();
	}

	/**
	 * Stores one station with the name first and the code second, the reverse of countStation's
	 * argument order. Both values are trimmed, so " ABC " is stored as "ABC". No duplicate check
	 * is made here, so countStation can be called first to skip a pair that already exists.
	 */
	public void insertStation(String result,String code) {

		try{
			ContentValues insert_Station = new ContentValues();
			insert_Station.put("STATION_CODE", code.trim());
			insert_Station.put("STATION_NAME", result.trim());
			// insert reports a failure by returning -1 rather than throwing, and that result is
			// ignored, so the caller gets no signal either way.
			db.insert(STATION_TABLE, null,insert_Station);

		}catch(Exception e){
			Log.d("Db Ex4 ", e.getMessage());
		}
	}

	/**
	 * Returns how many station rows match both the trimmed code and the trimmed name, or 0 on any
	 * error; a result above 0 means insertStation would add a duplicate pair.
	 */
	public int countStation(String code,String result) {

		int p_count=0;
		try {
			// Both values are passed as bound arguments, so quotes inside a station name need no
			// escaping.
			Cursor c=db.rawQuery("SELECT  * from "
					+ STATION_TABLE
					+"  WHERE STATION_NAME =?"
					+" AND STATION_CODE =?"
					,new String[] { result.trim(), code.trim() });

			if (c != null)	{
				// The count comes from getCount, which covers the whole result set, so this move
				// does not affect it; an empty result still gives 0.
				c.moveToFirst();
				p_count = c.getCount();
				c.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return p_count;
	}

	/**
	 * Loads every station into a list whose key holds STATION_NAME and whose value holds
	 * STATION_CODE. If reading a row throws, the rows read so far are kept and that partial list
	 * is returned.
	 */
	public ArrayList<KeyValueHolder> getStations() {

		ArrayList<KeyValueHolder> trainSummaryArrLst=new ArrayList<KeyValueHolder>();
		KeyValueHolder mTrainsummaryObj;	

		trainSummaryArrLst.clear();

		try{
			Cursor c = db.rawQuery(
					"SELECT  * from "
					+ STATION_TABLE
					,null);					
			if (c != null)
			{
				// On an empty cursor moveToFirst fails and isAfterLast is already true, so the
				// loop body never runs and an empty list is returned.
				c.moveToFirst();
				while (!c.isAfterLast())
				{
					mTrainsummaryObj = new KeyValueHolder();		            	  
					mTrainsummaryObj.setValue(c.getString(c.getColumnIndexOrThrow("STATION_CODE")));
					mTrainsummaryObj.setKey(c.getString(c.getColumnIndexOrThrow("STATION_NAME")));
					trainSummaryArrLst.add(mTrainsummaryObj);
					c.moveToNext();
				}
				c.close();
			}
		}catch(Exception e){
			Log.d("Ex5",e.getMessage());
		}
		return trainSummaryArrLst;
	}

	/**
	 * Reads the saved-passenger table into TrainSummary objects, reusing that type's fields for
	 * passenger columns: PASSENGER_NAME goes to setTrainNo, PASSENGER_AGE to setTrainName, and the
	 * row _id to setSeqNo. saveBookingPassengers reads the same getters back into the same
	 * columns, so a list from here can be passed there once entries are marked selected.
	 */
	public ArrayList<TrainSummary> getSavedPassengers()	{

		ArrayList<TrainSummary> trainSummaryArrLst=new ArrayList<TrainSummary>();
		TrainSummary mTrainsummaryObj;

		try{	
			// Rows are ordered by the stored PASSENGER_NAME text under SQLite's default BINARY
			// collation, so case matters: "Zed" sorts before "amy".
			Cursor c=db.rawQuery( 	
					"SELECT  *  from "
					+ ADD_PASSENGER_TABLE
					+"  order by  PASSENGER_NAME"
					,null);

			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {

					mTrainsummaryObj = new TrainSummary();	

					// The row _id is kept in seqNo so each entry stays linked to its saved row.
					mTrainsummaryObj.setSeqNo(c.getInt(c.getColumnIndexOrThrow("_id")));	            	  	
					mTrainsummaryObj.setTrainNo(c.getString(c.getColumnIndexOrThrow("PASSENGER_NAME")));
					mTrainsummaryObj.setTrainName(c.getString(c.getColumnIndexOrThrow("PASSENGER_AGE")));
					mTrainsummaryObj.setFromCode(c.getString(c.getColumnIndexOrThrow("PASSENGER_GENDER")));	
					mTrainsummaryObj.setToCode(c.getString(c.getColumnIndexOrThrow("PASSENGER_BERTH")));
					mTrainsummaryObj.setDepartTime(c.getString(c.getColumnIndexOrThrow("PASSENGER_FOODPREFRENCE")));

					mTrainsummaryObj.setArriveTime(c.getString(c.getColumnIndexOrThrow("ID_CARD_TYPE")));

					// ID_CARD_NUMBER is the only column here stored as AesCrypto output; it is
					// decrypted so the object carries the value that savePassenger or
					// mergePassenger was given.
					mTrainsummaryObj.setDuration(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("ID_CARD_NUMBER"))));

					mTrainsummaryObj.setDistance(c.getString(c.getColumnIndexOrThrow("PASSENGER_BEDROLL")));

					mTrainsummaryObj.setRunDays(c.getString(c.getColumnIndexOrThrow("PASSENGER_COUNTER"))); 

					mTrainsummaryObj.setAvailability(c.getString(c.getColumnIndexOrThrow("SC_CONCESSION_AVAILED"))); 

					mTrainsummaryObj.setFare(c.getString(c.getColumnIndexOrThrow("PASSENGER_PASSPORT_NUM")));
					mTrainsummaryObj.setStatus(c.getString(c.getColumnIndexOrThrow("PASSENGER_NATIONALITY")));

					mTrainsummaryObj.setQuota(c.getString(c.getColumnIndexOrThrow("PASSENGER_BERTH_OPTED")));

					trainSummaryArrLst.add(mTrainsummaryObj);
					c.moveToNext();
				}
				c.close();
			}
		}catch(Exception e){
			Log.d("Ex multi ",e.getMessage());
		}

		return trainSummaryArrLst;
	}


	/**
	 * Insert-or-update on the saved-passenger table keyed on name, age and gender: if a row with
	 * those three values exists, the first match is overwritten with all fields; otherwise a new
	 * row is added. BookingRecord getters map to passenger columns, e.g. getTrainName to
	 * PASSENGER_NAME and getTravelTime, encrypted, to ID_CARD_NUMBER. Returns true when the insert
	 * yields a row id or the update returns without throwing.
	 */
	public boolean savePassenger(BookingRecord passenger) {

		boolean isAdded=false, queryFailed = true;
		Cursor dbcursor = null;
		ContentValues insertPassengerDetails = new ContentValues();

		insertPassengerDetails.put("PASSENGER_NAME", passenger.getTrainName());

		insertPassengerDetails.put("PASSENGER_AGE", passenger.getTrainNumber());
		insertPassengerDetails.put("PASSENGER_GENDER", passenger.getFromStation());

		insertPassengerDetails.put("PASSENGER_BERTH", passenger.getToStation());
		insertPassengerDetails.put("PASSENGER_FOODPREFRENCE", passenger.getDepartureTime());

		insertPassengerDetails.put("ID_CARD_TYPE", passenger.getArrivalTime());
		// Every reader of this column passes it to AesCrypto.decrypt, so any new writer of
		// ID_CARD_NUMBER has to encrypt it as well.
		insertPassengerDetails.put("ID_CARD_NUMBER", AesCrypto.encrypt(passenger.getTravelTime()));

		insertPassengerDetails.put("SC_CONCESSION_AVAILED", passenger.getCurrentStatus());

		insertPassengerDetails.put("PASSENGER_NATIONALITY", passenger.getFare());
		insertPassengerDetails.put("PASSENGER_PASSPORT_NUM", passenger.getBerth());

		// PASSENGER_COUNTER comes from getDate; mergePassenger leaves this column out, so an edit
		// made there keeps the value set here.
		insertPassengerDetails.put("PASSENGER_COUNTER", passenger.getDate());
		insertPassengerDetails.put("PASSENGER_BEDROLL", passenger.getBookingStatus());

		insertPassengerDetails.put("PASSENGER_BERTH_OPTED", passenger.getCoachType());

		try{
			// The duplicate lookup runs before choosing between insert and update; if the query
			// throws, dbcursor stays null and the code falls through to the insert branch.
			dbcursor = db.rawQuery( 	
					"SELECT  * from "
					+ADD_PASSENGER_TABLE
					+"  WHERE PASSENGER_NAME =?"
					+" AND PASSENGER_AGE =?"
					+" AND PASSENGER_GENDER =?"
					,new String[] {
							String.valueOf(passenger.getTrainName()),
							String.valueOf(passenger.getTrainNumber()),
							String.valueOf(passenger.getFromStation()) });
			queryFailed = false;
		}catch(Exception ex){

		}

		// A count of 0 means no row shares all three key values, so an existing row "A", "30", "M"
		// is updated only when all three match exactly, including case; otherwise a second row is
		// inserted.
		if (dbcursor == null || dbcursor.getCount()<=0)
		{
			try{
				if(  db.insert(ADD_PASSENGER_TABLE, null,insertPassengerDetails) != -1 ){ // Passenger data is added successfully	
					isAdded = true;	
				}
			}catch(Exception e){
				Log.d("Db Ex Insert1 ",e.getMessage());
			}
		}
		else
		{
			// A fresh cursor sits before the first row, so without this move reading _id would
			// throw.
			dbcursor.moveToFirst();
			// If several rows match, only the first one's _id is taken, so only that row is
			// updated.
			int id = Integer.parseInt(dbcursor.getString(dbcursor.getColumnIndexOrThrow("_id")));
			
			Log.d("dbcursor(DC.KEY_ID) ", dbcursor.getString(dbcursor.getColumnIndexOrThrow("_id"))); 

			try{		
				// The return value of update is not checked; isAdded becomes true as soon as the
				// call returns, even if no row changed.
				db.update(ADD_PASSENGER_TABLE, insertPassengerDetails, "_id='"+id+"'", null);
				isAdded = true;		
			}catch(Exception e){
				Log.d("Db Ex update ",e.getMessage());
			}
		}

		// The cursor is closed only here, after both branches have finished reading from it.
		if (dbcursor != null)
			dbcursor.close();

		// The result depends only on whether the insert or update went through
		return isAdded;
	}

	/**
	 * Performs the same name, age and gender insert-or-update as savePassenger. It writes every
	 * column savePassenger writes except PASSENGER_COUNTER, so an updated row keeps its old
	 * counter and a newly inserted row leaves that column null.
	 */
	public boolean mergePassenger(BookingRecord passenger) {

		boolean isAdded = false;
		Cursor dbcursor = null;
		ContentValues updatePassengerDetails = new ContentValues();

		// The outer try covers building the values, the lookup and the write, so an exception at
		// any of these steps returns false after the cursor is closed below.
		try {
		updatePassengerDetails.put("PASSENGER_NAME", passenger.getTrainName());
		updatePassengerDetails.put("PASSENGER_AGE", passenger.getTrainNumber());

		updatePassengerDetails.put("PASSENGER_GENDER", passenger.getFromStation());
		updatePassengerDetails.put("PASSENGER_BERTH", passenger.getToStation());
		updatePassengerDetails.put("PASSENGER_FOODPREFRENCE", passenger.getDepartureTime());

		updatePassengerDetails.put("ID_CARD_TYPE", passenger.getArrivalTime());
		updatePassengerDetails.put("SC_CONCESSION_AVAILED", passenger.getCurrentStatus());
		updatePassengerDetails.put("ID_CARD_NUMBER", AesCrypto.encrypt(passenger.getTravelTime()));

		updatePassengerDetails.put("PASSENGER_NATIONALITY", passenger.getFare());
		updatePassengerDetails.put("PASSENGER_PASSPORT_NUM", passenger.getBerth());

		updatePassengerDetails.put("PASSENGER_BEDROLL", passenger.getBookingStatus());  
		updatePassengerDetails.put("PASSENGER_BERTH_OPTED", passenger.getCoachType());  

		try {
		dbcursor = db.rawQuery( 	
				"SELECT  * from "
				+ADD_PASSENGER_TABLE
				+"  WHERE PASSENGER_NAME =?"
				+" AND PASSENGER_AGE =?"
				+" AND PASSENGER_GENDER =?"
				,new String[] {
						String.valueOf(passenger.getTrainName()),
						String.valueOf(passenger.getTrainNumber()),
						String.valueOf(passenger.getFromStation()) });
		} catch(Exception ex) {
		}

		// Uses the same null-or-empty test as savePassenger: a failed lookup leaves dbcursor null
		// and leads to an insert.
		if (dbcursor == null || dbcursor.getCount()<=0){
			try{
				if(  db.insert(ADD_PASSENGER_TABLE, null,updatePassengerDetails) != -1 ){ 		
					isAdded = true;	
				}
			}catch(Exception e){
				Log.d("Db Ex Insert1 ",e.getMessage());
			}
		}
		else {
			
			dbcursor.moveToFirst();
			int id = Integer.parseInt(dbcursor.getString(dbcursor.getColumnIndexOrThrow("_id")));
			
			Log.d("dbcursor(DC.KEY_ID edit", dbcursor.getString(dbcursor.getColumnIndexOrThrow("_id"))); 
			
			// Unlike savePassenger, the flag here depends on update returning something other than
			// -1.
			if(db.update(ADD_PASSENGER_TABLE, updatePassengerDetails, "_id='"+id+"'", null) != -1){
				isAdded = true;		
			}
		}
		
		} catch(Exception e) {
			Log.d("Db Ex9 ",e.getMessage());
		}
		if (dbcursor != null)
			dbcursor.close();

		return isAdded;
	}

	/**
	 * Returns all trips, decrypting every column except BOOKED_DATE, which is stored as plain
	 * text. When sortpos is 0 the query has no ORDER BY; any other value orders by BOOKED_DATE
	 * descending. Column names and TicketInfo setters are crossed, e.g. TO_STATION fills
	 * setFromName and PNR fills setDepartDate. saveTrip writes through the matching getters, so
	 * each field round-trips.
	 */
	public ArrayList<TicketInfo> getTrips(int sortpos)	{

		ArrayList<TicketInfo> trainSummaryArrLst = new ArrayList<TicketInfo>();
		TicketInfo mTrainsummaryObj;

		try{
			// Without ORDER BY, SQLite makes no promise about row order, so this branch's order
			// cannot be relied on.
			if(sortpos == 0) {

				Cursor c = db.rawQuery( 	
						"SELECT  * from "
						+ TABLE_TRIPS

						,null);

				if (c != null)
				{
					c.moveToFirst();
					while (!c.isAfterLast())
					{	          	    	  
						mTrainsummaryObj = new TicketInfo();	

						// If decrypt throws for any row, the catch below ends the read and the
						// list holds only the earlier rows.
						mTrainsummaryObj.setArrivalDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("BOARDING_DATE"))));

						mTrainsummaryObj.setJourneyDate(c.getString(c.getColumnIndexOrThrow("BOOKED_DATE")));	
						mTrainsummaryObj.setFromCode(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("MS_FLAG"))));
						mTrainsummaryObj.setToCode(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("RES_STATUS"))));	
						mTrainsummaryObj.setFromName(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TO_STATION"))));
						mTrainsummaryObj.setToName(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TICKET_NUMBER"))));
						mTrainsummaryObj.setDepartDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("PNR"))));
						mTrainsummaryObj.setArriveTime(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("ARRIVAL_TIME"))));
						mTrainsummaryObj.setDuration(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("DEPARTURE_TIME"))));
						mTrainsummaryObj.setDepartTime(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TRAIN_NAME"))));

						mTrainsummaryObj.setArriveDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("FROM_STATION"))));
						mTrainsummaryObj.setBookingDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("QUOTA"))));
						mTrainsummaryObj.setPnr(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TRV_INS_CO"))));
						mTrainsummaryObj.setStatus(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TRV_INS_URL"))));

						trainSummaryArrLst.add(mTrainsummaryObj);
						c.moveToNext();
					}
					c.close();
				}

			} else {

				// BOOKED_DATE is compared as text, so descending order puts "9" ahead of "10";
				// values sort by date only when they share a fixed-width layout.
				Cursor c=db.rawQuery( 	
						"SELECT  * from "
						+ TABLE_TRIPS
						+" order by BOOKED_DATE desc "

						,null);


				if (c != null)
				{
					c.moveToFirst();
					while (!c.isAfterLast())
					{	          	    	  
						mTrainsummaryObj = new TicketInfo();	

						mTrainsummaryObj.setArrivalDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("BOARDING_DATE"))));
						mTrainsummaryObj.setJourneyDate(c.getString(c.getColumnIndexOrThrow("BOOKED_DATE")));		
						mTrainsummaryObj.setFromCode(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("MS_FLAG"))));
						mTrainsummaryObj.setToCode(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("RES_STATUS"))));
						mTrainsummaryObj.setFromName(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TO_STATION"))));
						mTrainsummaryObj.setToName(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TICKET_NUMBER"))));
						mTrainsummaryObj.setDepartDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("PNR"))));
						mTrainsummaryObj.setArriveTime(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("ARRIVAL_TIME"))));
						mTrainsummaryObj.setDuration(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("DEPARTURE_TIME"))));
						mTrainsummaryObj.setDepartTime(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TRAIN_NAME"))));

						mTrainsummaryObj.setArriveDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("FROM_STATION"))));
						mTrainsummaryObj.setBookingDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("QUOTA"))));
						mTrainsummaryObj.setPnr(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TRV_INS_CO"))));
						mTrainsummaryObj.setStatus(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TRV_INS_URL"))));

						trainSummaryArrLst.add(mTrainsummaryObj);
						c.moveToNext();
					}
					c.close();
				}
			}
		}catch(Exception e){
			Log.d("Ex 7",e.getMessage());
		}

		return trainSummaryArrLst;
	}


	/**
	 * Inserts one trip. Each column must pair with the setter getTrips uses for it, e.g.
	 * getFromName is written to TO_STATION and read back through setFromName. Returns true only
	 * when insert yields a row id.
	 */
	public boolean saveTrip(TicketInfo mTrip)	{

		boolean isAdded=false;
		try{
			ContentValues insertRes = new ContentValues();

			insertRes.put("BOARDING_DATE", AesCrypto.encrypt(mTrip.getArrivalDate()));
			// This is the only column written without encryption, which lets getTrips sort on its
			// plain value.
			insertRes.put("BOOKED_DATE", mTrip.getJourneyDate());
			insertRes.put("MS_FLAG", AesCrypto.encrypt( mTrip.getFromCode()));
			insertRes.put("RES_STATUS", AesCrypto.encrypt (mTrip.getToCode()));

			insertRes.put("TO_STATION", AesCrypto.encrypt(mTrip.getFromName()));
			insertRes.put("TICKET_NUMBER", AesCrypto.encrypt( mTrip.getToName()));
			insertRes.put("PNR", AesCrypto.encrypt (mTrip.getDepartDate()));
			insertRes.put("ARRIVAL_TIME", AesCrypto.encrypt(mTrip.getArriveTime()));

			insertRes.put("DEPARTURE_TIME", AesCrypto.encrypt( mTrip.getDuration()));
			insertRes.put("TRAIN_NAME", AesCrypto.encrypt(mTrip.getDepartTime()));
			insertRes.put("FROM_STATION", AesCrypto.encrypt (mTrip.getArriveDate()));
			insertRes.put("QUOTA", AesCrypto.encrypt( mTrip.getBookingDate()));

			insertRes.put("TRV_INS_CO", AesCrypto.encrypt(mTrip.getPnr()));
			insertRes.put("TRV_INS_URL", AesCrypto.encrypt( mTrip.getStatus()));


			if( db.insert(TABLE_TRIPS, null,insertRes) != -1)
				isAdded = true;

		}catch(Exception e){
			Log.d("Db Ex 8 ",e.getMessage());
		}
		return isAdded;
	}


	/**
	 * Deletes every trip row; the number returned by delete is only logged.
	 */
	public void clearTrips()	{

		try{
			int trip_delete = db.delete(TABLE_TRIPS, null,null);		
			// The result of getInstance is discarded; logging goes through the static d method.
			DebugLog.getInstance();
			DebugLog.d("MY_TRIP_DELETE", ""+trip_delete);
		}catch(Exception e){
			e.printStackTrace();
		}	
	}

	// ---- **** Add Saved Booking Passenger Data in DB **** ----
	public boolean saveBookingPassengers(ArrayList<TrainSummary> selectedPassengersArrLst)
	{
		// isAdded becomes true after the first successful insert and later failures do not reset
		// it, so true means at least one row was added. An empty list, or one with nothing
		// selected, returns false.
		boolean isAdded=false;

		// Each entry has its own try, so a failing entry is logged and the loop moves on to the
		// next one.
		for (int i = 0; i < selectedPassengersArrLst.size(); i++) 
		{
			try{
				// Only entries whose public selected flag is set are written; the rest are
				// skipped.
				if(selectedPassengersArrLst.get(i).selected)
				{
					ContentValues insertDetails = new ContentValues();

					insertDetails.put("PASSENGER_NAME", selectedPassengersArrLst.get(i).getTrainNo());
					insertDetails.put("PASSENGER_AGE", selectedPassengersArrLst.get(i).getTrainName());

					insertDetails.put("PASSENGER_GENDER", selectedPassengersArrLst.get(i).getFromCode());

					insertDetails.put("PASSENGER_BERTH", selectedPassengersArrLst.get(i).getToCode());
					insertDetails.put("PASSENGER_FOODPREFRENCE", selectedPassengersArrLst.get(i).getDepartTime());

					insertDetails.put("ID_CARD_TYPE", selectedPassengersArrLst.get(i).getArriveTime());
					// In this mapping getDuration carries the card number; it is encrypted to
					// match the decrypt in getSavedPassengers and getBookingPassengers.
					insertDetails.put("ID_CARD_NUMBER", AesCrypto.encrypt(selectedPassengersArrLst.get(i).getDuration()));

					insertDetails.put("SC_CONCESSION_AVAILED", selectedPassengersArrLst.get(i).getAvailability());

					insertDetails.put("PASSENGER_COUNTER", selectedPassengersArrLst.get(i).getRunDays());
					insertDetails.put("PASSENGER_BEDROLL", selectedPassengersArrLst.get(i).getDistance());

					// Of the inserts here, this is the only one that fills PASSENGER_ERROR_FLAG,
					// taking it from getRemarks; updatePassengerError can change it later.
					insertDetails.put("PASSENGER_ERROR_FLAG", selectedPassengersArrLst.get(i).getRemarks());

					insertDetails.put("PASSENGER_NATIONALITY", selectedPassengersArrLst.get(i).getStatus());
					insertDetails.put("PASSENGER_PASSPORT_NUM", selectedPassengersArrLst.get(i).getFare());
					insertDetails.put("PASSENGER_BERTH_OPTED", selectedPassengersArrLst.get(i).getQuota());

					if(db.insert(ADD_BOOKING_PASSENGER_TABLE, null,insertDetails) != -1)  // Passenger data is added successfully		
						isAdded=true;
				}
			}catch(Exception e){
				Log.d("Db Ex2 ",e.getMessage());
			}
		}
		return isAdded;
	}

	/**
	 * Appends one BookingRecord to the booking-passenger table with no duplicate check, unlike
	 * savePassenger, and leaves PASSENGER_ERROR_FLAG null.
	 */
	public boolean insertPassenger(BookingRecord mPassenger)	{

		boolean isAdded=false;
		try{
			ContentValues insertRes = new ContentValues();

			insertRes.put("PASSENGER_NAME", mPassenger.getTrainName());
			insertRes.put("PASSENGER_AGE", mPassenger.getTrainNumber());

			insertRes.put("PASSENGER_GENDER", mPassenger.getFromStation());
			insertRes.put("PASSENGER_BERTH", mPassenger.getToStation());
			insertRes.put("PASSENGER_FOODPREFRENCE", mPassenger.getDepartureTime());

			insertRes.put("ID_CARD_TYPE", mPassenger.getArrivalTime());
			insertRes.put("ID_CARD_NUMBER", AesCrypto.encrypt(mPassenger.getTravelTime()));
 			
			insertRes.put("PASSENGER_COUNTER", mPassenger.getDate());
			insertRes.put("SC_CONCESSION_AVAILED", mPassenger.getCurrentStatus());
			
			insertRes.put("PASSENGER_BEDROLL", mPassenger.getBookingStatus());
				
			insertRes.put("PASSENGER_NATIONALITY", mPassenger.getFare());
			insertRes.put("PASSENGER_PASSPORT_NUM", mPassenger.getBerth());
			insertRes.put("PASSENGER_BERTH_OPTED", mPassenger.getCoachType());
		

			if( db.insert(ADD_BOOKING_PASSENGER_TABLE, null,insertRes) != -1)  // Passenger data is added successfully		
				isAdded = true;

		}catch(Exception e){
			Log.d("Db Ex3 ",e.getMessage());
		}
		return isAdded;
	}
	
	/**
	 * Sets only PASSENGER_ERROR_FLAG on the booking-passenger row whose _id equals position, the
	 * value getBookingPassengers stores with setPageNo. A position that matches no row changes
	 * nothing and still returns true, because update reports 0 rather than -1.
	 */
	public boolean updatePassengerError(String pRollBERROR, int position) {
		
		boolean isAdded = false;
		ContentValues insertRes = new ContentValues();
		try
		{
			insertRes.put("PASSENGER_ERROR_FLAG", pRollBERROR);
			// position is an int, so the text joined into the WHERE clause can contain only digits
			// and a minus sign.
			if(db.update(ADD_BOOKING_PASSENGER_TABLE, insertRes, "_id='"+(position)+"'", null) != -1)
				isAdded = true;
		}catch(Exception e){
			Log.d("Db Ex12 ",e.getMessage());
		}
		return isAdded;
	}

	/**
	 * Rewrites the editable fields of one booking-passenger row chosen by _id. PASSENGER_COUNTER
	 * and PASSENGER_ERROR_FLAG are not among the values, so those columns keep what the row
	 * already had.
	 */
	public boolean updateBookingPassenger(BookingRecord mPassenger, int position) {

		boolean isAdded = false;

		ContentValues insertRes = new ContentValues();

		try
		{
			insertRes.put("PASSENGER_NAME", mPassenger.getTrainName());
			insertRes.put("PASSENGER_AGE", mPassenger.getTrainNumber());

			insertRes.put("PASSENGER_GENDER", mPassenger.getFromStation());

			insertRes.put("PASSENGER_BERTH", mPassenger.getToStation());
			insertRes.put("PASSENGER_FOODPREFRENCE", mPassenger.getDepartureTime());

			insertRes.put("SC_CONCESSION_AVAILED", mPassenger.getCurrentStatus());

			insertRes.put("ID_CARD_TYPE", mPassenger.getArrivalTime());

			insertRes.put("ID_CARD_NUMBER", AesCrypto.encrypt(mPassenger.getTravelTime()));

			insertRes.put("PASSENGER_NATIONALITY", mPassenger.getFare());
			insertRes.put("PASSENGER_PASSPORT_NUM", mPassenger.getBerth());

			insertRes.put("PASSENGER_BEDROLL", mPassenger.getBookingStatus());
			insertRes.put("PASSENGER_BERTH_OPTED", mPassenger.getCoachType());

			if(db.update(ADD_BOOKING_PASSENGER_TABLE, insertRes, "_id='"+(position)+"'", null) != -1)
				isAdded = true;
		}
		catch(Exception e)
		{
			Log.d("Db Ex10 ",e.getMessage());
		}
		return isAdded;
	}

	/**
	 * Empties the booking-passenger table. AUTOINCREMENT keeps counting from the highest _id ever
	 * used, so rows added after a clear do not reuse old ids.
	 */
	public void clearBookingPassengers()	{

		try{
			db.delete(ADD_BOOKING_PASSENGER_TABLE,  null, null);
		}catch(Exception e){
			e.printStackTrace();
		}	
	}

	// **** *** Get Booking Passenger Data From DB *** *** //
	public ArrayList<BookingRecord> getBookingPassengers()	{

		ArrayList<BookingRecord> passengerList = new ArrayList<BookingRecord>();
		BookingRecord passenger;

		try	 {
			Cursor c = db.rawQuery( 	
					"SELECT  *  from "
					+ ADD_BOOKING_PASSENGER_TABLE
					,null);

			if (c != null){
				c.moveToFirst();
				while (!c.isAfterLast()){

					passenger = new BookingRecord();

					// The row _id is kept in pageNo; callers pass it back as position or id to
					// updatePassengerError, updateBookingPassenger and deleteBookingPassenger.
					passenger.setPageNo(c.getInt(c.getColumnIndexOrThrow("_id")));
					passenger.setTrainName(c.getString(c.getColumnIndexOrThrow("PASSENGER_NAME")));
					passenger.setTrainNumber(c.getString(c.getColumnIndexOrThrow("PASSENGER_AGE")));
					passenger.setFromStation(c.getString(c.getColumnIndexOrThrow("PASSENGER_GENDER")));
					
					passenger.setToStation(c.getString(c.getColumnIndexOrThrow("PASSENGER_BERTH")));
					passenger.setDepartureTime(c.getString(c.getColumnIndexOrThrow("PASSENGER_FOODPREFRENCE"))); 
					 
					passenger.setArrivalTime(c.getString(c.getColumnIndexOrThrow("ID_CARD_TYPE"))); 

					// Decrypted to match the encrypt done by every writer of this column.
					passenger.setTravelTime(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("ID_CARD_NUMBER"))));
					
					passenger.setDate(c.getString(c.getColumnIndexOrThrow("PASSENGER_COUNTER")));
					
					passenger.setCurrentStatus(c.getString(c.getColumnIndexOrThrow("SC_CONCESSION_AVAILED"))); 
					passenger.setBookingStatus(c.getString(c.getColumnIndexOrThrow("PASSENGER_BEDROLL")));
					 
					// Only this reader fetches PASSENGER_ERROR_FLAG; the saved-passenger table
					// that getPassengers reads has no such column.
					passenger.setRemarks(c.getString(c.getColumnIndexOrThrow("PASSENGER_ERROR_FLAG")));
					
					passenger.setFare(c.getString(c.getColumnIndexOrThrow("PASSENGER_NATIONALITY")));
					passenger.setBerth(c.getString(c.getColumnIndexOrThrow("PASSENGER_PASSPORT_NUM")));
					passenger.setCoachType(c.getString(c.getColumnIndexOrThrow("PASSENGER_BERTH_OPTED")));
					
					passengerList.add(passenger);
					c.moveToNext();
				}
				c.close();
			}
		}catch(Exception e)	{
			Log.d("Ex whn fetching Records",e.getMessage());
		}

		return passengerList;

	}
	
	/**
	 * Removes the booking-passenger row whose _id equals id, the value getBookingPassengers stored
	 * with setPageNo.
	 */
	public void deleteBookingPassenger(int id) {
		
		try{
			// The condition is appended to the table name; delete() builds "DELETE FROM <table>"
			db.delete(ADD_BOOKING_PASSENGER_TABLE+" WHERE _id ='"+id+"'", null, null);
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
		
	// **** *** Get Saved Passenger Data From DB *** *** //
	public ArrayList<BookingRecord> getPassengers()	{

		// Unlike getSavedPassengers, this returns BookingRecord objects, uses no ORDER BY, and
		// does not read PASSENGER_COUNTER or SC_CONCESSION_AVAILED, so those fields keep the
		// defaults of a new BookingRecord.
		ArrayList<BookingRecord> passengerList = new ArrayList<BookingRecord>();
		BookingRecord passenger;

		try	 {

			Cursor c = db.rawQuery( 	
					"SELECT  *  from "
					+ ADD_PASSENGER_TABLE
					,null);

			if (c != null){
				c.moveToFirst();
				while (!c.isAfterLast()){

					passenger = new  BookingRecord();

					passenger.setPageNo(c.getInt(c.getColumnIndexOrThrow("_id")));
					passenger.setTrainName(c.getString(c.getColumnIndexOrThrow("PASSENGER_NAME")));

					passenger.setTrainNumber(c.getString(c.getColumnIndexOrThrow("PASSENGER_AGE")));
					passenger.setFromStation(c.getString(c.getColumnIndexOrThrow("PASSENGER_GENDER")));
					passenger.setToStation(c.getString(c.getColumnIndexOrThrow("PASSENGER_BERTH")));

					passenger.setDepartureTime(c.getString(c.getColumnIndexOrThrow("PASSENGER_FOODPREFRENCE"))); 
					passenger.setArrivalTime(c.getString(c.getColumnIndexOrThrow("ID_CARD_TYPE"))); 

					// Decrypted the same way as in getSavedPassengers, so both readers give the
					// card number that was passed in.
					passenger.setTravelTime(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("ID_CARD_NUMBER"))));
					passenger.setBookingStatus(c.getString(c.getColumnIndexOrThrow("PASSENGER_BEDROLL")));
					 
					passenger.setFare(c.getString(c.getColumnIndexOrThrow("PASSENGER_NATIONALITY")));
					passenger.setBerth(c.getString(c.getColumnIndexOrThrow("PASSENGER_PASSPORT_NUM")));
					passenger.setCoachType(c.getString(c.getColumnIndexOrThrow("PASSENGER_BERTH_OPTED")));

					passengerList.add(passenger);
					c.moveToNext();
				}
				c.close();
			}
		}catch(Exception e)	{
			Log.d("Ex fetching Rec",e.getMessage());
		}

		return passengerList;
	}




	/**
	 * Deletes every TDR ticket row and logs the number that delete returns.
	 */
	public void clearTdrTickets()	{

		try{
			int trip_delete = db.delete(TABLE_TDR_TICKETS, null,null);		
			DebugLog.getInstance();
			DebugLog.d("TABLE_TDR_TICKETS deleted", ""+trip_delete);
		}catch(Exception e){
			e.printStackTrace();
		}	
	}

	/**
	 * Inserts one TDR ticket using the same mapping as saveTrip for the twelve columns the two
	 * tables share, with BOOKED_DATE again in plain text. TDR_FILED_FLAG takes getClassCode and
	 * TICKET_CLASS takes getQuota, and both are stored without encryption.
	 */
	public boolean insertTdrTicket(TicketInfo mTrip)	{

		boolean isAdded=false;
		try{
			ContentValues insertRes = new ContentValues();

			insertRes.put("BOARDING_DATE", AesCrypto.encrypt(mTrip.getArrivalDate()));
			insertRes.put("BOOKED_DATE", mTrip.getJourneyDate());
			insertRes.put("MS_FLAG", AesCrypto.encrypt( mTrip.getFromCode()));
			insertRes.put("RES_STATUS", AesCrypto.encrypt (mTrip.getToCode()));

			insertRes.put("TO_STATION", AesCrypto.encrypt(mTrip.getFromName()));
			insertRes.put("TICKET_NUMBER", AesCrypto.encrypt( mTrip.getToName()));
			insertRes.put("PNR", AesCrypto.encrypt (mTrip.getDepartDate()));
			insertRes.put("ARRIVAL_TIME", AesCrypto.encrypt(mTrip.getArriveTime()));

			insertRes.put("DEPARTURE_TIME", AesCrypto.encrypt( mTrip.getDuration()));
			insertRes.put("TRAIN_NAME", AesCrypto.encrypt(mTrip.getDepartTime()));
			insertRes.put("FROM_STATION", AesCrypto.encrypt (mTrip.getArriveDate()));
			insertRes.put("QUOTA", AesCrypto.encrypt( mTrip.getBookingDate()));

			insertRes.put("TDR_FILED_FLAG", mTrip.getClassCode() );
			insertRes.put("TICKET_CLASS", mTrip.getQuota());
		
			// Returns true only if insert yields a row id; exceptions are logged at error level,
			// unlike most other methods here.
			if( db.insert(TABLE_TDR_TICKETS, null,insertRes) != -1)
				isAdded = true;

		}catch(Exception e){
			Log.e("Db Ex in Insert ",e.getMessage());
		}
		return isAdded;
	}

	// ---------------------------------------- get my TDR tickets Data from DB  ---------------------------------------
	public ArrayList<TicketInfo> getTdrTickets(int sortpos){

		ArrayList<TicketInfo> trainSummaryArrLst = new ArrayList<TicketInfo>();
		TicketInfo mTrainsummaryObj;

		// Logs the sort choice. When sortpos is 0, rows are ordered by BOARDING_DATE descending;
		// any other value orders them by BOOKED_DATE descending, in both cases by the stored text.
		DebugLog.getInstance();
		DebugLog.d("position inside getMyTDRTicketData ", ""+sortpos);

		try	 {

			if(sortpos == 0) 
			{

				Cursor c = db.rawQuery( 	
						"SELECT  * from "
						+ TABLE_TDR_TICKETS
						+" order by BOARDING_DATE desc "

						,null);

				if (c != null)
				{
					c.moveToFirst();
					while (!c.isAfterLast())
					{	          	    	  
						mTrainsummaryObj = new TicketInfo();	

						mTrainsummaryObj.setArrivalDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("BOARDING_DATE"))));
						mTrainsummaryObj.setJourneyDate(c.getString(c.getColumnIndexOrThrow("BOOKED_DATE")));		
						mTrainsummaryObj.setFromCode(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("MS_FLAG"))));
						mTrainsummaryObj.setToCode(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("RES_STATUS"))));
						mTrainsummaryObj.setFromName(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TO_STATION"))));
						mTrainsummaryObj.setToName(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TICKET_NUMBER"))));
						mTrainsummaryObj.setDepartDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("PNR"))));
						mTrainsummaryObj.setArriveTime(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("ARRIVAL_TIME"))));
						mTrainsummaryObj.setDuration(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("DEPARTURE_TIME"))));
						mTrainsummaryObj.setDepartTime(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TRAIN_NAME"))));

						mTrainsummaryObj.setArriveDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("FROM_STATION"))));
						mTrainsummaryObj.setBookingDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("QUOTA"))));

						// These two columns are read without decryption, matching how
						// insertTdrTicket writes them.
						mTrainsummaryObj.setClassCode( c.getString(c.getColumnIndexOrThrow( "TDR_FILED_FLAG")));
						mTrainsummaryObj.setQuota(c.getString(c.getColumnIndexOrThrow( "TICKET_CLASS" )));

						trainSummaryArrLst.add(mTrainsummaryObj);
						c.moveToNext();
					}
					c.close();
				}
			}
			else
			{
				Cursor c=db.rawQuery( 	
						"SELECT  * from "
						+ TABLE_TDR_TICKETS
						+" order by BOOKED_DATE desc "

						,null);

				// Logs the row and column counts of the result before the rows are read.
				DebugLog.getInstance();
				DebugLog.d("dbcursor getCount order by date",  ""+c.getCount());
				DebugLog.d("dbcursor getColumnCount order by date",  ""+c.getColumnCount());

				if (c != null)
				{
					c.moveToFirst();
					while (!c.isAfterLast())
					{	          	    	  
						mTrainsummaryObj = new TicketInfo();	

						mTrainsummaryObj.setArrivalDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("BOARDING_DATE"))));
						mTrainsummaryObj.setJourneyDate(c.getString(c.getColumnIndexOrThrow("BOOKED_DATE")));		
						mTrainsummaryObj.setFromCode(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("MS_FLAG"))));
						mTrainsummaryObj.setToCode(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("RES_STATUS"))));
						mTrainsummaryObj.setFromName(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TO_STATION"))));
						mTrainsummaryObj.setToName(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TICKET_NUMBER"))));
						mTrainsummaryObj.setDepartDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("PNR"))));
						mTrainsummaryObj.setArriveTime(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("ARRIVAL_TIME"))));
						mTrainsummaryObj.setDuration(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("DEPARTURE_TIME"))));
						mTrainsummaryObj.setDepartTime(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("TRAIN_NAME"))));

						mTrainsummaryObj.setArriveDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("FROM_STATION"))));
						mTrainsummaryObj.setBookingDate(AesCrypto.decrypt(c.getString(c.getColumnIndexOrThrow("QUOTA"))));

						mTrainsummaryObj.setClassCode( c.getString(c.getColumnIndexOrThrow( "TDR_FILED_FLAG")));
						mTrainsummaryObj.setQuota(c.getString(c.getColumnIndexOrThrow( "TICKET_CLASS" )));

						trainSummaryArrLst.add(mTrainsummaryObj);
						c.moveToNext();
					}
					c.close();
				}
			}
		}catch(Exception e)	{
			Log.d("Except fetch Record",e.getMessage());
		}
		return trainSummaryArrLst;
	}
	// -----------------------------------------------------------------------------------------------------------

	// This method is called automatically, when ever data base is not existed
	// in the system
	@Override
	public void onCreate(SQLiteDatabase db) {
		// All eleven CREATE statements share one try, so a SQLException on one stops the rest and
		// is only logged; tables created before it remain. The parameter db shadows the field,
		// which open() assigns only after getWritableDatabase returns, so schema work has to use
		// the parameter.
		try {
			db.execSQL("CREATE TABLE "
					+STATION_TABLE
					+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT "
					+",STATION_CODE VARCHAR "
					+",STATION_NAME VARCHAR  )"
					);
			db.execSQL("CREATE TABLE "
					+TRAIN_TABLE
					+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT "
					+",TRAIN_CODE VARCHAR "
					+",TRAIN_NAME VARCHAR "
					+",TRAIN_DEPARTURE VARCHAR "
					+",TRAIN_ARRIVAL VARCHAR  )"
					);
			db.execSQL("CREATE TABLE "
					+VIEW_AVAILABILITY_TABLE
					+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT "
					+",_DAY VARCHAR "
					+",_MONTH VARCHAR "
					+",_YEAR VARCHAR "
					+",AVAILABILITY_STATUS VARCHAR  )"
					);
			db.execSQL("CREATE TABLE "
					+PASSENGER_DETAILS_TABLE
					+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT "
					+",TICKET_ID VARCHAR "
					+",PASSENGER_NAME VARCHAR "
					+",PASSENGER_AGE VARCHAR "
					+",PASSENGER_GENDER VARCHAR "
					+",PASSENGER_BERTH VARCHAR "
					+",PASSENGER_FOODPREFRENCE VARCHAR "
					+",ID_CARD_TYPE VARCHAR "
					+",ID_CARD_NUMBER VARCHAR "
					+",SENIOR_CITIZEN VARCHAR "
					+",PASSENGER_STATUS VARCHAR "
					+",TICKET_PRIORITY VARCHAR "
					+",AUTO_UPGRADATION VARCHAR "
					+",MOBILE_NUMBER VARCHAR  )"
					);
			db.execSQL("CREATE TABLE "
					+PNR_STATUS_TABLE
					+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT "
					+",TRAIN_NO VARCHAR "
					+",TRAIN_NAME VARCHAR "
					+",_DAY VARCHAR "
					+",_MONTH VARCHAR "
					+",_YEAR VARCHAR "
					+",_FROM VARCHAR "
					+",_TO VARCHAR "
					+",BOARDING_POINT VARCHAR "
					+",PNR_NO VARCHAR "
					+",RESERVATION_UPTO VARCHAR "
					+",CLASS_CODE VARCHAR "
					+",NO_OF_PASSENGER VARCHAR "
					+",CHARTING_STATUS VARCHAR "
					+",SL_NO VARCHAR "
					+",CURRENT_STATUS VARCHAR "
					+",RUNNING_STATUS VARCHAR  )"
					);
			db.execSQL("CREATE TABLE "
					+CANCEL_STATUS_TABLE
					+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT "
					+",TRAIN_NO VARCHAR "
					+",TRAIN_NAME VARCHAR "
					+",_DAY VARCHAR "
					+",_MONTH VARCHAR "
					+",_YEAR VARCHAR "
					+",_FROM VARCHAR "
					+",_TO VARCHAR "
					+",BOARDING_POINT VARCHAR "
					+",PNR_NO VARCHAR "
					+",RESERVATION_UPTO VARCHAR "
					+",CLASS_CODE VARCHAR "
					+",NO_OF_PASSENGER VARCHAR "
					+",CHARTING_STATUS VARCHAR "
					+",SL_NO VARCHAR "
					+",CURRENT_STATUS VARCHAR "
					+",RUNNING_STATUS VARCHAR  )"
			);
			db.execSQL("CREATE TABLE "
					+BOOKING_HISTORY_TABLE
					+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT "
					+",NO_of_TICKET VARCHAR "
					+",TCKT_NO VARCHAR "
					+",PNR_NO VARCHAR "
					+",TRAIN_NO VARCHAR "
					+",TRAIN_NAME VARCHAR "
					+",BOOK_FROM VARCHAR "
					+",BOOK_TO VARCHAR "
					+",BOARDING_DATE VARCHAR "
					+",BOOKING_DATE VARCHAR "
					+",CLASS_CODE VARCHAR "
					+",NO_OF_PASSENGER VARCHAR "
					+",CHARTING_STATUS VARCHAR "
					+",SL_NO VARCHAR "
					+",CURRENT_STATUS VARCHAR "
					+",SHIP_ADDRESS1 VARCHAR "
					+",SHIP_ADDRESS2 VARCHAR "
					+",SHIP_ADDRESS3 VARCHAR "
					+",SHIP_CITY VARCHAR "
					+",SHIP_STATE VARCHAR "
					+",SHIP_CNTRY VARCHAR "
					+",PAYMNT_OPTION VARCHAR "
					+",PAYMNT_SERVICE_CHARGE VARCHAR "
					+",TICKT_FARE VARCHAR "
					+",TOT_FARE VARCHAR "
					+",RUNNING_STATUS VARCHAR  )"
					);
			
			// Saved-passenger table. Unlike the booking table below, it has no
			// PASSENGER_ERROR_FLAG column, so code reading that flag must use
			// ADD_BOOKING_PASSENGER_TABLE.
			db.execSQL("CREATE TABLE "
					+ADD_PASSENGER_TABLE
					+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT "
					+",PASSENGER_NAME VARCHAR "
					+",PASSENGER_AGE VARCHAR "
					+",PASSENGER_GENDER VARCHAR "
					+",PASSENGER_BERTH VARCHAR "
					+",PASSENGER_FOODPREFRENCE VARCHAR "
					+",ID_CARD_TYPE VARCHAR "
					+",SC_CONCESSION_AVAILED VARCHAR "
					+",ID_CARD_NUMBER VARCHAR "
					+",AUTO_UPGRADATION VARCHAR "
					+",PASSENGER_COUNTER VARCHAR "
					+",PASSENGER_BEDROLL VARCHAR "
					+",MOBILE_NUMBER VARCHAR "
					+",PASSENGER_BERTH_OPTED VARCHAR "
					+",PASSENGER_NATIONALITY VARCHAR "
					+",PASSENGER_PASSPORT_NUM VARCHAR )"
					);
			
			// Booking-passenger table. Its columns match the saved-passenger table plus
			// PASSENGER_ERROR_FLAG, so the same ContentValues keys work against either table
			// except for that flag.
			db.execSQL("CREATE TABLE "
					+ADD_BOOKING_PASSENGER_TABLE
					+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT "
					+",PASSENGER_NAME VARCHAR "
					+",PASSENGER_AGE VARCHAR "
					+",PASSENGER_GENDER VARCHAR "
					+",PASSENGER_BERTH VARCHAR "
					+",PASSENGER_FOODPREFRENCE VARCHAR "
					+",ID_CARD_TYPE VARCHAR "
					+",SC_CONCESSION_AVAILED VARCHAR "
					+",ID_CARD_NUMBER VARCHAR "
					+",AUTO_UPGRADATION VARCHAR "
					+",PASSENGER_COUNTER VARCHAR "
					+",PASSENGER_BEDROLL VARCHAR "
					+",PASSENGER_ERROR_FLAG VARCHAR "
					+",MOBILE_NUMBER VARCHAR "
					+",PASSENGER_BERTH_OPTED VARCHAR "
					+",PASSENGER_NATIONALITY VARCHAR "
					+",PASSENGER_PASSPORT_NUM VARCHAR )"
					);
			
			 // Trip table. Its first twelve data columns match MY_TDR_TICKETS, and the last two,
			 // TRV_INS_CO and TRV_INS_URL, hold getPnr and getStatus as written by saveTrip.
			 db.execSQL(" CREATE TABLE "+TABLE_TRIPS+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT "
					 +",BOARDING_DATE VARCHAR "
					 +",BOOKED_DATE VARCHAR "
					 +",MS_FLAG VARCHAR "
					 +",RES_STATUS VARCHAR "
					 +",TO_STATION VARCHAR "
					 +",TICKET_NUMBER VARCHAR "
					 +",PNR VARCHAR "
					 +",ARRIVAL_TIME VARCHAR "
					 +",DEPARTURE_TIME VARCHAR "
					 +",TRAIN_NAME VARCHAR "
					 +",FROM_STATION VARCHAR "
					 +",QUOTA VARCHAR "
					 +",TRV_INS_CO VARCHAR "
					 +",TRV_INS_URL VARCHAR )");
			 
			 
			  // TDR ticket table, with the same first twelve columns as MY_TRIPS and
			  // TDR_FILED_FLAG and TICKET_CLASS in place of the two trailing trip columns.
			  db.execSQL(" CREATE TABLE "+TABLE_TDR_TICKETS+" ( _id INTEGER PRIMARY KEY AUTOINCREMENT "
						 +",BOARDING_DATE VARCHAR "
						 +",BOOKED_DATE VARCHAR "
						 +",MS_FLAG VARCHAR "
						 +",RES_STATUS VARCHAR "
						 +",TO_STATION VARCHAR "
						 +",TICKET_NUMBER VARCHAR "
						 +",PNR VARCHAR "
						 +",ARRIVAL_TIME VARCHAR "
						 +",DEPARTURE_TIME VARCHAR "
						 +",TRAIN_NAME VARCHAR "
						 +",FROM_STATION VARCHAR "
						 +",QUOTA VARCHAR "
						 +",TDR_FILED_FLAG VARCHAR "
						 +",TICKET_CLASS VARCHAR )");

		}catch(SQLException e){
			e.printStackTrace();
			DebugLog.getInstance();
			DebugLog.d("Error in create ",e.getLocalizedMessage()); 
		}
	}

	// This method is called automatically, when database is created but again
	// database is 
	// existed in the system with the different version number.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs when the stored version is below DATABASE_VERSION, e.g. a file at version 6 opened
		// by code set to 7. It drops every table, so all stations, saved passengers, trips and TDR
		// tickets are lost, and then rebuilds the schema.
		try{
			db.execSQL("DROP TABLE IF EXISTS "+STATION_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+ADD_PASSENGER_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+TRAIN_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+VIEW_AVAILABILITY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+PASSENGER_DETAILS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+PNR_STATUS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+CANCEL_STATUS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+BOOKING_HISTORY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+ADD_BOOKING_PASSENGER_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+TABLE_TRIPS);
			db.execSQL("DROP TABLE IF EXISTS "+TABLE_TDR_TICKETS );


			// Rebuilding through onCreate means fresh installs and upgrades share one schema
			// definition.
			onCreate(db);

		}catch(SQLException e){
			e.printStackTrace();
			DebugLog.getInstance();
			DebugLog.d("Error in onUpgrade ",e.getLocalizedMessage()); 
		}
	}
}
