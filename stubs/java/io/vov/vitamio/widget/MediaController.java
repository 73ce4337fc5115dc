/*
 * Stand-in for Vitamio's MediaController, the control bar of fullscreen: play/pause, current
 * time, seek bar, total time and a fullscreen toggle in a PopupWindow over the video, with the
 * members that PlayVideo uses.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mobads.InterstitialAd;

import io.vov.vitamio.utils.StringUtils;

public class MediaController extends FrameLayout {
	public VideoView mPlayer;
	public PopupWindow mWindow;
	public boolean mDragging;
	public long mDuration;

	private final Button mPauseButton;
	private final TextView mCurrentTime;
	private final SeekBar mProgress;
	private final TextView mEndTime;
	private TextView mTvCurrentTimePutin;
	private TextView mTvTottleTimePuttin;
	private SeekBar mProgressPutin;
	private InterstitialAd mAdZanting;
	private RelativeLayout mRelativeLayout;
	private ChangeScreenListener mClickListener;
	private doPaseAndPlayListener mDoPaseAndPlayListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface ChangeScreenListener {
		void doChange();
	}

	public interface doPaseAndPlayListener {
		void doPaseAndPlay();
	}

	public SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			if (!fromUser || mPlayer == null)
				return;
			long position = mDuration * progress / 1000;
			mPlayer.seekTo(position);
			setText(mCurrentTime, mTvCurrentTimePutin, StringUtils.generateTime(position));
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;
			mProgress.setProgress(bar.getProgress());
			if (mProgressPutin != null)
				mProgressPutin.setProgress(bar.getProgress());
			setText(mEndTime, mTvTottleTimePuttin, StringUtils.generateTime(mDuration));
		}
	};

	private final Runnable mRefresh = new Runnable() {
		@Override
		public void run() {
			if (!mWindow.isShowing())
				return;
			mDuration = mPlayer.getDuration();
			long position = mPlayer.getCurrentPosition();
			if (!mDragging && mDuration > 0)
				mProgress.setProgress((int) (1000L * position / mDuration));
			mCurrentTime.setText(StringUtils.generateTime(position));
			mEndTime.setText(StringUtils.generateTime(mDuration));
			mPauseButton.setText(mPlayer.isPlaying() ? "暂停" : "播放");
			mHandler.postDelayed(this, 1000);
		}
	};

	public MediaController(Context context) {
		super(context);
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xCC000000);
		mPauseButton = new Button(context);
		mCurrentTime = new TextView(context);
		mProgress = new SeekBar(context);
		mEndTime = new TextView(context);
		Button fullScreen = new Button(context);
		fullScreen.setText("全屏");
		mCurrentTime.setTextColor(Color.WHITE);
		mEndTime.setTextColor(Color.WHITE);
		bar.addView(mPauseButton);
		bar.addView(mCurrentTime);
		bar.addView(mProgress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		bar.addView(mEndTime);
		bar.addView(fullScreen);
		addView(bar);
		mProgress.setMax(1000);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		mPauseButton.setOnClickListener(v -> {
			if (mDoPaseAndPlayListener != null)
				mDoPaseAndPlayListener.doPaseAndPlay();
			refresh();
		});
		fullScreen.setOnClickListener(v -> {
			if (mClickListener != null)
				mClickListener.doChange();
		});
		mWindow = new PopupWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private static void setText(TextView own, TextView putin, String text) {
		own.setText(text);
		if (putin != null)
			putin.setText(text);
	}

	// Shows the bar at the bottom of anchor's window, or hides it when shown.
	void toggle(View anchor) {
		// Once shown, the bar stays until the next toggle because nothing hides it on a timer;
		// Vitamio's controller hides itself after a few seconds without input.
		if (mWindow.isShowing()) {
			mWindow.dismiss();
		} else {
			mWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
			refresh();
		}
	}

	private void refresh() {
		mHandler.removeCallbacks(mRefresh);
		mRefresh.run();
	}

	public void setTvCurrentTimePutin(TextView tv) {
		mTvCurrentTimePutin = tv;
	}

	public void setTvTottleTimePuttin(TextView tv) {
		mTvTottleTimePuttin = tv;
	}

	public void setmProgressPutin(SeekBar progress) {
		mProgressPutin = progress;
	}

	public void setAdZanting(InterstitialAd ad) {
		mAdZanting = ad;
	}

	public void setRelativeLayout(RelativeLayout layout) {
		mRelativeLayout = layout;
	}

	public void setmClickListener(ChangeScreenListener l) {
		mClickListener = l;
	}

	public void setDoPaseAndPlayListener(doPaseAndPlayListener l) {
		mDoPaseAndPlayListener = l;
	}
}
