/*
 * Stand-in for Vitamio's VideoView, a native video player that can't be had here. It shows no
 * picture: it fetches the HLS playlist at the address given, takes the stream's length from the
 * sum of its #EXTINF entries, and runs the playback position on the Android clock.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoView extends SurfaceView {
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	private final MediaPlayer mMediaPlayer = new MediaPlayer();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaController mMediaController;
	int mVideoLayout = VIDEO_LAYOUT_SCALE;
	// Counts the streams asked for, so that one stopped before it arrives is dropped.
	private int mLoads;
	private long mDuration, mPosition, mStartedAt = -1;
	private int mBufferPercentage;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoURI(final Uri uri) {
		stopPlayback();
		final int load = mLoads;
		new Thread(() -> {
			long duration;
			try {
				duration = readDuration(uri.toString());
			} catch (Exception e) {
				duration = -1;
			}
			final long length = duration;
			mHandler.post(() -> {
				if (load != mLoads)
					return;
				if (length < 0) {
					if (mOnErrorListener != null)
						mOnErrorListener.onError(mMediaPlayer, 1, 0);
					return;
				}
				mDuration = length;
				if (mOnPreparedListener != null)
					mOnPreparedListener.onPrepared(mMediaPlayer);
				info(MediaPlayer.MEDIA_INFO_BUFFERING_START);
				mBufferPercentage = 100;
				if (mOnBufferingUpdateListener != null)
					mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, 100);
				info(MediaPlayer.MEDIA_INFO_BUFFERING_END);
			});
		}).start();
	}

	private static long readDuration(String address) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + conn.getResponseCode() + " for " + address);
		double seconds = 0;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
			// Only the #EXTINF lines of this one playlist are summed. A master playlist that only
			// lists variant streams gives a length of 0, and start() then does nothing, where
			// Vitamio's player follows the variants.
			for (String line; (line = in.readLine()) != null;)
				if (line.startsWith("#EXTINF:"))
					seconds += Double.parseDouble(line.substring(8).split(",")[0]);
		}
		return (long) (seconds * 1000);
	}

	private void info(int what) {
		if (mOnInfoListener != null)
			mOnInfoListener.onInfo(mMediaPlayer, what, 0);
	}

	public long getCurrentPosition() {
		long position = mPosition;
		if (mStartedAt >= 0)
			position += (long) ((SystemClock.uptimeMillis() - mStartedAt) * mMediaPlayer.speed);
		return Math.min(position, mDuration);
	}

	public long getDuration() {
		return mDuration;
	}

	public int getBufferPercentage() {
		return mBufferPercentage;
	}

	public boolean isPlaying() {
		return mStartedAt >= 0 && getCurrentPosition() < mDuration;
	}

	// From the end, playback starts again at the beginning.
	public void start() {
		// Before onPrepared the duration is 0 and the call is dropped, where Vitamio's VideoView
		// keeps it and starts playing once prepared.
		if (mDuration > 0 && !isPlaying()) {
			mPosition = getCurrentPosition() % mDuration;
			mStartedAt = SystemClock.uptimeMillis();
		}
	}

	public void pause() {
		mPosition = getCurrentPosition();
		mStartedAt = -1;
	}

	public void seekTo(long msec) {
		mPosition = Math.max(0, Math.min(msec, mDuration));
		if (mStartedAt >= 0)
			mStartedAt = SystemClock.uptimeMillis();
	}

	public void stopPlayback() {
		mLoads++;
		mDuration = mPosition = mBufferPercentage = 0;
		mStartedAt = -1;
	}

	public void setVideoLayout(int layout, float aspectRatio) {
		// Only the mode is kept: aspectRatio is ignored and the view is never resized, where
		// Vitamio's VideoView sets its size to fit the chosen layout.
		mVideoLayout = layout;
	}

	public void setMediaController(MediaController controller) {
		mMediaController = controller;
		if (controller != null)
			controller.mPlayer = this;
	}

	// A touch shows or hides the attached controller and is left to the activity.
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null)
			mMediaController.toggle(this);
		return false;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		mOnBufferingUpdateListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}
}
