/*
 * Forwards at once to MusicView with the extra type set to "Fashion" and finishes, so back from
 * the player does not return here.
 */
package com.z1025.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.z1025.until.Ring;

/**
 * The launcher: opens MusicView on the Fashion list.
 */
public class Launcher extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MusicView.class);
		intent.putExtra("type", Ring.Fashion.name());
		startActivity(intent);
		finish();
	}
}
