/*
 * Drives ContactRing the way a user reaches it: Device.start opens the player, two clicks on next
 * reach the third ring, the contact button launches ContactRing, and the test then answers its
 * picker. It checks the contact-row update and the toast that Robolectric's shadows record, and
 * that the activity finishes either way.
 */
package com.z1025.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactRingTest {
	/**
	 * Contact 7's URI; ContactRing must update exactly this URI.
	 */
	private static final Uri CONTACT = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);

	/** Opens ContactRing from ring 3's contact button and answers its contact picker. */
	private ContactRing pick(int resultCode, Intent picked) throws InterruptedException {
		MusicView view = Device.start();
		// Two steps from ring 1 land on ring 3, Attractive Sms.mp3, whose raw resource is R.raw.c.
		Device.click(view, R.id.to_right_ring);
		Device.click(view, R.id.to_right_ring);
		Device.click(view, R.id.btn_setContact);
		Intent intent = shadowOf(view).getNextStartedActivity();
		// setup() runs onCreate, which launches the picker before anything else.
		ContactRing contactRing = Robolectric.buildActivity(ContactRing.class, intent).setup().get();
		Intent picker = shadowOf(contactRing).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
		// Delivers the picker's answer to onActivityResult with the request code the picker was
		// started with.
		shadowOf(contactRing).receiveResult(picker, resultCode, picked);
		return contactRing;
	}

	@Test
	public void aPickedContactGetsTheCurrentRing() throws InterruptedException {
		ContactRing contactRing = pick(Activity.RESULT_OK, new Intent().setData(CONTACT));
		List<ShadowContentResolver.UpdateStatement> updates =
				shadowOf(contactRing.getContentResolver()).getUpdateStatements();
		assertEquals(1, updates.size());
		assertEquals(CONTACT, updates.get(0).getUri());
		assertEquals("android.resource://com.z1025.sms/" + R.raw.c,
				updates.get(0).getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Attractive Sms.mp3"));
		assertTrue(contactRing.isFinishing());
	}

	@Test
	public void aCancelledPickUpdatesNothing() throws InterruptedException {
		// A cancelled picker returns no data intent, so null is passed.
		ContactRing contactRing = pick(Activity.RESULT_CANCELED, null);
		assertTrue(shadowOf(contactRing.getContentResolver()).getUpdateStatements().isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(contactRing.isFinishing());
	}
}
