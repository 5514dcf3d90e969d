/*
 * Checks MusicView's playback through its views and its private player: the loading dialog, title
 * and time, seek bar, play/pause, next and previous with wrap-around, the move to the next ring
 * when one ends, the ad banner and back. Timing mixes Robolectric's paused main looper, moved by
 * idle and idleFor, with real sleeps that give the real seek-bar thread time to act. Threads left
 * by earlier tests in the same JVM are snapshotted so that only new ones are counted.
 */
package com.z1025.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicViewTest {
	private MusicView view;

	private void assertRing(String title, String time) {
		assertEquals(title, ((TextView) view.findViewById(R.id.music_title)).getText().toString());
		assertEquals(time, ((TextView) view.findViewById(R.id.music_time)).getText().toString());
		assertTrue(Device.player(view).isPlaying());
	}

	/**
	 * Gives the drawable resource that the play/pause background was inflated from, for example
	 * R.drawable.pause while a ring plays.
	 */
	private int shownOnPlayPause() {
		return shadowOf(view.findViewById(R.id.btn_pause_play).getBackground()).getCreatedFromResId();
	}

	/** Presses back and asserts that the player is released and its seek-bar thread told to stop. */
	private void assertBackReleasesThePlayer() {
		MediaPlayer player = Device.player(view);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// END is the shadow's state after release(), so a player that was only stopped would fail
		// here.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(view.flag);
	}

	/** The threads that run the player's code now, seek-bar threads of earlier tests included. */
	private static Set<Thread> playerThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			for (StackTraceElement frame : stack) {
				// A frame from any nested or anonymous class of MusicView, whose names contain $,
				// marks the thread as running player code.
				if (frame.getClassName().startsWith(MusicView.class.getName() + "$")) {
					threads.add(thread);
				}
			}
		});
		return threads;
	}

	@Test
	public void startPlaysTheFirstRingAndTheSeekBarFollows() throws InterruptedException {
		CountDownLatch loaded = new CountDownLatch(1);
		view = Device.launch(source -> {
			try {
				// Blocks each ring's load until countDown, so the loading dialog can be seen while
				// it is still open.
				loaded.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			return new ShadowMediaPlayer.MediaInfo(Device.RING_MS, 0);
		});
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue("the player waits behind the loading dialog", loading.isShowing());
		loaded.countDown();
		Device.played(view);
		assertFalse(loading.isShowing());
		assertRing("(1/20)   Antique Alarm.mp3", "00:07");
		SeekBar bar = view.findViewById(R.id.probar);
		// The bar's range equals the ring's duration, which is 1000 ms under Device's provider.
		assertEquals(Device.player(view).getDuration(), bar.getMax());

		int position = Device.player(view).getCurrentPosition();
		// Moving the main looper's clock by 400 ms moves the shadow player's position by 400 ms;
		// the real seek-bar thread then copies it, so the loop waits up to 3 s for the progress to
		// go from, for example, 0 to 400.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		for (int wait = 0; bar.getProgress() != position + 400 && wait < 3000; wait += 50) {
			Thread.sleep(50);
		}
		assertEquals(position + 400, bar.getProgress());
	}

	@Test
	public void playPauseTogglesThePlayingRing() throws InterruptedException {
		view = Device.start();
		Device.click(view, R.id.btn_pause_play);
		assertFalse(Device.player(view).isPlaying());
		assertEquals(R.drawable.s_play, shownOnPlayPause());

		Device.click(view, R.id.btn_pause_play);
		assertTrue(Device.player(view).isPlaying());
		assertEquals(R.drawable.pause, shownOnPlayPause());
	}

	@Test
	public void nextStepsForwardAndWrapsFromTheLastRing() throws InterruptedException {
		Set<Thread> earlier = playerThreads();
		view = Device.start();
		Device.click(view, R.id.to_right_ring);
		assertRing("(2/20)   Approve This Message.mp3", "00:02");
		// Eighteen more clicks, with i running from 2 to 19, take ring 2 to ring 20.
		for (int i = 2; i < 20; i++) {
			Device.click(view, R.id.to_right_ring);
		}
		assertRing("(20/20)   Best Ringtone Ever.mp3", "00:28");
		Device.click(view, R.id.to_right_ring);
		assertRing("(1/20)   Antique Alarm.mp3", "00:07");

		Set<Thread> seekBarThreads = playerThreads();
		// Polls for up to 3 s until the threads of replaced rings have ended and only the current
		// ring's thread is left.
		for (int wait = 0; wait < 3000; wait += 50) {
			seekBarThreads = playerThreads();
			seekBarThreads.removeAll(earlier);
			if (seekBarThreads.size() == 1) {
				break;
			}
			Thread.sleep(50);
		}
		assertEquals("one seek-bar thread for the ring that plays", 1, seekBarThreads.size());
	}

	@Test
	public void previousWrapsFromTheFirstRingAndStepsBack() throws InterruptedException {
		view = Device.start();
		Device.click(view, R.id.to_lef_ring);
		assertRing("(20/20)   Best Ringtone Ever.mp3", "00:28");
		Device.click(view, R.id.to_lef_ring);
		assertRing("(19/20)   Effect Sms3.mp3", "00:06");
	}

	@Test
	public void aRingPlayedToItsEndIsFollowedByTheNext() throws InterruptedException {
		view = Device.start();
		MediaPlayer first = Device.player(view);
		// Idling for one ring's length lets the first ring complete; it is then released (END) and
		// ring 2 plays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Device.RING_MS));
		assertRing("(2/20)   Approve This Message.mp3", "00:02");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		Device.click(view, R.id.btn_pause_play);
		// Proves that currentMediaPlayer now holds ring 2's player, so the button acts on that
		// player.
		assertFalse("play/pause works on the next ring", Device.player(view).isPlaying());
	}

	@Test
	public void theAdBannerGetsTheKeywordsOfKey1() throws InterruptedException {
		view = Device.start();
		String banner = ((TextView) view.findViewById(R.id.adView)).getText().toString();
		// The AdView used here prints the request's keywords, so each key1 entry must appear in
		// the banner.
		for (String keyword : view.getResources().getStringArray(R.array.key1)) {
			assertTrue(banner, banner.contains(keyword));
		}
	}

	@Test
	public void backStopsAndReleasesTheRingAndClosesThePlayer() throws InterruptedException {
		view = Device.start();
		assertBackReleasesThePlayer();
		assertTrue(view.isFinishing());
	}

	@Test
	public void backReleasesAPausedRingToo() throws InterruptedException {
		view = Device.start();
		// Pausing first covers the release of a player that is not playing.
		Device.click(view, R.id.btn_pause_play);
		assertBackReleasesThePlayer();
	}
}
