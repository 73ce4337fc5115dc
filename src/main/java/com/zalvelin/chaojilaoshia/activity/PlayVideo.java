/*
 * Plays one lesson video from a catalog and lets the user move to other lessons. The lesson id
 * from the intent builds an API address; an async HTTP request returns JSON whose src becomes the
 * VideoView's URI. getSrc repeats that request when a lesson is picked from the list or through
 * the next-lesson label. A custom control bar (play/pause, seek bar, time labels) is wired to a
 * library MediaController, and a one-second timer posts to mHandler so setProgressOut refreshes
 * it. Swipes seek or change volume, double taps cycle the video layout, and orientation changes
 * switch between a 250dp portrait player and fullscreen landscape. Pausing shows an ad, with the
 * kind chosen by a random number compared against SupperTeacherApplication.bd.
 */
package com.zalvelin.chaojilaoshia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.BaiduManager;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.umeng.analytics.MobclickAgent;
import com.zalvelin.chaojilaoshia.R;
import com.zalvelin.chaojilaoshia.adapter.FullClassAdapter;
import com.zalvelin.chaojilaoshia.beans.Specific;
import com.zalvelin.chaojilaoshia.beans.VedioSrc;
import com.zalvelin.chaojilaoshia.global.SupperTeacherApplication;
import com.zalvelin.chaojilaoshia.util.JsonUtil;
import com.zalvelin.chaojilaoshia.util.LogUtil;
import com.zalvelin.chaojilaoshia.util.PxToDp;
import com.zalvelin.chaojilaoshia.util.SharedPreferenceUtil;
import com.zalvelin.chaojilaoshia.util.TextUtil;
import com.zalvelin.chaojilaoshia.util.ToastUtil;
import com.zalvelin.chaojilaoshia.video.DensityUtil;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/*
 * 点播
 */
