/*
 * Shows one advertisement page with two banner images, picked by which page word from One to Five
 * the content string contains. Each image gets a click listener that reads the same content to
 * choose where to go. The content is kept across recreation through the saved instance state.
 */
package com.zalsaro.main.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalsaro.main.R;
import com.zalsaro.main.util.DebugLog;

public final class AdvertisementFragment extends Fragment {
	/**
	 * The default holds none of the page words, so no branch in onCreateView sets an image
	 * resource.
	 */
	String content = "???";

	public static AdvertisementFragment newInstance(String content) {
		AdvertisementFragment fragment = new AdvertisementFragment();

		// The word is repeated 20 times with single spaces and the trailing space is removed, so
		// One becomes One One … One. Later code only tests whether the word is contained, so the
		// repetition does not change which branch runs.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 20; i++) {
			builder.append(content).append(" ");
		}
		builder.deleteCharAt(builder.length() - 1);
		fragment.content = builder.toString();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.init();
		// Restores content when the fragment is recreated, because newInstance sets the field only
		// on first creation.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey("TestFragment:Content")) {
			content = savedInstanceState.getString("TestFragment:Content");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.advertisment, container,
				false);

		ImageView imgAdvertisementFirst = (ImageView) view
				.findViewById(R.id.IMG_ADVERTISEMENT);
		ImageView imgAdvertisementSecond = (ImageView) view
				.findViewById(R.id.IMG_ADVERTISEMENT_ONE);

		// The checks run in order and the first word found decides both images.
		if (content.contains("One")) {
			imgAdvertisementFirst.setImageResource(R.drawable.ecatering_two);
			imgAdvertisementSecond.setImageResource(R.drawable.two);
		} else if (content.contains("Two")) {
			imgAdvertisementFirst.setImageResource(R.drawable.three);
			imgAdvertisementSecond.setImageResource(R.drawable.four);
		} else if (content.contains("Three")) {
			imgAdvertisementFirst.setImageResource(R.drawable.five);
			imgAdvertisementSecond.setImageResource(R.drawable.six);
		} else if (content.contains("Four")) {
			imgAdvertisementFirst.setImageResource(R.drawable.seven);
			imgAdvertisementSecond.setImageResource(R.drawable.ecatering_one);
		} else if (content.contains("Five")) {
			imgAdvertisementFirst.setImageResource(R.drawable.one);
			imgAdvertisementSecond.setImageResource(R.drawable.eight);
		}

		// add click listener to the ads
		imgAdvertisementFirst.setOnClickListener(new LeftBannerAdClickListener(this));

		imgAdvertisementSecond.setOnClickListener(new RightBannerAdClickListener(this));

		return view;
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Same key that onCreate reads back.
		outState.putString("TestFragment:Content", content);
	}
}
