/*
 * Launches the app through Device.start, so the first ring is already playing, then prints five
 * lines read off the player screen: the title, the time, the seek bar's progress against its max
 * in ms, the player's state with the play/pause drawable's name, and the banner text.
 */
package com.z1025.sms;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (see README): runs the app in Robolectric and prints the player screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws InterruptedException {
		MusicView view = Device.start();
		SeekBar bar = view.findViewById(R.id.probar);
		ImageButton button = view.findViewById(R.id.btn_pause_play);
		// Resource id that the button's background came from, printed below by its entry name, for
		// example pause while a ring plays.
		int shown = shadowOf(button.getBackground()).getCreatedFromResId();
		System.out.println("title:    " + ((TextView) view.findViewById(R.id.music_title)).getText());
		System.out.println("time:     " + ((TextView) view.findViewById(R.id.music_time)).getText());
		System.out.println("seek bar: " + bar.getProgress() + " of " + bar.getMax() + " ms");
		System.out.println("player:   " + (Device.player(view).isPlaying() ? "playing" : "paused")
				+ ", button shows " + view.getResources().getResourceEntryName(shown));
		System.out.println("ad:       " + ((TextView) view.findViewById(R.id.adView)).getText());
	}
}