public class PlayVideo extends Activity implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	/**
	 * Full interstitial created and first loaded in createBaiduChaping; the custom pause button
	 * shows it when ready, and its dismiss callback loads the next one.
	 */
	InterstitialAd interAd;
	private TextView tvCurrentClass;
	private TextView tvNextClass;

	private RelativeLayout imgBack;
	/**
	 * Popup interstitial, created lazily by getIAD and reused. Each showAsPopup or showAD call
	 * replaces its listener before loading.
	 */
	InterstitialAD iad;
	/**
	 * Ad for the video-pause placement. It is created before the controller is built so it can be
	 * handed over with setAdZanting, and it is shown inside relativeLayoutZanting.
	 */
	private InterstitialAd adZanting;

	/**
	 * Layout containers; onCreate adds a code-built child to each, and the ads are placed into
	 * those children.
	 */
	RelativeLayout ryZanting;
	private RelativeLayout ryTopStatus;
	RelativeLayout ryChaping;

	// 播放编目列表
	private ListView lvFullClass;

	/**
	 * Child of ryChaping, sized 2000 by 2000 pixels and centred.
	 */
	RelativeLayout relativeLayoutChaping;

	private ImageButton imgChangeScreen;

	private FullClassAdapter adapter;

	private MediaController mediaController;
	private VideoView mVideoView;
	// 视频uri
	private Uri uri;

	/**
	 * Scratch params object, reassigned for each container that onCreate builds.
	 */
	private RelativeLayout.LayoutParams reLayoutParams;

	/**
	 * Wrap-content child centred in ryZanting; the pause ad is drawn into it, both here and by the
	 * controller.
	 */
	RelativeLayout relativeLayoutZanting;

	// 试水地址
	private String path = "http://v.nie.netease.com/tianyu/2013/1114/tyfirst.f4v";

	private String path1 = "http://203.0.113.59/mp4/19/19-2/388A4A5C-8648-4BEA-A89F-341E3202F252.mp4";

	private String path2 = "http://devimages.apple.com/iphone/samples/bipbop/bipbopall.m3u8";

	private String path3 = "http://www.samplestream.example/server/web/12.m3u8";

	private String path4 = "http://pl.youku.com/playlist/m3u8?vid=339325514&type=flv&ts=1444643201&keyframe=0&ep=cSaQHk%2BJVcwA5CDbjT8bMyjhISNbXP0J%2FxyHhNdjBNQnS%2Bm2&sid=344464320134512d43edd&token=3319&ctype=12&ev=1&oip=1780944670";

	/**
	 * Holds the src of the most recent response before it is parsed into uri; the fetch callbacks
	 * overwrite the starting value.
	 */
	private String path5 = "http://203.0.113.51/mp4/1/1-1/006A05FC-3786-43E2-8F45-08F63F6A1BCC/video.m3u8";

	private String path6 = "http://203.0.113.59/m3/4/4-2/351435F6-D354-4690-91B0-63815C5A0513/video.m3u8";

	/**
	 * Shows the buffering percentage. It is cleared when buffering starts and hidden when
	 * buffering ends or a fetch fails.
	 */
	protected TextView mLoadRate;

	private RelativeLayout ryPlayVideo;

	protected ProgressBar mProgressBar;

	private LinearLayout lyBottom;

	/**
	 * Portrait control bar. doShowController toggles it together with imgBack, and each lesson
	 * switch hides both again.
	 */
	private LinearLayout incControll;

	/**
	 * Portrait overlay over the video; its clicks toggle the control bar, but only after
	 * showControll is set.
	 */
	private RelativeLayout ryShowController;

	private ImageButton mPauseButton;
	private TextView mCurrentTime;
	private TextView mEndTime;

	/**
	 * Scaled 0 to 1000. Progress is thousandths of the duration and secondary progress is buffer
	 * percent times 10.
	 */
	private SeekBar mProgress;

	/**
	 * Milliseconds. Each scroll event re-reads this from the player before moving it.
	 */
	private long playerCurrentPosition;
	/**
	 * Index values for STREAM_MUSIC, not percentages; the percentage shown is derived from them.
	 */
	private int maxVolume, currentVolume;
	private AudioManager mAudioManager;

	private GestureDetector mGestureDetector;
	/**
	 * Set in onDown and cleared after the first onScroll of a touch, so the first scroll alone
	 * decides between seeking and volume.
	 */
	private boolean firstScroll = false;

	private static final int GESTURE_MODIFY_PROGRESS = 1;
	private static final int GESTURE_MODIFY_VOLUME = 2;

	/**
	 * Minimum scroll delta per event in dp, converted to pixels on each event; smaller moves
	 * change nothing.
	 */
	private static final float STEP_PROGRESS = 2f;
	private static final float STEP_VOLUME = 2f;

	private static boolean isInit = false;

	private RelativeLayout gesture_volume_layout;
	private RelativeLayout gesture_progress_layout;
	private TextView geture_tv_progress_time;
	private TextView geture_tv_volume_percentage;
	private ImageView gesture_iv_progress;
	private ImageView gesture_iv_player_volume;
	/**
	 * 0 means no gesture, or GESTURE_MODIFY_PROGRESS, or GESTURE_MODIFY_VOLUME. handler resets it
	 * to 0 500 ms after the finger lifts.
	 */
	private int gestureFlag = 0;

	private long playerDuration;

	/**
	 * Current video layout mode, cycled by double taps.
	 */
	private int mLayout = VideoView.VIDEO_LAYOUT_ZOOM;
	Context context;

	/**
	 * Display size in pixels, read once in onCreate.
	 */
	int screenWidth, screenHeight;

	/**
	 * Toggles the bar and back button as one unit, in portrait only. In landscape a tap does
	 * nothing here, because the MediaController's own window is attached there.
	 */
	private void doShowController() {
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (incControll.getVisibility() == View.VISIBLE) {
				incControll.setVisibility(View.GONE);
				imgBack.setVisibility(View.GONE);
			} else {
				incControll.setVisibility(View.VISIBLE);
				imgBack.setVisibility(View.VISIBLE);

			}
		}

	}

	/**
	 * Ad SDK setup and the first fetch start before the layout is inflated. The response reaches a
	 * handler created on the main thread, so it runs only after onCreate returns and mVideoView is
	 * assigned. Everything after setContentView finds views, connects the custom bar to the
	 * MediaController, and starts the refresh timer.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must run before createBaiduChaping builds an ad from the same SDK.
		BaiduManager.init(this);

		// Refers to the same list object held by the application. positionOut and the adapter both
		// index into it.
		listFuclass = SupperTeacherApplication.listFuclass;

		createBaiduChaping();

		id = getIntent().getStringExtra("id");
		className = getIntent().getStringExtra("name");
		classNameNext = getIntent().getStringExtra("next");
		// Index of the opening lesson in listFuclass; 0 if the extra is missing.
		positionOut = getIntent().getIntExtra("position", 0);

		// Replaces the field's starting value with the API address for this lesson id.
		path = "http://www.lessonhost.example/api/video/" + id + ".html";

		// 获取视频链接
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(path, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decoded with the platform default charset before JSON parsing.
				String json = new String(responseBody);
				VedioSrc vedioSrc = JsonUtil.parseJsonToBean(json, VedioSrc.class);

				path5 = vedioSrc.src;
				uri = Uri.parse(path5);

				Log.e("uri====", String.valueOf(uri));
				mVideoView.setVideoURI(uri);

				// Once a source exists, taps on ryShowController may toggle the bar. Only this
				// first fetch preloads the pause ad; getSrc does not.
				showControll = true;
				showQianTieYe = false;
				mVideoView.setVisibility(View.VISIBLE);
				loadAd();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure only the loading indicators are hidden; the previous URI, if any,
				// stays on the view.
				mProgressBar.setVisibility(View.GONE);
				mLoadRate.setVisibility(View.GONE);
				ToastUtil.showToast("视频加载失败，请检查网络后重试");
			}
		});

		// Used later by the orientation checks and the dp conversions.
		context = this;
		setContentView(R.layout.playvideo);

		// adZanting must exist before setAdZanting below and before any loadAd call.
		createZanTingYeAd();

		init();

		ryTopStatus = (RelativeLayout) findViewById(R.id.ry_top_statuo);

		// 编目
		lvFullClass = (ListView) findViewById(R.id.lv_full_class);
		adapter = new FullClassAdapter();
		adapter.setContext(this);
		adapter.setData(listFuclass);
		lvFullClass.setAdapter(adapter);

		imgBack = (RelativeLayout) findViewById(R.id.img_back);
		ryPlayVideo = (RelativeLayout) findViewById(R.id.rl_play_video);

		ryZanting = (RelativeLayout) findViewById(R.id.ry_zanting);
		ryChaping = (RelativeLayout) findViewById(R.id.ry_chaping);

		relativeLayoutZanting = new RelativeLayout(this);
		reLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ryZanting.addView(relativeLayoutZanting, reLayoutParams);

		relativeLayoutChaping = new RelativeLayout(this);
		// Fixed 2000 by 2000 pixels, centred. reLayoutParams keeps pointing at this object after
		// onCreate.
		reLayoutParams = new RelativeLayout.LayoutParams(2000, 2000);
		reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ryChaping.addView(relativeLayoutChaping, reLayoutParams);

		tvCurrentClass = (TextView) findViewById(R.id.tv_current_class);
		tvNextClass = (TextView) findViewById(R.id.tv_next_class);

		tvCurrentClass.setText("正在播放：" + className);
		tvNextClass.setText("下一课：" + classNameNext);

		lyBottom = (LinearLayout) findViewById(R.id.ly_bottom);
		incControll = (LinearLayout) findViewById(R.id.inc_controll);

		// Hidden at start; they cannot be shown until a source arrives and sets showControll.
		incControll.setVisibility(View.GONE);
		imgBack.setVisibility(View.GONE);

		ryShowController = (RelativeLayout) findViewById(R.id.ry_showcontroller);
		imgChangeScreen = (ImageButton) findViewById(R.id.mediacontroller_full_screen);
		mPauseButton = (ImageButton) findViewById(R.id.mediacontroller_play_pause);
		mEndTime = (TextView) findViewById(R.id.mediacontroller_time_total);
		mCurrentTime = (TextView) findViewById(R.id.mediacontroller_time_current);
		mProgress = (SeekBar) findViewById(R.id.mediacontroller_seekbar);

		mVideoView = (VideoView) findViewById(R.id.surface_view);
		mProgressBar = (ProgressBar) findViewById(R.id.probar);
		mLoadRate = (TextView) findViewById(R.id.load_rate);

		gesture_volume_layout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
		gesture_progress_layout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
		geture_tv_progress_time = (TextView) findViewById(R.id.geture_tv_progress_time);
		geture_tv_volume_percentage = (TextView) findViewById(R.id.geture_tv_volume_percentage);
		gesture_iv_progress = (ImageView) findViewById(R.id.gesture_iv_progress);
		gesture_iv_player_volume = (ImageView) findViewById(R.id.gesture_iv_player_volume);

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		mediaController = new MediaController(this);

		if (mProgress != null) {
			// The layout's seek bar drives the controller's seek listener. The max of 1000 below
			// matches the scale that setProgressOut writes.
			mProgress.setOnSeekBarChangeListener(mediaController.mSeekListener);
		}

		mProgress.setMax(1000);

		// The controller updates these layout views instead of its own.
		mediaController.setTvCurrentTimePutin(mCurrentTime);
		mediaController.setTvTottleTimePuttin(mEndTime);
		mediaController.setmProgressPutin(mProgress);

		mediaController.setAdZanting(adZanting);
		mediaController.setRelativeLayout(relativeLayoutZanting);

		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels; // 屏幕宽度（像素）
		screenHeight = dm.heightPixels; // 屏幕高度（像素）
		// The maximum is read once; the current volume is read again on each volume gesture.
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		mGestureDetector = new GestureDetector(this, new MyGestureListener());

		// Attaching the controller also installs the fullscreen toggle and the pause/play handler
		// that MediaController calls back into.
		mVideoView.setMediaController(mediaController);
		mediaController.setmClickListener(new MyChangeScreenListener());
		mediaController.setDoPaseAndPlayListener(new MyPauseAndPlayListener());
		mVideoView.requestFocus();

		mVideoView.setOnInfoListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnErrorListener(this);

		addControllListener();
		// First tick fires at once, then one tick each second. The task only posts to mHandler,
		// because timer threads must not touch views.
		timer.schedule(task, 0, 1000);

	}

	/**
	 * Daemon timer, so it does not keep the process alive; onDestroy cancels it.
	 */
	private Timer timer = new Timer(true);
	private TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 0;
			mHandler.sendMessage(message);
			LogUtil.e("showshowshow");
		}
	};

	@Override
	protected void onDestroy() {
		timer.cancel();
		SupperTeacherApplication.catalogs = 2;
		super.onDestroy();
	}

	private boolean showQianTieYe = true;

	private boolean showControll = false;

	// 每秒刷新一次播放进度
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				setProgressOut();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Replaced in onCreate by the application's list; this empty list is only the initial value.
	 */
	private ArrayList<Specific> listFuclass = new ArrayList<Specific>();

	/**
	 * Hides both gesture overlays and ends the gesture; endGesture triggers it after a delay.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				gestureFlag = 0;// 手势结束
				gesture_volume_layout.setVisibility(View.GONE);
				gesture_progress_layout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Checks that Vitamio's native libraries are present; an exception is only logged.
	 */
	public void init() {
		try {
			LibsChecker.checkVitamioLibs(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats milliseconds as mm:ss, with an hours field only when it is non-zero. Example:
	 * 3725000 gives hour 1, minute 2, second 5, so "01:02:05"; 65000 gives "01:05".
	 */
	private String convertLongTimeToStr(long time) {
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		long hour = time / hh;
		long minute = (time - hour * hh) / mi;
		long second = (time - hour * hh - minute * mi) / ss;

		String strHour = hour < 10 ? "0" + hour : "" + hour;
		String strMinute = minute < 10 ? "0" + minute : "" + minute;
		String strSecond = second < 10 ? "0" + second : "" + second;
		return hour > 0 ? strHour + ":" + strMinute + ":" + strSecond : strMinute + ":" + strSecond;
	}

	/**
	 * Receives touches that no child view consumed. onScroll and onDown return false, so those
	 * events still reach the ACTION_UP check, which schedules the overlays to hide.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector.onTouchEvent(event))
			return true;

		// 处理手势结束
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			endGesture();
			break;
		}

		return super.onTouchEvent(event);
	}

	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Horizontal wins ties, so a perfectly diagonal first move seeks.
			if (firstScroll) {// 以触摸屏幕后第一次滑动为标准，避免在屏幕上操作切换混乱
				if (Math.abs(distanceX) >= Math.abs(distanceY)) {
					gesture_volume_layout.setVisibility(View.GONE);
					gesture_progress_layout.setVisibility(View.VISIBLE);
					gestureFlag = GESTURE_MODIFY_PROGRESS;
				} else {
					gesture_volume_layout.setVisibility(View.VISIBLE);
					gesture_progress_layout.setVisibility(View.GONE);
					gestureFlag = GESTURE_MODIFY_VOLUME;
				}
			}

			playerCurrentPosition = mVideoView.getCurrentPosition();
			playerDuration = mVideoView.getDuration();
			if (gestureFlag == GESTURE_MODIFY_PROGRESS) {
				if (Math.abs(distanceX) > Math.abs(distanceY)) {// 横向移动大于纵向移动
					// distanceX is the previous x minus the current x, so a positive value means
					// the finger moved left, which rewinds. At a density of 2, the 2dp step means
					// at least 4 pixels per event.
					if (distanceX >= DensityUtil.dip2px(context, STEP_PROGRESS)) {// 快退，用步长控制改变速度，可微调
						gesture_iv_progress.setImageResource(R.drawable.souhu_player_backward);
						// Each qualifying event moves 3 seconds. At or below 3000 ms the position
						// is set to 3000, not reduced. Example: 2000 becomes 3000.
						if (playerCurrentPosition > 3 * 1000)// 避免为负
							playerCurrentPosition -= 3 * 1000;// scroll方法执行一次快退3秒
						else
							playerCurrentPosition = 3 * 1000;
					} else if (distanceX <= -DensityUtil.dip2px(context, STEP_PROGRESS)) {// 快进
						gesture_iv_progress.setImageResource(R.drawable.souhu_player_forward);
						// Forward adds 3 seconds while more than 16 seconds remain. Otherwise it
						// jumps to 10 seconds before the end. Example: duration 600000 and
						// position 590000 give 590000.
						if (playerCurrentPosition < (playerDuration - 16 * 1000))// 避免超过总时长
							playerCurrentPosition += 3 * 1000;// scroll执行一次快进3秒
						else
							playerCurrentPosition = playerDuration - 10 * 1000;
					}
				}
				geture_tv_progress_time.setText(convertLongTimeToStr(playerCurrentPosition) + "/"
						+ convertLongTimeToStr(playerDuration));
				// Seeks on every scroll event, even when neither step threshold was crossed.
				mVideoView.seekTo(playerCurrentPosition);
			} else if (gestureFlag == GESTURE_MODIFY_VOLUME) {
                // Re-read so volume changes made elsewhere, such as by hardware keys, are the
                // starting point.
                currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (Math.abs(distanceY) > Math.abs(distanceX)) {// 纵向移动大于横向移动
					// A positive distanceY means the finger moved up, which raises the volume,
					// capped at maxVolume. Going down stops at 0 and shows the mute icon.
					if (distanceY >= DensityUtil.dip2px(context, STEP_VOLUME)) {// 音量调大,注意横屏时的坐标体系,尽管左上角是原点，但横向向上滑动时distanceY为正
						if (currentVolume < maxVolume)
							currentVolume++;
						gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_volume);
					} else if (distanceY <= -DensityUtil.dip2px(context, STEP_VOLUME)) {// 音量调小
						if (currentVolume > 0) {
							currentVolume--;
							if (currentVolume == 0)// 静音，设定静音独有的图片
								gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_silence);
						}
					}
					// Integer division. Example: volume 7 of 15 gives 700 / 15 = 46%.
					int percentage = (currentVolume * 100) / maxVolume;
					geture_tv_volume_percentage.setText(percentage + "%");
					// Flag 0 changes the volume without showing the system volume UI.
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
				}
			}

			firstScroll = false;// 第一次scroll执行完成，修改标志
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// ZOOM wraps back to ORIGIN; any other mode advances to the next integer constant.
			if (mLayout == VideoView.VIDEO_LAYOUT_ZOOM)
				mLayout = VideoView.VIDEO_LAYOUT_ORIGIN;
			else
				mLayout++;
			if (mVideoView != null)
				mVideoView.setVideoLayout(mLayout, 0);
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Marks the start of a touch so the next onScroll picks the gesture type.
			firstScroll = true;// 设定是触摸屏幕后第一次scroll的标志
			return false;
		}
	}

	/**
	 * 手势结束
	 */
	private void endGesture() {
		// Dropping the pending message first means each finger lift restarts the 500 ms delay.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The duration is read here only for logging; the session is then reported to the
		// analytics agent.
		playerDuration = mVideoView.getDuration();
		Log.i("tag", "onresume " + playerDuration);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		try {
			// Forces normal speed each time a source is prepared; a failure is logged, not
			// rethrown.
			mediaPlayer.setPlaybackSpeed(1.0f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Log.e("percent", "percent is " + percent);
		mLoadRate.setText(percent + "%");
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		switch (what) {
		// Pauses and shows the spinner only if playback was running. The rate text starts empty
		// until the next buffering update.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				mProgressBar.setVisibility(View.VISIBLE);
				mLoadRate.setText("");
				mLoadRate.setVisibility(View.VISIBLE);

			}
			break;

		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// Buffering end always starts playback and hides the spinner and percentage.
			mVideoView.start();
			mProgressBar.setVisibility(View.GONE);
			mLoadRate.setVisibility(View.GONE);
			break;

		}

		// Reports every info event as handled.
		return true;
	}

	/**
	 * Index in listFuclass of the lesson now loaded; list clicks set it and the next-lesson label
	 * advances it.
	 */
	private int positionOut = 0;

	/**
	 * The empty click listeners make the bar and time labels clickable, so taps on them are
	 * consumed and do not reach ryShowController. ryShowController's touch listener returns false,
	 * so its click listener still fires.
	 */
	private void addControllListener() {
		incControll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		lyBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ryShowController.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mCurrentTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mVideoView.isPlaying()) {
					mPauseButton.setImageResource(R.drawable.mediacontroller_pause);
					mVideoView.start();
				} else {
					mPauseButton.setImageResource(R.drawable.mediacontroller_play);
					mVideoView.pause();

					// The kind of ad depends on a random draw. Below bd the full interstitial
					// shows if ready, or is loaded for a later pause; otherwise a popup ad is
					// requested.
					if (TextUtil.getRandomNum() < SupperTeacherApplication.bd) {
						LogUtil.e("bd=" + SupperTeacherApplication.bd);
						if (interAd.isAdReady()) {
							interAd.showAd(PlayVideo.this);
						} else {
							interAd.loadAd(); // 加载广告
						}
					} else {
						showAsPopup();
					}
				}
			}
		});

		ryShowController.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showControll) {
					doShowController();
				}
			}
		});

		// Enters fullscreen: the player fills its parent, the screen turns landscape, the
		// controller is reattached, and the portrait bar and overlay are hidden.
		imgChangeScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				ryPlayVideo.setLayoutParams(layoutParams);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

				mVideoView.setMediaController(mediaController);
				mediaController.setmClickListener(new MyChangeScreenListener());
				incControll.setVisibility(View.GONE);
				imgBack.setVisibility(View.GONE);
				ryShowController.setVisibility(View.GONE);

				mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
				full(true);
			}
		});

		lvFullClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// If the lesson's "isLook" preference is set, the list is refreshed and the flag
				// is cleared.
				boolean isLook = SharedPreferenceUtil.getBoolean(SupperTeacherApplication.getContext(),
						"isLook" + listFuclass.get(position).id);
				if (isLook) {
					adapter.notifyDataSetChanged();
					SharedPreferenceUtil.saveBoolean(SupperTeacherApplication.getContext(),
							"isLook" + listFuclass.get(position).id, false);
				}

				ToastUtil.showToast("视频君再努力加载，等等哒！");

				tvCurrentClass.setText("正在播放：" + listFuclass.get(position).name);
				// For the last lesson the next-lesson label shows a completion message, since
				// there is no position + 1.
				if (position == listFuclass.size() - 1) {
					tvNextClass.setText("你已经看完本册所有课程啦,真棒！");
				} else {
					tvNextClass.setText("下一课：" + listFuclass.get(position + 1).name);
				}

				mCurrentTime.setText("");
				mEndTime.setText("");
				mProgress.setProgress(0);
				mProgressBar.setVisibility(View.VISIBLE);
				mLoadRate.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(0);
				mLoadRate.setText("0%");
				// The view stays invisible in the loading state until getSrc succeeds and sets it
				// visible again. A failed request hides the spinner and says so.
				mVideoView.setVisibility(View.INVISIBLE);
				mPauseButton.setImageResource(R.drawable.mediacontroller_pause);

				incControll.setVisibility(View.GONE);
				imgBack.setVisibility(View.GONE);

				// The old stream is stopped before the asynchronous fetch, so nothing plays while
				// loading.
				mVideoView.stopPlayback();

				// 选择了第几集
				positionOut = position;
				String videoId = listFuclass.get(position).id;
				Log.e("id===", videoId);
				getSrc(videoId);
			}
		});

		// Back in portrait leaves the activity. In landscape it restores the 250dp portrait
		// player, detaches and dismisses the controller window, and shows the tap overlay again.
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					finish();
				} else {
					full(false);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							PxToDp.dip2px(context, 250));
					ryPlayVideo.setLayoutParams(layoutParams);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					mVideoView.setMediaController(null);
					mediaController.setmClickListener(null);
					mediaController.mWindow.dismiss();

					ryShowController.setVisibility(View.VISIBLE);
					mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);

					// The pause ad is destroyed on leaving fullscreen. MyPauseAndPlayListener
					// reloads it on the next resume.
					adZanting.destroy();

				}

			}
		});

		// positionOut is advanced only when a next lesson exists, so the index stays within the
		// list.
		tvNextClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (positionOut == listFuclass.size() - 1) {
					ToastUtil.showToast("你已经看完本册所有课程啦,真棒！");
				} else {

					positionOut += 1;

					boolean isLook = false;

					// The preference read is wrapped so an exception just leaves isLook false.
					try {
						isLook = SharedPreferenceUtil.getBoolean(SupperTeacherApplication.getContext(),
								"isLook" + listFuclass.get(positionOut).id);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (isLook) {
						adapter.notifyDataSetChanged();
						SharedPreferenceUtil.saveBoolean(SupperTeacherApplication.getContext(),
								"isLook" + listFuclass.get(positionOut).id, false);
					}

					ToastUtil.showToast("视频君再努力加载，等等哒！");

					tvCurrentClass.setText("正在播放：" + listFuclass.get(positionOut).name);

					if (positionOut == listFuclass.size() - 1) {
						tvNextClass.setText("你已经看完本册所有课程啦,真棒！");
					} else {
						tvNextClass.setText("下一课：" + listFuclass.get(positionOut + 1).name);
					}

					mCurrentTime.setText("");
					mEndTime.setText("");
					mProgress.setProgress(0);
					mProgressBar.setVisibility(View.VISIBLE);
					mLoadRate.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(0);
					mLoadRate.setText("0%");
					mVideoView.setVisibility(View.INVISIBLE);
					mPauseButton.setImageResource(R.drawable.mediacontroller_pause);

					incControll.setVisibility(View.GONE);
					imgBack.setVisibility(View.GONE);
					mVideoView.stopPlayback();

					String videoId = listFuclass.get(positionOut).id;
					Log.e("id===", videoId);
					getSrc(videoId);
				}

			}
		});

	}

	/**
	 * width and height start at 0, so the check always applies the 600 by 500 defaults.
	 */
	private void loadAd() {
		int width = 0;
		int height = 0;

		if (width <= 0 || height <= 0) {
			width = 600;
			height = 500;
		}
		reLayoutParams.width = width;
		reLayoutParams.height = height;

		// reLayoutParams here is whichever object onCreate assigned last: the 2000 by 2000 params
		// that hold relativeLayoutChaping, not the pause container's params.
		adZanting.loadAdForVideoApp(width, height);
	}

	/**
	 * Builds the pause-placement ad; its listener only logs state changes.
	 */
	private void createZanTingYeAd() {

		adZanting = new InterstitialAd(this, AdSize.InterstitialForVideoPausePlay, "");

		adZanting.setListener(new InterstitialAdListener() {

			public void onAdReady() {
				Log.i("ZanTingYe_AD", "onAdReady");
			}

			public void onAdPresent() {
				Log.i("ZanTingYe_AD", "onAdPresent");
			}

			public void onAdFailed(String reason) {
				Log.i("ZanTingYe_AD", "onAdFailed");
			}

			public void onAdDismissed() {
				Log.i("ZanTingYe_AD", "onAdDismissed");
			}

			public void onAdClick(InterstitialAd ad) {
				Log.i("ZanTingYe_AD", "onAdClick");
			}
		});
	}

	/**
	 * Adds or clears both the fullscreen and no-limits window flags, and hides or shows the
	 * in-layout top status bar to match.
	 */
	private void full(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			ryTopStatus.setVisibility(View.GONE);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			ryTopStatus.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * In portrait keys behave normally. In landscape any key restores the portrait layout and
	 * detaches the controller, and super is not called.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			return super.onKeyDown(keyCode, event);
		} else {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PxToDp.dip2px(context, 250));
			ryPlayVideo.setLayoutParams(layoutParams);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mVideoView.setMediaController(null);
			mediaController.setmClickListener(null);
			mediaController.mWindow.dismiss();

			ryShowController.setVisibility(View.VISIBLE);
			full(false);

			mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
			return false;
		}

	}

	/**
	 * Same request and parsing as the fetch in onCreate, for the lesson chosen by id. The callback
	 * makes the view visible again once the URI is set.
	 */
	private void getSrc(String id) {
		String path = "http://www.lessonhost.example/api/video/" + id + ".html";
		// 获取视频链接
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(path, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				VedioSrc vedioSrc = JsonUtil.parseJsonToBean(json, VedioSrc.class);

				path5 = vedioSrc.src;
				Log.i("paht5==", path5);
				uri = Uri.parse(path5);

				Log.e("uri====", String.valueOf(uri));
				mVideoView.setVideoURI(uri);
				showControll = true;
				showQianTieYe = false;
				mVideoView.setVisibility(View.VISIBLE);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				mProgressBar.setVisibility(View.GONE);
				mLoadRate.setVisibility(View.GONE);
				ToastUtil.showToast("视频加载失败，请检查网络后重试");
			}
		});

	}

	/**
	 * Current and next lesson titles from the intent, shown in the two labels.
	 */
	private String className = "";
	private String classNameNext = "";

	private String id = "";

	/**
	 * Replaces the popup ad's listener so the ad is shown full when it arrives, then starts
	 * loading.
	 */
	private void showAD() {
		getIAD().setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);
			}

			@Override
			public void onADReceive() {
				iad.show();
			}
		});
		iad.loadAD();
	}

	/**
	 * Called each second on the main thread. It returns 0 without changes if no player is attached
	 * or the user is dragging, so the bar does not fight the finger. Example: position 30000 of
	 * 120000 gives progress 250; buffer 40% gives secondary progress 400.
	 */
	private long setProgressOut() {
		if (mediaController.mPlayer == null || mediaController.mDragging) {
			return 0;
		}
		long position = mediaController.mPlayer.getCurrentPosition();
		long duration = mediaController.mPlayer.getDuration();
		if (mProgress != null) {
			if (duration > 0) {
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
			int percent = mediaController.mPlayer.getBufferPercentage();
			mProgress.setSecondaryProgress(percent * 10);
		}

		// Copies the duration into the controller so its own seek handling uses the same value.
		mediaController.mDuration = duration;
		if (mCurrentTime != null && mEndTime != null) {
			mCurrentTime.setText(StringUtils.generateTime(position));
			mEndTime.setText(StringUtils.generateTime(mediaController.mDuration));

		}
		if (mEndTime != null)
			mEndTime.setText(StringUtils.generateTime(mediaController.mDuration));
		if (mCurrentTime != null)
			mCurrentTime.setText(StringUtils.generateTime(position));
		return position;
	}

	/**
	 * Creates the popup ad on first use and returns the same instance afterwards.
	 */
	private InterstitialAD getIAD() {
		if (iad == null) {
			iad = new InterstitialAD(this, "YOUR_APP_ID", "YOUR_POS_ID");
		}

		return iad;
	}

	/**
	 * Loads the popup ad and shows it as a popup window once it is received.
	 */
	private void showAsPopup() {
		getIAD().setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);
			}

			@Override
			public void onADReceive() {
				iad.showAsPopupWindow();
			}
		});
		iad.loadAD();
	}

	/**
	 * Relies on iad having been created by an earlier getIAD call.
	 */
	private void closeAsPopup() {
		iad.closePopupWindow();
	}

	/**
	 * Loads an ad at once, and again after each dismissal, so a ready ad is usually available on
	 * the next pause.
	 */
	private void createBaiduChaping() {
		// 创建插屏广告
		interAd = new InterstitialAd(PlayVideo.this);
		interAd.setListener(new InterstitialAdListener() {

			@Override
			public void onAdReady() {
				// 广告已经准备好了，可以展现了
				Log.i("InterstitialAd", "onAdReady");
			}

			@Override
			public void onAdPresent() {
				// 广告展现出来了
				Log.i("InterstitialAd", "onAdPresent");
			}

			@Override
			public void onAdFailed(String reason) {
				// 广告展现失败了
				Log.i("InterstitialAd", "onAdFailed");
			}

			@Override
			public void onAdDismissed() {
				// 广告被关闭了
				Log.i("InterstitialAd", "onAdDismissed");
				interAd.loadAd(); // 关闭后再加载下一个广告,以便下次可以直接展现
			}

			@Override
			public void onAdClick(InterstitialAd ad) {
				// 广告被点击了
				Log.i("InterstitialAd", "onAdClick");
			}
		});
		interAd.loadAd(); // 加载一个广告
	}

	/**
	 * Called by the controller's fullscreen button. It switches between landscape with a stretched
	 * video and portrait with a 250dp scaled video, matching the current orientation.
	 */
	private class MyChangeScreenListener implements MediaController.ChangeScreenListener {

		@Override
		public void doChange() {
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
                ryPlayVideo.setLayoutParams(layoutParams);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                full(true);

                imgBack.setVisibility(View.GONE);
                mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_STRETCH, 0);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PxToDp.dip2px(context, 250));
                ryPlayVideo.setLayoutParams(layoutParams);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // In portrait the controller is detached and its window closed; the custom bar and
                // ryShowController take over.
                mVideoView.setMediaController(null);
                mediaController.setmClickListener(null);
                mediaController.mWindow.dismiss();

                ryShowController.setVisibility(View.VISIBLE);
                mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);

                imgBack.setVisibility(View.GONE);
                full(false);
            }

		}

	}

	/**
	 * Called by the controller's play/pause button. On pause it chooses between the pause ad and a
	 * popup ad, using the same random draw against bd as the custom button. On resume it destroys
	 * the shown pause ad and loads a new one.
	 */
	private class MyPauseAndPlayListener implements MediaController.doPaseAndPlayListener {

		@Override
		public void doPaseAndPlay() {
			if (mVideoView.isPlaying()) {

				mVideoView.pause();

				if (TextUtil.getRandomNum() < SupperTeacherApplication.bd) {
					if (adZanting.isAdReady()) {
						adZanting.showAdInParentForVideoApp(PlayVideo.this, relativeLayoutZanting);
					} else {
						loadAd();
					}
				} else {
					showAsPopup();
				}

			} else {

				mVideoView.start();
				if (adZanting != null) {
					adZanting.destroy();
					loadAd();

				}

			}

		}
	}

}
