/*
 * Sets rings through the player's three set buttons and checks every effect on a Robolectric
 * device: the ring's copy on the card, its single row in MediaProvider with exactly one flag set,
 * the system setting that points at that row, and the toast. Setting the same ring a second time
 * must reuse both the file and the row, and cancelling the dialog must leave the card, the
 * MediaStore, the settings and the toasts untouched.
 */
package com.z1025.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetRingTest {
	/**
	 * The four MediaStore flag columns; assertSetAs expects exactly one of them to be 1.
	 */
	private static final String[] FLAGS = { "is_ringtone", "is_alarm", "is_notification", "is_music" };

	private MusicView view;

	/**
	 * Opens the confirm dialog with button, presses its button which, then runs what that press
	 * posts.
	 */
	private void answer(int button, int which) {
		Device.click(view, button);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * recommand_dir is joined to name with no separator added, so the path is the card directory,
	 * then that string, then the file name.
	 */
	private File copy(String name) {
		return new File(Environment.getExternalStorageDirectory(),
				view.getString(R.string.recommand_dir) + name);
	}

	private Cursor row(File copy) {
		return view.getContentResolver().query(media(copy), null, "_data=?",
				new String[] { copy.getPath() }, null);
	}

	/**
	 * The setting is compared against this URI with the row id appended, so it must match the URI
	 * the app used.
	 */
	private static Uri media(File copy) {
		return MediaStore.Audio.Media.getContentUriForPath(copy.getPath());
	}

	/**
	 * Asserts that the ring's copy holds its raw bytes and has one MediaStore row with only
	 * {@code flag} set, that {@code setting} points at that row, and the toast; answers the row's id.
	 */
	private long assertSetAs(String name, String raw, String flag, String setting, int toast)
			throws IOException {
		File copy = copy(name);
		// Reads the raw file by a path relative to the working directory, so the test must run
		// from the module root.
		assertArrayEquals(Files.readAllBytes(new File("src/main/res/raw", raw).toPath()),
				Files.readAllBytes(copy.toPath()));
		try (Cursor row = row(copy)) {
			assertEquals(1, row.getCount());
			row.moveToFirst();
			for (String column : FLAGS) {
				// For is_alarm, for example, the row must hold is_alarm 1 and the other three 0,
				// so a flag left over from an earlier setting fails here.
				assertEquals(column, column.equals(flag) ? 1 : 0, row.getInt(row.getColumnIndex(column)));
			}
			long id = row.getLong(row.getColumnIndex("_id"));
			assertEquals(ContentUris.withAppendedId(media(copy), id).toString(),
					Settings.System.getString(view.getContentResolver(), setting));
			assertEquals(view.getString(toast), ShadowToast.getTextOfLatestToast());
			return id;
		}
	}

	@Test
	public void okSetsTheFirstRingAsRingtone() throws Exception {
		view = Device.start();
		answer(R.id.btn_setRing, DialogInterface.BUTTON_POSITIVE);
		assertSetAs("Antique Alarm.mp3", "a.mp3", "is_ringtone", Settings.System.RINGTONE,
				R.string.setRingtoneSucceed);
	}

	@Test
	public void okSetsTheSecondRingAsAlarm() throws Exception {
		view = Device.start();
		Device.click(view, R.id.to_right_ring);
		answer(R.id.btn_setAlarm, DialogInterface.BUTTON_POSITIVE);
		assertSetAs("Approve This Message.mp3", "b.mp3", "is_alarm", Settings.System.ALARM_ALERT,
				R.string.setAlarmSucceed);
	}

	@Test
	public void okSetsTheThirdRingAsNotificationSound() throws Exception {
		view = Device.start();
		Device.click(view, R.id.to_right_ring);
		Device.click(view, R.id.to_right_ring);
		answer(R.id.btn_setSms, DialogInterface.BUTTON_POSITIVE);
		assertSetAs("Attractive Sms.mp3", "c.mp3", "is_notification",
				Settings.System.NOTIFICATION_SOUND, R.string.setNotificationSucceed);
	}

	@Test
	public void settingARingAgainReusesItsCopyAndRowAndSwitchesTheFlags() throws Exception {
		view = Device.start();
		answer(R.id.btn_setRing, DialogInterface.BUTTON_POSITIVE);
		long id = assertSetAs("Antique Alarm.mp3", "a.mp3", "is_ringtone", Settings.System.RINGTONE,
				R.string.setRingtoneSucceed);
		// Stamps the copy with a time that a rewrite would replace; the stamp is checked after the
		// second setting.
		copy("Antique Alarm.mp3").setLastModified(1000);

		answer(R.id.btn_setAlarm, DialogInterface.BUTTON_POSITIVE);
		// The same _id proves the row was updated, not inserted again.
		assertEquals(id, assertSetAs("Antique Alarm.mp3", "a.mp3", "is_alarm",
				Settings.System.ALARM_ALERT, R.string.setAlarmSucceed));
		assertEquals(1000, copy("Antique Alarm.mp3").lastModified());
	}

	@Test
	public void cancelCopiesRegistersAndSetsNothing() throws Exception {
		view = Device.start();
		answer(R.id.btn_setRing, DialogInterface.BUTTON_NEGATIVE);
		File copy = copy("Antique Alarm.mp3");
		assertFalse(copy.exists());
		try (Cursor row = row(copy)) {
			assertEquals(0, row.getCount());
		}
		assertNull(Settings.System.getString(view.getContentResolver(), Settings.System.RINGTONE));
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
