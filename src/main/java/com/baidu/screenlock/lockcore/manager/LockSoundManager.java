/*
 * Plays the lock and unlock sounds according to the lock tone setting. The default tone plays two
 * raw resources through a SoundPool, the system tone plays a stored file path through a shared
 * MediaPlayer, and the "none" tone plays nothing. init_Sound prepares whichever player the setting
 * calls for. playSound first checks active music, night hours and the live theme switch; when the
 * player is not ready it loads instead, and the load-complete listener plays the pending sound.
 * soundDestroy releases both players and nulls them, so the next init builds new ones.
 */
package com.baidu.screenlock.lockcore.manager;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

import java.io.IOException;
import java.util.Calendar;

public class LockSoundManager implements MediaPlayer.OnPreparedListener {
	
	public static final int Sound_Lock = 0;
	public static final int Sound_UnLock = 1;

	/**
	 * Indexed by Sound_Lock and Sound_UnLock; streamIds below holds the sample id that
	 * SoundPool.load returned for the same index, and playSound treats 0 as not yet loaded.
	 */
	private int soundRids[] = { R.raw.lock, R.raw.unlock };
	private SoundPool mSoundPool;
	private int streamIds[] = { 0, 0 };
	private Context mContext;
	/**
	 * Sound waiting to play once its sample loads; -1 means none, which the load listener checks
	 * with >= 0.
	 */
	private int currentSound = -1;
	private String soundPaths = "";
	private static LockSoundManager mLockSoundManager;
	/**
	 * Static, so a single player is shared by every caller and survives until soundDestroy.
	 */
	private static MediaPlayer mMediaPlayer;

	private LockSoundManager(Context cx) {
		mContext = cx;
	}

	/**
	 * The Context passed on the first call is kept for the singleton; contexts passed on later
	 * calls are ignored.
	 */
	public static LockSoundManager getInstance(Context cx) {
		if (mLockSoundManager == null) {
			mLockSoundManager = new LockSoundManager(cx);
		}
		return mLockSoundManager;
	}

