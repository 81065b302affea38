/*
 * Lazily creates a single PaymentDataStore on the first getInstance call; later calls return that
 * same object, and getCache hands every caller its one mutable string map.
 */
package com.zalsaro.main.payment;

import java.util.HashMap;

public class PaymentDataStore {

	private static PaymentDataStore instance;
	private HashMap<String,String> cache;
	
	private PaymentDataStore(){
		cache = new HashMap<String,String>();
	}
	
	public static PaymentDataStore getInstance(){
		if(instance == null){
			instance = new PaymentDataStore();
		}
		
		return instance;
	}

	public HashMap<String,String>getCache(){
		return cache;
	}
}
