package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.TreeSet;

/**
 * Stand-in for the ad service's banner; the ad service is not rebuilt here. It shows a plain
 * banner with the keywords of the request it was handed.
 */
public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows sorted keywords; the real banner fetches an ad instead.
	 */
	public void loadAd(AdRequest request) {
		setText("Ad: " + String.join(", ", new TreeSet<String>(request.keywords)));
	}

	public void destroy() {
		setText(null);
	}
}
