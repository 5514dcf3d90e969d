/*
 * Starts the contact picker in onCreate and does all its work in onActivityResult, which writes
 * the ring's URI into the picked contact's row for an accepted pick and then always finishes.
 */
package com.z1025.sms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

/**
 * Sets the ring handed in by MusicView as one contact's ring. The contact is picked with the
 * phone's contact picker; a cancelled pick changes nothing.
 */
public class ContactRing extends Activity {
	/**
	 * Request code that onActivityResult checks to know the result is the picker's.
	 */
	private static final int PICK_CONTACT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_CONTACT && resultCode == RESULT_OK && data != null) {
			// getIntent() is MusicView's launching intent, not the picker's reply; it carries
			// raw_id and mp3.
			Bundle bundle = getIntent().getExtras();
			// MusicView hands only the kind "raw": the ring is its raw resource's own URI.
			String ringUri = "android.resource://" + getPackageName() + "/"
					+ bundle.getInt("raw_id");
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringUri);
			getContentResolver().update(data.getData(), values, null, null);
			Toast.makeText(getApplicationContext(),
					getString(R.string.setContactSucceed, bundle.getString("mp3")),
					Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
