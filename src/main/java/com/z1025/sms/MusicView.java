/*
 * Plays a built-in list of ringtones one after another, and lets the user set the current one as
 * the default ringtone, alarm or notification sound, or hand it to a contact screen. onCreate
 * shows a progress dialog and starts a thread that calls initRings once and waits for the first
 * player. Message 0 on myHandler then starts that player, and message 1 builds and starts a player
 * for currentIndex whenever the previous, next or completion handlers change that index. Each
 * start calls goOn, which launches a thread that moves the seek bar while flag holds and the
 * player is unchanged. Setting a sound goes through alert, setRing, saveRawRingTocard and
 * writefile to copy the raw resource to external storage; setRinged then registers that file in
 * the media store and makes it the default.
 */
package com.z1025.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.z1025.until.FileUtil;
import com.z1025.until.Ring;
import com.z1025.until.RingVo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 音乐视图
 * 
 */
public class MusicView extends Activity {
	private TextView tv_title;
	private TextView tv_time;
	private Button btn_Contact;
	private Button btn_Ringtone;
	private Button btn_Alarm;
	private Button btn_Notification;
	private Button prevButton;
	private Button nextButton;
	private ImageButton btn_pause_play;
	/**
	 * The list being played. initRings first fills it with the built-in entries, then reassigns it
	 * to rings.get(currentType).
	 */
	private List<RingVo> items;
	/**
	 * Maps a type name to its list of entries; initRings stores only one list, under
	 * Ring.Fashion.name().
	 */
	private HashMap<String, List<RingVo>> rings = null;
	/**
	 * Number of entries in items, set by initRings and 0 until then. Being static, it keeps the
	 * value from an earlier instance in the same process until initRings runs again.
	 */
	private static int size = 0;
	/**
	 * Never written in this class, so it stays 0; only the play/pause guard and message 0 read it.
	 */
	private static int index = 0;
	public static boolean isFinished = false;
	/**
	 * Key into rings, taken from the "type" extra of the starting intent.
	 */
	private String currentType = null;
	public volatile boolean flag = false; // 为了控制程序线程而设置
	/**
	 * Volatile because the startup thread waits for it to become non-null, and each goOn thread
	 * compares it with the player it captured.
	 */
	private volatile MediaPlayer currentMediaPlayer = null; // 播放器
	/**
	 * Index into items of the entry now playing; the previous, next and completion handlers change
	 * it and then send message 1 to play that entry.
	 */
	private static int currentIndex = 0; // 当前指向的铃声在列表中索引
	private ProgressDialog progressDialog = null;
	private SeekBar proBar;
	private AdView adView;