	/**
	 * Reuses the existing player after reset() so it is back in the idle state before
	 * setDataSource. prepare() is synchronous, so on success the player is ready for start() in
	 * playSound; on any caught exception it is left unprepared.
	 */
	private void init_SystemSound(String path) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(this);
		} else {
			mMediaPlayer.reset();
		}
		try {
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepare();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Records the requested sound before loading so the listener can play it. The pool allows up
	 * to 5 streams on the ring stream, and the listener is attached only when the pool is created.
	 */
	private void init_SoundPool(int sound) {
		currentSound = sound;
		if (mSoundPool == null) {
			mSoundPool = new SoundPool(5, AudioManager.STREAM_RING, 5);
			mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				public void onLoadComplete(SoundPool pool, int sampleId,
						int status) {
					// play the pending sound once its sample has finished loading
					if (currentSound >= 0
							&& streamIds[currentSound] == sampleId) {
						playSound(currentSound);
					}
				}
			});
		}
		// Runs on every call, reloading both samples even if the pool already existed.
		loadSoundPool();
	}

	/**
	 * The stored tone type is compared with localized resource strings; a type matching none of
	 * the three strings does nothing.
	 */
	public void init_Sound(int sound) {
		String type = SettingsConfig.getInstance(
				LockCommonGlobal.getApplicationContext()).getLockToneType();
		if (type.equals(mContext
				.getString(R.string.lock_s_settings_none_clear_lock_tone))) {
			return;
		} else if (type.equals(mContext
				.getString(R.string.lock_s_settings_default_clear_lock_tone))) {
			init_SoundPool(sound);
		} else if (type.equals(mContext
				.getString(R.string.lock_s_settings_system_clear_lock_tone))) {
			// Kept in a field so playSound can check for a non-empty path before starting the
			// player.
			soundPaths = SettingsConfig.getInstance(mContext)
					.getLockTonePath();
			init_SystemSound(soundPaths);
		}
	}

	private void loadSoundPool() {

		if (mSoundPool == null) {
			return;
		}

		// Pauses active streams before their samples are unloaded and replaced.
		mSoundPool.autoPause();
		for (int i = 0; i < soundRids.length; i++) {
			try {
				// Frees the previous sample id (0 on the first load) before loading again, so each
				// slot holds one sample.
				mSoundPool.unload(streamIds[i]);
				streamIds[i] = mSoundPool.load(mContext, soundRids[i], 1);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	private boolean checkSoundModChange() {
		return true;
	}

	private boolean isDefaultSound() {
		return SettingsConfig.getInstance(mContext)
				.getLockToneType()
				.equals(mContext
						.getString(R.string.lock_s_settings_default_clear_lock_tone));
	}

	/**
	 * Exceptions from release are printed and swallowed; both fields end up null either way.
	 */
	public void soundDestroy() {
		try {
			if (mSoundPool != null) {
				mSoundPool.autoPause();
				mSoundPool.release();
			}
			mSoundPool = null;
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isLiveSoundTheme = false;

	/**
	 * Returns false during night hours (23:00 - 06:00) when night mode is enabled.
	 */
	public static boolean checkTime() {
		boolean isNightMode = SettingsConfig.getInstance(
				LockCommonGlobal.getApplicationContext()).getNightMode();
		boolean isPlaySound = true;
		if (isNightMode) {
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			// Hours 23 and 0 to 5 are silent: at 05:59 the hour is 5 and no sound plays, while at
			// 06:00 it plays.
			if ((hour >= 23 && hour < 24) || (hour >= 0 && hour < 6)) {
				isPlaySound = false;
			}
		}
		return isPlaySound;
	}

	/**
	 * @param sound
	 */
	public synchronized void playSound(int sound) {
		// Guards run in order: active music, night hours, then the live sound theme switch; any of
		// them ends the call silently.
		boolean isMusicActive = false;
		try {
			AudioManager audioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			isMusicActive = audioManager.isMusicActive();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isMusicActive) {
			return;
		}
		if (!checkTime()) {
			return;
		}
		if (isLiveSoundTheme && SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getThemeSoundSwitch()) {
			return;
		}

		// The lock sound depends only on the off-screen sound switch, not on the tone type.
		if (sound == Sound_Lock) {
			if (SettingsConfig.getInstance(
					LockCommonGlobal.getApplicationContext())
					.getOffScreenSound()) {
				if (mSoundPool != null && streamIds[sound] > 0) {
					float size = SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getLockSoundSize();
					// A setting in [0,1) is halved, e.g. 0.8 becomes 0.4; a negative value or one
					// of 1 or more falls back to 0.5. Play then uses priority 0, no loop and
					// normal rate.
					if(size >= 0 && size < 1){
						size  = 0.5f * size;
					}else {
						size = 0.5f;
					}
					mSoundPool.play(streamIds[sound], size, size, 0, 0, 1);
				} else {
					// Loading starts here, and the load-complete listener plays this sound once
					// its sample id arrives.
					this.init_SoundPool(sound);
				}
			}
		} else if (sound == Sound_UnLock) {
			String type = SettingsConfig.getInstance(
					LockCommonGlobal.getApplicationContext())
					.getLockToneType();
			if (type.equals(mContext
					.getString(R.string.lock_s_settings_none_clear_lock_tone))) {
				return;
			} else if (type
					.equals(mContext
							.getString(R.string.lock_s_settings_default_clear_lock_tone))) {
				if (mSoundPool != null && streamIds[sound] > 0) {
					float size = SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getLockSoundSize();
					if(size >= 0 && size < 1){
						size  = 0.5f * size;
					}else{
						size = 0.5f;
					}
					mSoundPool.play(streamIds[sound], size, size, 0, 0, 1);
				} else {
					this.init_SoundPool(sound);
				}
			} else if (type.equals(mContext.getString(R.string.lock_s_settings_system_clear_lock_tone))) {
				try {
					AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
					// System tones play only in normal ringer mode, not in silent or vibrate.
					if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
						if (mMediaPlayer != null && soundPaths != null && !soundPaths.equals("")) {
							mMediaPlayer.start();
						} else {
							// Only prepares the player; this call plays nothing, so the tone first
							// sounds on a later call.
							init_SystemSound(soundPaths);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer)
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		
	}
}
