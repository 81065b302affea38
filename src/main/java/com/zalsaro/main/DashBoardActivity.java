/*
 * Entry dashboard with three animated icons, each opening its section through its own click
 * listener, and a back action that hands off to InterstitialActivity with an exit flag.
 */
package com.zalsaro.main;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalsaro.main.util.InterstitialActivity;

public class DashBoardActivity extends android.support.v4.app.FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the window background so only the layout's own drawing is shown.
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.dashboard_grid);
		
		// All three icons use the same zoom-in animation with durations of 700, 730 and 750 ms, so
		// they finish a little apart instead of at once.
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this,R.anim.zoom_in);
        myFadeInAnimation.setDuration(700);
        ImageView connect = (ImageView) findViewById(R.id.LOGO_CONNECT);
        connect.startAnimation(myFadeInAnimation);
        
		connect.setOnClickListener(new DashBoardConnectClickListener(this));
				
		Animation myFadeInAnimationEcat = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		myFadeInAnimationEcat.setDuration(730);
		ImageView fot = (ImageView) findViewById(R.id.LOGO_ECAT);
		fot.startAnimation(myFadeInAnimationEcat);
		fot.setOnClickListener(new FotClickListener(this));
		
		Animation myFadeInAnimationAir = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		myFadeInAnimationAir.setDuration(750);
		ImageView air = (ImageView) findViewById(R.id.LOGO_AIR);
		air.startAnimation(myFadeInAnimationAir);		
		air.setOnClickListener(new AirClickListener(this));		
		
		getActionBar().hide();
	}
	
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();   
        // The interstitial is started from the application context with NEW_TASK and CLEAR_TASK,
        // which clears the current task so no earlier screen stays beneath it, and carries EXIT
        // set to true.
        Application mainApplicationContext = getApplication();
        Intent intent = new Intent(mainApplicationContext, InterstitialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        intent.putExtra("EXIT", true);
        mainApplicationContext.startActivity(intent);
        finish();
    }

}
