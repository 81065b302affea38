/*
 * Switches the train list tabs by swapping fragments in R.id.realtabcontent. Each time a tab
 * changes, it detaches the Departure, Arrival and TrainNo fragments it finds, then attaches the
 * one for the selected tag or creates it on first use. Fragments stay in the FragmentManager under
 * their tags, so revisiting a tab reattaches the same instance instead of building a new one.
 */
package com.zalsaro.main;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.widget.TabHost;

import com.zalsaro.main.trainlist.TrainListFragment;

class TrainListTabChangeListener implements TabHost.OnTabChangeListener {

	final TrainListActivity activity;
	
	TrainListTabChangeListener(TrainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onTabChanged(String changedTag) {
		FragmentManager fm = activity.getFragmentManager();
		
    	// The tags looked up here are the same ones passed to add below; a mismatch would create a
    	// fresh fragment on every switch.
    	TrainListFragment departureFrag = (TrainListFragment) fm.findFragmentByTag("Departure");
    	TrainListFragment arrivalFrag = (TrainListFragment) fm.findFragmentByTag("Arrival");
    	TrainListFragment trainNoFrag = (TrainListFragment) fm.findFragmentByTag("TrainNo");

        // Detaching all of them first ensures only the selected tab's fragment has a view in the
        // container.
        FragmentTransaction ft = fm.beginTransaction();
        if (departureFrag != null) {
           ft.detach(departureFrag);
        }
        
        if (arrivalFrag != null) {
           ft.detach(arrivalFrag);
        }

        if (trainNoFrag != null) {
            ft.detach(trainNoFrag);
         }

        // Tags are matched ignoring case, and any tag other than Departure or Arrival falls
        // through to the TrainNo branch.
        if (changedTag.equalsIgnoreCase("Departure")) {
           if (departureFrag == null) {
               // newInstance takes 0 for departures, 1 for arrivals and 2 for train number.
               ft.add(R.id.realtabcontent, TrainListFragment.newInstance(0), "Departure");
           } else {
               ft.attach(departureFrag);
           }
        } else if(changedTag.equalsIgnoreCase("Arrival")) {
           if (arrivalFrag == null) {
               ft.add(R.id.realtabcontent, TrainListFragment.newInstance(1), "Arrival");
           } else {
               ft.attach(arrivalFrag);
           }
        } else {
        	if(trainNoFrag == null) {
        		ft.add(R.id.realtabcontent, TrainListFragment.newInstance(2), "TrainNo");
        	} else {
                ft.attach(trainNoFrag);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state was
        // saved, at the cost of it being lost if that state is restored.
        ft.commitAllowingStateLoss();
    }
}