	/**
	 * Handles two codes: 0 ends the startup wait and starts the first player, and 1 replaces the
	 * player with one for currentIndex and starts it.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 处理消息
			switch (msg.what) {
			case 0:
				/* 开始播放 */
				Log.v("msg", "currentMediaPlayoer");
				progressDialog.dismiss();
				currentMediaPlayer.start();
				goOn();
				// tv_title and tv_time are looked up only here, so message 1, which writes to
				// them, relies on message 0 having been handled first.
				tv_title = (TextView) findViewById(R.id.music_title);
				tv_title.setText("(" + (currentIndex + 1) + "/" + items.size()
						+ ")   " + rings.get(currentType).get(currentIndex).get_remark());
				tv_time = (TextView) findViewById(R.id.music_time);
				// Reads entry index, which this class never changes from 0, so the length shown is
				// that of the first entry.
				tv_time.setText(rings.get(currentType).get(index).get_len());
				break;
			case 1:
				if (currentMediaPlayer != null) {
					// Frees the previous player's resources before the next player is created.
					currentMediaPlayer.release();
				}
				// MediaPlayer.create prepares the raw resource before returning; for example,
				// after next moves currentIndex from 3 to 4, this plays the fifth entry.
				currentMediaPlayer = MediaPlayer.create(MusicView.this, items
						.get(currentIndex).get_id());
				currentMediaPlayer
						.setOnCompletionListener(new OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								// 播放完毕
								isFinished = true;
								// Wraps around: with size 20, the end of entry 19 sets
								// currentIndex to 0, so the list plays in a loop.
								if (currentIndex < size - 1) {
									currentIndex = currentIndex + 1;
									myHandler.sendEmptyMessage(1);
								} else {
									currentIndex = 0;
									myHandler.sendEmptyMessage(1);
								}
							}
						});
				currentMediaPlayer.setOnErrorListener(new OnErrorListener() {
					// Returning false makes the player also call the completion listener after an
					// error, which moves on to the next entry.
					public boolean onError(MediaPlayer mp, int what, int extra) {
						return false;
					}
				});

				currentMediaPlayer.start();
				// Cleared after start so that play/pause works again for the new entry.
				isFinished = false;
				tv_title.setText("(" + (currentIndex + 1) + "/" + items.size()
						+ ")   " + rings.get(currentType).get(currentIndex).get_remark());
				tv_time.setText(rings.get(currentType).get(currentIndex).get_len());
				// goOn captures this new player, so the thread started for the old one stops at
				// its next check.
				goOn();
			}
		}
	};
	
	/*
	 * 将铃声资源放在 HashMap 中
	 */
	public void initRings() {
		rings = new HashMap<String, List<RingVo>>();
		//Fashion 
		items = new ArrayList<RingVo>();
		// Each call passes the raw resource id, a display length, a size text, a short file name
		// and the title; the title later serves as the file name of the copy saved to storage.
		items.add(setRingVo(R.raw.a, "00:07", "455KB", "a.MP3", "Antique Alarm.mp3"));
		items.add(setRingVo(R.raw.b, "00:02", "450KB", "b.MP3", "Approve This Message.mp3"));
		items.add(setRingVo(R.raw.c, "00:05", "322KB", "c.MP3", "Attractive Sms.mp3"));
		items.add(setRingVo(R.raw.d, "00:18", "129KB", "d.MP3", "Austin Powers.mp3"));
		items.add(setRingVo(R.raw.e, "00:15", "455KB", "e.MP3", "Auto Alarm.mp3"));
		items.add(setRingVo(R.raw.f, "00:04", "346KB", "f.MP3", "Beet box.mp3"));
		items.add(setRingVo(R.raw.g, "00:05", "31KB", "g.MP3", "Bell Animation TxT Alert.mp3"));
		items.add(setRingVo(R.raw.h, "00:04", "267KB", "h.MP3", "bell.mp3"));
		items.add(setRingVo(R.raw.i, "00:06", "252KB", "i.MP3", "Best Romantic Sms.mp3"));
		items.add(setRingVo(R.raw.j, "00:01", "150KB", "j.MP3", "Blackberry Mms.mp3"));
		items.add(setRingVo(R.raw.k, "00:03", "359KB", "k.MP3", "Boing Boing Alert .mp3"));
		items.add(setRingVo(R.raw.l, "00:02", "283KB", "l.MP3", "Bong Rip.mp3"));
		items.add(setRingVo(R.raw.m, "00:08", "35KB", "m.MP3", "Bottle Open Sms.mp3"));
		items.add(setRingVo(R.raw.n, "00:01", "439KB", "n.MP3", "Bubble Shield.mp3"));
		items.add(setRingVo(R.raw.o, "00:05", "299KB", "o.MP3", "Car Alarm Alarm.mp3"));
		items.add(setRingVo(R.raw.p, "00:03", "103KB", "p.MP3", "Car Effect.mp3"));
		items.add(setRingVo(R.raw.q, "00:07", "39KB", "q.MP3", "Cartoon1.mp3"));
		items.add(setRingVo(R.raw.r, "00:23", "58KB", "r.MP3", "Dhoom 3 2011 Latest.mp3"));
		items.add(setRingVo(R.raw.s, "00:06", "96KB", "s.MP3", "Effect Sms3.mp3"));
		items.add(setRingVo(R.raw.t, "00:28", "78KB", "t.MP3", "Best Ringtone Ever.mp3"));
		
		
		
		rings.put(Ring.Fashion.name(), items);
		
		// While this field is true, the seek-bar thread started by goOn keeps polling. The back
		// key and onDestroy clear it.
		flag = true; // 可以启动线程
		// Reset because the field is static and may still hold the index from an earlier instance.
		currentIndex = 0;

		// Runs on the startup thread created in onCreate; the extras must carry a "type" string
		// that names a key of rings.
		Bundle bundle = getIntent().getExtras();
		currentType = bundle.getString("type");
		items = rings.get(currentType);
		size = items.size();
		// Assigning currentMediaPlayer here is what ends the wait loop in onCreate's startup
		// thread.
		currentMediaPlayer = MediaPlayer.create(this, items.get(currentIndex)
				.get_id());
		currentMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// 播放完毕
				isFinished = true;
				// This listener serves only the first player; once message 1 replaces that player,
				// the wrapping listener set there takes over. With a single entry, the end of it
				// sends nothing.
				if (currentIndex < size - 1) {
					currentIndex = currentIndex + 1;
					myHandler.sendEmptyMessage(1);
				}
			}
		});

		currentMediaPlayer.setOnErrorListener(new OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
		
	}

	/**
	 * Builds one list entry from its five arguments, which initRings passes as id, length, size,
	 * short name and title.
	 */
	private RingVo setRingVo(int _id, String _len, String _size, String _name,
			String _remark) {
		RingVo ringVo = new RingVo();
		ringVo.set_id(_id);
		ringVo.set_len(_len);
		ringVo.set_name(_name);
		ringVo.set_remark(_remark);
		ringVo.set_size(_size);
		return ringVo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls come before setContentView, because requestWindowFeature must be
		// called before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.player_view);
		// Message 0 dismisses this dialog once the first player exists.
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.note),
				getResources().getString(R.string.oneconfig), true);
		// Loads the list off the UI thread. The loop checks every 400 ms until initRings has set
		// currentMediaPlayer, then posts message 0 so that the UI thread starts the player.
		new Thread(new Runnable() {
			// Belongs to this Runnable and shadows the activity's flag; its only job is to make
			// initRings run once.
			boolean flag = true;

			public void run() {
				while (currentMediaPlayer == null) {
					try {
						if (flag) { // 只允许初始化一次
							initRings();
							flag = false;
						}
						Thread.sleep(400);
					} catch (InterruptedException e) {
					}
				}
				myHandler.sendEmptyMessage(0);
			}
		}).start();
		// Reset because the field is static and may still be true from an earlier instance.
		isFinished=false;
		proBar = (SeekBar) findViewById(R.id.probar);
		btn_pause_play = (ImageButton) findViewById(R.id.btn_pause_play);
		btn_pause_play.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// index stays 0, so this test holds only while size is 0, that is, before
				// initRings has run: it then reads 0 > -1 and the click is ignored.
				if (index > size - 1) {

				} else {
					// isFinished is true from the end of a ring until the next ring starts. Play/pause
					// then does nothing.
					if (!isFinished) {
						if (currentMediaPlayer.isPlaying()) {
							currentMediaPlayer.pause();
							btn_pause_play.setBackgroundResource(R.drawable.s_play);
						} else {
							currentMediaPlayer.start();
							btn_pause_play.setBackgroundResource(R.drawable.pause);		
						}
					}
				}

			}
		});

		prevButton = (Button) findViewById(R.id.to_lef_ring);
		prevButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Moving back from the first entry wraps: with size 20, currentIndex 0 becomes 19.
				if (currentIndex > 0) {
					if (currentMediaPlayer != null
							&& currentMediaPlayer.isPlaying()) {
						// Stopping first cuts the sound at once; message 1 then releases this
						// player and creates the next one.
						currentMediaPlayer.stop();
					}
					currentIndex = currentIndex - 1;
					isFinished=false;
					myHandler.sendEmptyMessage(1);
				} else {
					currentIndex = size - 1;
					// isFinished is not cleared on this path; message 1 clears it once the new
					// player starts.
					myHandler.sendEmptyMessage(1);
				}
			}
		});
		nextButton = (Button) findViewById(R.id.to_right_ring);
		nextButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Moving forward from the last entry wraps: with size 20, currentIndex 19 becomes
				// 0.
				if (currentIndex < size - 1) {
					if (currentMediaPlayer != null
							&& currentMediaPlayer.isPlaying()) {
						currentMediaPlayer.stop();
					}
					currentIndex = currentIndex + 1;
					isFinished=false;
					myHandler.sendEmptyMessage(1);
				} else {
					currentIndex = 0;
					myHandler.sendEmptyMessage(1);
				}
			}
		});

		btn_Ringtone = (Button) findViewById(R.id.btn_setRing);
		btn_Ringtone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current entry's title doubles as the file name of the copy saved to storage.
				alert(getString(R.string.cub), getString(R.string.isSetRing),
						"Ring", rings.get(currentType).get(currentIndex).get_id(), rings.get(currentType)
						.get(currentIndex).get_remark());
			}
		});

		btn_Alarm = (Button) findViewById(R.id.btn_setAlarm);
		btn_Alarm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alert(getString(R.string.cub), getString(R.string.isSetAlarm),
						"Alarm", rings.get(currentType).get(currentIndex).get_id(), rings.get(currentType)
						.get(currentIndex).get_remark());
			}
		});

		btn_Notification = (Button) findViewById(R.id.btn_setSms);
		btn_Notification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "Sms" type selects the notification sound in setRinged.
				alert(getString(R.string.cub), getString(R.string.isSetNotification),
						"Sms", rings.get(currentType).get(currentIndex).get_id(), rings.get(currentType)
						.get(currentIndex).get_remark());
			}
		});

		btn_Contact = (Button) findViewById(R.id.btn_setContact);
		btn_Contact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the raw id and title so that ContactRing can work from the raw resource,
				// with "type" set to "raw".
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("type", "raw");
				bundle.putString("mp3", rings.get(currentType).get(currentIndex).get_remark());
				bundle.putInt("raw_id", rings.get(currentType).get(currentIndex).get_id());
				intent.putExtras(bundle);
				intent.setClass(MusicView.this, ContactRing.class);
				startActivity(intent);
			}
		});
		adView = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest();
		Set<String> keywords = new HashSet<String>();
		// The keywords come from the key1 string array; the set drops any duplicates in that
		// array.
		String[] keys = getResources().getStringArray(R.array.key1);
		for (int i = 0; i < keys.length; i++) {
			keywords.add(keys[i]);
		}
		request.setKeywords(keywords);
		request.setTesting(false);
		adView.loadAd(request);
	}

	@Override
	public void onDestroy() {
		// The ad view is destroyed before the activity's own teardown. The player and its seek-bar
		// thread end here too, also when the system rather than the back key closes the activity.
		adView.destroy();
		flag = false;
		if (currentMediaPlayer != null) {
			currentMediaPlayer.release();
		}
		super.onDestroy();
	}
	/**
	 * This sets the seek bar maximum only if the player is already playing. Each call starts a
	 * polling thread for the current player; it ends once another player replaces that one, or
	 * when flag is false.
	 */
	public void goOn() {

		// 播放歌曲的同时，开启一个线程，让seekBar平滑的前移
		if (currentMediaPlayer == null) {

		} else if (currentMediaPlayer.isPlaying()) {
			proBar.setMax(currentMediaPlayer.getDuration()); // 设置seekBar的长度
		}
		/*
		 * 用于更新seekBar的线程
		 */
		final MediaPlayer player = currentMediaPlayer;
		new Thread(new Runnable() {
			public void run() {
				while (flag == true && currentMediaPlayer == player) {
					// Any exception, for example from a player already released by the back key,
					// is ignored, and the loop checks its conditions again.
					try {
						if (currentMediaPlayer == null) {

						} else if (currentMediaPlayer.isPlaying()) {

							// The position is in milliseconds, matching the maximum taken from
							// getDuration; if the player was not playing when goOn ran, that
							// maximum is left unchanged.
							proBar.setProgress(currentMediaPlayer
									.getCurrentPosition());
						}
						Thread.sleep(800);
					} catch (Exception e) {

					}
				}
			}
		}).start();

	}
	public void setRing(int raw_id, String name, String type) {
		// getSDPath returns an empty string when no storage is mounted, so root then starts with
		// "/". The name is appended to root with no separator added here.
		String root = getSDPath() + "/" + getString(R.string.recommand_dir);
		if (FileUtil.folderExistOrCreate(root)) {
			String filepath = root + name;
			// The copy is made only once; later calls reuse the file already on storage.
			if (!FileUtil.fileExist(filepath)) {
						saveRawRingTocard(raw_id, filepath);
			}
			// A copy that failed leaves no file, and then nothing is set.
			if (FileUtil.fileExist(filepath)) {
				setRinged(filepath,type);
			}
		}

	}
	
	public void setRinged(String pathmp3, String type) {

		 File sdfile = new File(pathmp3);
		 ContentValues values = new ContentValues();
		 // Selects the media store table that matches the file's location, internal or external.
		 Uri uri =
		 MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
		
		 Uri newUri;
		
		 // Each of the three branches looks up the file by its _data path. An existing row is
		 // updated and its id appended to the URI; otherwise a new row is inserted and the
		 // returned URI is used. Only the flag for the chosen role is true, IS_MUSIC is false in
		 // every branch, and an unknown type does nothing.
		 if(type.equals("Ring"))
		 {
		 Cursor cur = getContentResolver().query(uri, null, "_data=?", new
		 String[] { pathmp3 }, null);
		 if (cur.moveToFirst() && cur.getCount() > 0) {
		 // The row's first column is read as its id and parsed with Long.valueOf below.
		 String _id = cur.getString(0);
		 values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		 values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		 values.put(MediaStore.Audio.Media.IS_ALARM, false);
		 values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		 getContentResolver().update(uri, values, "_data=?", new String[] {
		 pathmp3 });
		
		 newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
		 RingtoneManager.setActualDefaultRingtoneUri(this,
		 RingtoneManager.TYPE_RINGTONE, newUri);
		 } else {
		 values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		 values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		 values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		 values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		 values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		 values.put(MediaStore.Audio.Media.IS_ALARM, false);
		 values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		
		 newUri = getContentResolver().insert(uri, values);
		 RingtoneManager.setActualDefaultRingtoneUri(this,
		 RingtoneManager.TYPE_RINGTONE, newUri);
		 }
		 // The cursor is closed after either path, and the success toast is shown after both.
		 cur.close();
		 Toast.makeText(getApplicationContext(),
		 R.string.setRingtoneSucceed, Toast.LENGTH_SHORT).show();
		 }else if(type.equals("Alarm"))
		 {
		Cursor cur = getContentResolver().query(uri, null, "_data=?",new String[] { pathmp3 }, null);
			if (cur.moveToFirst() && cur.getCount() > 0) {
				String _id = cur.getString(0);
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				getContentResolver().update(uri, values, "_data=?",new String[] { pathmp3 });

				newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
				RingtoneManager.setActualDefaultRingtoneUri(this,RingtoneManager.TYPE_ALARM, newUri); 
			} else {
				values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);

				newUri = getContentResolver().insert(uri, values);
				RingtoneManager.setActualDefaultRingtoneUri(this,RingtoneManager.TYPE_ALARM, newUri);
			}
			cur.close();
			Toast.makeText(getApplicationContext(), R.string.setAlarmSucceed,Toast.LENGTH_SHORT).show();
		 }
		 else if(type.equals("Sms"))
		 {
		Cursor cur = getContentResolver().query(uri, null, "_data=?",new String[] { pathmp3 }, null);
			if (cur.moveToFirst() && cur.getCount() > 0) {
				String _id = cur.getString(0);
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				getContentResolver().update(uri, values, "_data=?",new String[] { pathmp3 });

				newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
				RingtoneManager.setActualDefaultRingtoneUri(this,RingtoneManager.TYPE_NOTIFICATION, newUri);
			} else {
				values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);

				newUri = getContentResolver().insert(uri, values);
				RingtoneManager.setActualDefaultRingtoneUri(this,RingtoneManager.TYPE_NOTIFICATION, newUri);
			}
			cur.close();
			Toast.makeText(getApplicationContext(), R.string.setNotificationSucceed,Toast.LENGTH_SHORT).show();
		 }
		 
		 
	}
	/**
	 * 得到SD卡的物理路径
	 * 
	 * @return
	 */
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
			return sdDir.getAbsolutePath();
		} else {
			// Callers get an empty string rather than null, so building paths by concatenation
			// still works.
			return "";
		}

	}

	/**
	 * The back key stops and releases the player, playing or paused, and closes the activity.
	 * Other keys, such as volume, get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (currentMediaPlayer != null) {
				// Stop, then clearing flag ends the goOn thread, then release frees the player;
				// onDestroy runs after finish.
				currentMediaPlayer.stop();
				flag = false;
				currentMediaPlayer.release();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks for confirmation. Only the OK button calls setRing, passing "Ring", "Alarm" or "Sms" on
	 * unchanged and ignoring any other type; cancel does nothing.
	 */
	public void alert(String msgTitle, String msgString, final String type,
			final int raw_id, final String filename) {
		new AlertDialog.Builder(MusicView.this).setTitle(msgTitle)
				.setMessage(msgString)
				.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if (type.equals("Ring")) {
							setRing(raw_id, filename, "Ring");
						} else if (type.equals("Alarm")) {
							setRing(raw_id, filename, "Alarm");
						} else if (type.equals("Sms")) {
							setRing(raw_id, filename, "Sms");
						}
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}
	public void saveRawRingTocard(int raw_id,String saveFile) {
		InputStream inputStream = null;
		try {

			inputStream = getResources().openRawResource(raw_id);
			// Each read is appended to data until the stream ends.
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			// Reads the whole resource into memory in 8 KB chunks, so the file is written in a
			// single call.
			byte[] buffer = new byte[8192];
			int length;
			while ((length = inputStream.read(buffer)) != -1) {
				data.write(buffer, 0, length);
			}
			writefile(data.toByteArray(), saveFile);
		} catch (IOException e) {
			// A read failure is only logged and no file is written, so setRing's second existence
			// check fails and nothing is registered.
			Log.i("setring", e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.i("setring", e.getMessage());
				}
			}
		}
	}

	public void writefile(byte[] data, String path) {
		try {
			File file = new File(path);
			// IO errors here are shown to the user as a toast, not thrown, and the partial file is
			// deleted.
			file.createNewFile();
			// Opening the stream creates or truncates the file whatever createNewFile returned.
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				// Closed in the inner finally so that a failed write releases the file before the
				// outer catch deletes it.
				out.close();
			}
		} catch (IOException e) {
			new File(path).delete();
			DisplayToast(e.toString());
		}
	}

	// Add a Toast
	public void DisplayToast(String message) {
		// Uses this activity as the context, unlike setRinged, which uses the application context.
		Toast.makeText(MusicView.this, message, Toast.LENGTH_SHORT).show();
	}
}
