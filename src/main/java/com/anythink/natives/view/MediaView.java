package com.anythink.natives.view;

import lib.ui.base.view.ScaleTextureView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

public class MediaView extends ScaleTextureView implements
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener,
		MediaPlayer.OnVideoSizeChangedListener,
		TextureView.SurfaceTextureListener {

	public MediaPlayer player;

	public SurfaceTexture surfaceTexture;
	public Surface surface;
	public boolean prepared;
	public boolean looping;

	// 事件回调接口
	public interface PlaybackListener {
		void onCompleted(); // 播放完成

		void onVideoSizeChanged(int width, int height); // 视频尺寸变化

		void onError();
	}

	public PlaybackListener eventListener; // 自定义事件接口

	public MediaView(Context context) {
		this(context, null);
	}

	public MediaView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		prepared = false;
		looping = false;
		setSurfaceTextureListener(this);
		// The player is created here, before any surface exists, so setPath can be called right
		// away.
		initPlayer();
	}

	public final void releasePlayer() {
		try {
			if (player != null) {
				// Listeners are cleared before reset and release so that a late completion or
				// prepare callback cannot reach this view.
				player.setOnCompletionListener(null);
				player.setOnPreparedListener(null);
				player.reset();
				player.release();
				player = null;
			}
		} catch (Exception e) {
		}
	}

	public final void initPlayer() {
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnVideoSizeChangedListener(this);
		// setLoop also applies the flag to a player that already exists.
		player.setLooping(looping);
		// Playback starts muted, and nothing in this class unmutes it.
		player.setVolume(0f, 0f); // 自动播放时静音
	}

	public void releaseResources() {
		try {
			releasePlayer();
		} catch (Throwable ignore) {
		} finally {
			if (surface != null) surface.release();
			if (surfaceTexture != null) surfaceTexture.release();
			this.destroyDrawingCache();
			this.eventListener = null;
		}
	}

	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public void resume() {
		// prepared is cleared on completion and on error, so after either one resume does nothing.
		if (player != null && prepared) {
			player.start();
		}
	}

	public void setLoop(boolean loop) {
		this.looping = loop;
		if (player != null) {
			player.setLooping(loop);
		}
	}

	public void setPath(String path) {
		if (player == null) {
			initPlayer();
		}

		try {
			player.setDataSource(path);
			// setDataSource throws if the player already holds a source. That error and any other
			// setup failure are reported through onError.
			player.prepareAsync();
		} catch (Throwable e) {
			if (eventListener != null) {
				eventListener.onError();
			}
		}
	}

	public void setOnEventListener(PlaybackListener l) {
		this.eventListener = l;
	}

	/**
	 * mediaplay callback
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		prepared = false;
		if (eventListener != null) {
			eventListener.onCompleted();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		if (eventListener != null) {
			eventListener.onError();
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		// A surface is attached here if the texture already exists, else when it becomes
		// available. Any old Surface is released first, so only one Surface wraps the texture.
		if (surfaceTexture != null) {
			if (surface != null) {
				surface.release();
				surface = null;
			}
			surface = new Surface(this.surfaceTexture);
			mp.setSurface(surface);
		}
		mp.start();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// 调整尺寸值按照比例
		super.setVideoSize(width, height);
		if (eventListener != null) {
			eventListener.onVideoSizeChanged(width, height);
		}
		// The scale mode is reapplied so the new video size is used.
		super.setScaleMode(scaleMode);
	}

	/**
	 * textureview callback
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// The first texture is kept, and given to a player that was prepared before it existed.
		// When the view is attached again, that same texture is put back so the video keeps its
		// frames.
		if (this.surfaceTexture == null) {
			this.surfaceTexture = surface;
			if (prepared && player != null) {
				this.surface = new Surface(surface);
				player.setSurface(this.surface);
			}
		} else {
			if (getSurfaceTexture() == null) {
				setSurfaceTexture(this.surfaceTexture);
			}
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false while a texture is kept stops TextureView from releasing it.
		// releaseResources frees it later.
		return this.surfaceTexture == null;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		// 调整尺寸值按照比例
		super.setScaleMode(scaleMode);
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

}
