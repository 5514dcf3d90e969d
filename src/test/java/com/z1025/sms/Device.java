/*
 * Gives every test the same launch: it mounts the card, installs a media-info provider, registers
 * MediaProvider, then builds Launcher and builds MusicView from Launcher's own intent, as the
 * system would. launch returns while the rings still load; played then polls until the title
 * appears; click and player act on the view afterwards.
 */
package com.z1025.sms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import device.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part of a run in Robolectric, shared by the tests and the start command: the card,
 * the media player's knowledge of the rings, the MediaStore, and the launch from the launcher.
 */
final class Device {
	/** Each placeholder ring in res/raw plays for one second. */
	static final int RING_MS = 1000;

	private Device() {
	}

	/** Opens the app as Android does and idles the main looper until the first ring plays. */
	static MusicView start() throws InterruptedException {
		// Every ring gets a 1000 ms duration and no preparation delay.
		return played(launch(source -> new ShadowMediaPlayer.MediaInfo(RING_MS, 0)));
	}

	/**
	 * Opens the app as Android does; the player then loads its rings in the background, and
	 * {@code rings} tells the media player each ring's length as it is loaded.
	 */
	static MusicView launch(ShadowMediaPlayer.MediaInfoProvider rings) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(rings);
		// MusicView's MediaStore calls reach MediaProvider only after this registration.
		Robolectric.setupContentProvider(MediaProvider.class, "media");

		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		return Robolectric.buildActivity(MusicView.class, intent).setup().get();
	}

	/** Idles the main looper until the first ring plays. */
	static MusicView played(MusicView view) throws InterruptedException {
		TextView title = view.findViewById(R.id.music_title);
		// Sleeps 50 ms of real time between idles because the rings load on a background thread
		// whose result must be posted before idle() can run it; after about 10 s it fails.
		for (int wait = 0; title.length() == 0; wait += 50) {
			if (wait > 10000) {
				throw new AssertionError("the first ring did not start");
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return view;
	}

	/** Clicks a view of the player and runs what the click posts to the main thread. */
	static void click(MusicView view, int id) {
		view.findViewById(id).performClick();
		// Without idling, work that the click posts would not run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MediaPlayer player(MusicView view) {
		return ReflectionHelpers.getField(view, "currentMediaPlayer");
	}
}
