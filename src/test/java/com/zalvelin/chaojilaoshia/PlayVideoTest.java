/*
 * Tests the player screen against the lesson server. Each test stores a three-lesson playlist in
 * SupperTeacherApplication.listFuclass, opens PlayVideo with an intent like the lesson list's,
 * waits for the first lesson to play, and closes the activity afterwards. Tests drive the player
 * by clicks, synthetic touches, seek bar listener calls and direct onInfo calls. They advance the
 * paused main looper by fixed times to reach timed ticks and hides, and switch screen qualifiers
 * to mimic rotation.
 */
package com.zalvelin.chaojilaoshia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvelin.chaojilaoshia.activity.PlayVideo;
import com.zalvelin.chaojilaoshia.beans.Specific;
import com.zalvelin.chaojilaoshia.global.SupperTeacherApplication;
import com.zalvelin.chaojilaoshia.util.SharedPreferenceUtil;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
	/**
	 * Text that the next-lesson view and the toast show at the end of the playlist.
	 */
	private static final String LAST = "你已经看完本册所有课程啦,真棒！";
	/**
	 * Toast text shown when a lesson's source cannot be loaded.
	 */
	private static final String FAILED = "视频加载失败，请检查网络后重试";
	@ClassRule
	public static ExternalResource server = Host.lessonServer();
	private ActivityController<PlayVideo> controller;
	private PlayVideo activity;
	private VideoView video;
	private MediaController mediaController;
	private AudioManager audio;

	// Opens the player as the lesson list does, on lessons 101 (10:00), 102 (01:30) and 103.
	private void open(String id) {
		// Lessons are built from id:name pairs split at the colon. The intent always names 加法 and
		// 减法 at position 0, whatever id is passed, so only the id differs between opens.
		ArrayList<Specific> lessons = new ArrayList<Specific>();
		for (String lesson : new String[] { "101:加法", "102:减法", "103:乘法" }) {
			Specific specific = new Specific();
			specific.id = lesson.split(":")[0];
			specific.name = lesson.split(":")[1];
			lessons.add(specific);
		}
		SupperTeacherApplication.listFuclass = lessons;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideo.class).putExtra("id", id)
				.putExtra("name", "加法").putExtra("next", "减法").putExtra("position", 0);
		controller = Robolectric.buildActivity(PlayVideo.class, intent).setup();
		activity = controller.get();
		video = (VideoView) activity.findViewById(R.id.surface_view);
		// The media controller is read by field name through reflection, so renaming that field
		// breaks these tests.
		mediaController = ReflectionHelpers.getField(activity, "mediaController");
		audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
	}

	@Before
	public void openFirstLesson() throws Exception {
		open("101");
		Host.waitFor(() -> video.isPlaying());
	}

	@After
	public void close() {
		// Pauses, stops and destroys the current activity. Tests that call this themselves then
		// open another player, which the @After call closes.
		controller.pause().stop().destroy();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void idle(long millis) {
		// Moves the paused main looper's clock forward by the given time and runs whatever falls
		// due, which is how tests reach ticks and delayed hides.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// Waits for the player's once-a-second tick to show this time.
	private void waitForTick(String current) throws Exception {
		Host.waitFor(() -> text(R.id.mediacontroller_time_current).equals(current));
	}

	private void touch(int action, long downTime, long time, float x, float y) {
		// Builds each event with metaState 0 and sends it through the activity, so its gesture
		// handling sees a real touch.
		activity.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
	}

	private void swipe(float dx, float dy) {
		// A swipe is a down at (200, 150), one move by dx and dy, and an up, each 10 ms apart. The
		// second of idle that follows lets any delayed hide run.
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, 200, 150);
		touch(MotionEvent.ACTION_MOVE, t, t + 10, 200 + dx, 150 + dy);
		touch(MotionEvent.ACTION_UP, t, t + 20, 200 + dx, 150 + dy);
		idle(1000);
	}

	private void enterFullscreen() {
		// The click requests the orientation; the landscape configuration itself is applied by
		// setting the qualifier and sending a configuration change.
		view(R.id.mediacontroller_full_screen).performClick();
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
	}

	private void assertLeftFullscreen() {
		// Checks the signs of the portrait layout: requested orientation, closed controller
		// window, visible top bars and no fullscreen window flag. It then restores portrait
		// qualifiers for the next step.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertFalse(mediaController.mWindow.isShowing());
		assertEquals(View.VISIBLE, view(R.id.ry_showcontroller).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.ry_top_statuo).getVisibility());
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
	}

	@Test
	public void playsTheStreamAndTheTickMovesTheBarAndTimes() throws Exception {
		// Lesson 101 lasts 600000 ms, shown as 10:00. Once it is prepared, the spinner is gone and
		// the load rate reads 100%.
		assertEquals(600000, video.getDuration());
		assertEquals(View.GONE, view(R.id.probar).getVisibility());
		assertEquals("100%", text(R.id.load_rate));
		idle(30000);
		waitForTick("00:30");
		assertEquals("10:00", text(R.id.mediacontroller_time_total));
		// The bar is scaled to 1000, so 30000 of 600000 ms gives 50, the same scale that maps
		// progress 500 to 300000 in the drag test.
		assertEquals(50, ((SeekBar) view(R.id.mediacontroller_seekbar)).getProgress());
	}

	@Test
	public void pauseHoldsThePositionAndPlayResumes() throws Exception {
		SupperTeacherApplication.bd = 0;
		ImageView button = (ImageView) view(R.id.mediacontroller_play_pause);
		idle(5000);
		button.performClick();
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.mediacontroller_play, shadowOf(button.getDrawable()).getCreatedFromResId());
		// With bd at 0 every pause goes to the popup ad, which the stand-in never serves.
		assertEquals(1, ShadowLog.getLogsForTag("AD_DEMO").size());
		idle(5000);
		// The position stays at 5000 ms through five paused seconds.
		assertEquals(5000, video.getCurrentPosition());
		button.performClick();
		assertTrue(video.isPlaying());
		assertEquals(R.drawable.mediacontroller_pause, shadowOf(button.getDrawable()).getCreatedFromResId());

		// In fullscreen the controller's own button pauses and plays.
		enterFullscreen();
		// The play/pause button is the first child of the controller's first child, and index 4 is
		// its fullscreen toggle, so these tests rely on the controller's layout order.
		View controllerPlayPause = ((ViewGroup) mediaController.getChildAt(0)).getChildAt(0);
		controllerPlayPause.performClick();
		assertFalse(video.isPlaying());
		controllerPlayPause.performClick();
		assertTrue(video.isPlaying());
	}

	@Test
	public void draggingTheBarSeeks() throws Exception {
		SeekBar bar = (SeekBar) view(R.id.mediacontroller_seekbar);
		// Waiting for the first tick and the controller's duration first makes the drag map
		// progress against the full 600000 ms.
		waitForTick("00:00");
		Host.waitFor(() -> mediaController.mDuration == 600000);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		assertTrue(mediaController.mDragging);
		bar.setProgress(500);
		listener.onProgressChanged(bar, 500, true);
		listener.onStopTrackingTouch(bar);
		// Progress 500 of 1000 on a 600000 ms lesson seeks to 300000 ms, shown at once as 05:00; a
		// second later the tick moves on to 05:01.
		assertEquals(300000, video.getCurrentPosition());
		assertEquals("05:00", text(R.id.mediacontroller_time_current));
		idle(1000);
		waitForTick("05:01");
	}

	@Test
	public void playlistSwitchesLessonAndNextLessonAdvancesToTheLast() throws Exception {
		ListView list = (ListView) view(R.id.lv_full_class);
		shadowOf(list).populateItems();
		// The watched flag for 102 is set first, so the test can see that picking the lesson
		// clears it.
		SharedPreferenceUtil.saveBoolean(activity, "isLook102", true);
		// performItemClick sends the row, its position and its id to the list's item listener; row
		// 1 switches to lesson 102.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertFalse(SharedPreferenceUtil.getBoolean(activity, "isLook102"));
		assertEquals("视频君再努力加载，等等哒！", ShadowToast.getTextOfLatestToast());
		assertEquals("正在播放：减法", text(R.id.tv_current_class));
		assertEquals("下一课：乘法", text(R.id.tv_next_class));
		assertEquals(View.VISIBLE, view(R.id.probar).getVisibility());
		// Lesson 102 lasts 90500 ms, so seeing that duration shows the new source has replaced the
		// old one.
		Host.waitFor(() -> video.getDuration() == 90500 && video.isPlaying());

		// Tapping the next-lesson text moves on to 103. On the last lesson a tap stays put and
		// shows LAST as a toast.
		view(R.id.tv_next_class).performClick();
		assertEquals("正在播放：乘法", text(R.id.tv_current_class));
		assertEquals(LAST, text(R.id.tv_next_class));
		Host.waitFor(() -> video.getDuration() == 600000);
		view(R.id.tv_next_class).performClick();
		assertEquals(LAST, ShadowToast.getTextOfLatestToast());
		assertEquals("正在播放：乘法", text(R.id.tv_current_class));

		// Picking the last lesson from the list says so too.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(LAST, text(R.id.tv_next_class));
	}

	@Test
	public void fullscreenEntersAndLeavesEachWay() throws Exception {
		enterFullscreen();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(View.GONE, view(R.id.ry_showcontroller).getVisibility());
		assertEquals(View.GONE, view(R.id.ry_top_statuo).getVisibility());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view(R.id.rl_play_video).getLayoutParams().height);
		// A tap on the video shows the controller over it.
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, 200, 150);
		// A down and an up at the same point 10 ms apart, with no move between them, make the tap.
		touch(MotionEvent.ACTION_UP, t, t + 10, 200, 150);
		assertTrue(mediaController.mWindow.isShowing());

		// The controller's toggle leaves fullscreen.
		((ViewGroup) mediaController.getChildAt(0)).getChildAt(4).performClick();
		assertLeftFullscreen();

		enterFullscreen();
		// The back image, and below it the back key, both leave fullscreen without finishing the
		// activity.
		view(R.id.img_back).performClick();
		assertLeftFullscreen();
		assertFalse(activity.isFinishing());

		enterFullscreen();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertLeftFullscreen();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void swipesSeekByThreeSecondsWithinTheirLimits() throws Exception {
		enterFullscreen();
		video.pause();
		video.seekTo(60000);
		// A 50 px horizontal swipe seeks by 3000 ms: left from 60000 gives 57000, with the
		// backward icon and the time shown as position over total.
		swipe(-50, 0);
		assertEquals(57000, video.getCurrentPosition());
		assertEquals(R.drawable.souhu_player_backward,
				shadowOf(((ImageView) view(R.id.gesture_iv_progress)).getDrawable()).getCreatedFromResId());
		assertEquals("00:57/10:00", text(R.id.geture_tv_progress_time));
		swipe(50, 0);
		assertEquals(60000, video.getCurrentPosition());
		// Near the start a rewind stops at 3 s, near the end a forward goes to 10 s before it.
		video.seekTo(2000);
		swipe(-50, 0);
		assertEquals(3000, video.getCurrentPosition());
		video.seekTo(585000);
		swipe(50, 0);
		// 585000 plus 3000 would be 588000, yet the result is 590000, 10 s before the 600000 ms
		// end.
		assertEquals(590000, video.getCurrentPosition());
	}

	@Test
	public void swipesStepTheVolumeAndShowItsShare() throws Exception {
		enterFullscreen();
		// The maximum comes from the audio shadow's stream settings, so the expected share is
		// computed from it. 200 / max uses integer division, so a maximum of 15 would expect 13%.
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		swipe(0, -50);
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(200 / max + "%", text(R.id.geture_tv_volume_percentage));
		swipe(0, 50);
		swipe(0, 50);
		// Two steps down from 2 reach 0, which shows 0% and the silent icon; a third step stays at
		// 0.
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("0%", text(R.id.geture_tv_volume_percentage));
		assertEquals(R.drawable.souhu_player_silence,
				shadowOf(((ImageView) view(R.id.gesture_iv_player_volume)).getDrawable()).getCreatedFromResId());
		swipe(0, 50);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		swipe(0, -50);
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("100%", text(R.id.geture_tv_volume_percentage));
	}

	@Test
	public void doubleTapCyclesTheLayoutAndOverlaysHideAfterTheLift() throws Exception {
		enterFullscreen();
		long t = SystemClock.uptimeMillis();
		// Two taps 150 ms apart form a double tap, which switches the video to its original-size
		// layout.
		touch(MotionEvent.ACTION_DOWN, t, t, 200, 150);
		touch(MotionEvent.ACTION_UP, t, t + 50, 200, 150);
		touch(MotionEvent.ACTION_DOWN, t + 150, t + 150, 200, 150);
		touch(MotionEvent.ACTION_UP, t + 150, t + 200, 200, 150);
		assertEquals(VideoView.VIDEO_LAYOUT_ORIGIN, (int) ReflectionHelpers.getField(video, "mVideoLayout"));

		t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, 200, 150);
		// A 50 px left move shows the progress overlay, which is still visible 499 ms after the
		// lift and gone at 500.
		touch(MotionEvent.ACTION_MOVE, t, t + 10, 150, 150);
		touch(MotionEvent.ACTION_UP, t, t + 20, 150, 150);
		assertEquals(View.VISIBLE, view(R.id.gesture_progress_layout).getVisibility());
		idle(499);
		assertEquals(View.VISIBLE, view(R.id.gesture_progress_layout).getVisibility());
		idle(1);
		assertEquals(View.GONE, view(R.id.gesture_progress_layout).getVisibility());
	}

	@Test
	public void videoTapTogglesControlsOnceAStreamHasArrivedAndBackCloses() throws Exception {
		// In portrait, taps on the video area toggle the controls and the back image once a stream
		// has arrived.
		View tapArea = view(R.id.ry_showcontroller);
		tapArea.performClick();
		assertEquals(View.VISIBLE, view(R.id.inc_controll).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.img_back).getVisibility());
		tapArea.performClick();
		assertEquals(View.GONE, view(R.id.inc_controll).getVisibility());

		view(R.id.img_back).performClick();
		assertTrue(activity.isFinishing());
		// Closes this player before a second one is opened on a lesson that has no stream.
		close();

		// A lesson without a stream leaves the controls hidden.
		open("999");
		idle(1000);
		view(R.id.ry_showcontroller).performClick();
		assertEquals(View.GONE, view(R.id.inc_controll).getVisibility());
	}

	@Test
	public void aFailedSourceRequestHidesTheSpinnerAndSaysSo() throws Exception {
		// A lesson whose video the server lacks, picked from the playlist.
		SupperTeacherApplication.listFuclass.get(1).id = "998";
		ListView list = (ListView) view(R.id.lv_full_class);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The spinner hiding marks the end of the failed request; the rate text hides with it and
		// the FAILED toast shows.
		Host.waitFor(() -> view(R.id.probar).getVisibility() == View.GONE);
		assertEquals(View.GONE, view(R.id.load_rate).getVisibility());
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		close();

		// And one opened from the lesson list.
		open("999");
		Host.waitFor(() -> view(R.id.probar).getVisibility() == View.GONE);
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bufferingPausesAndItsEndPlays() {
		// onInfo is called directly with a null player to simulate the start and end of buffering.
		activity.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertFalse(video.isPlaying());
		assertEquals(View.VISIBLE, view(R.id.probar).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.load_rate).getVisibility());
		activity.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertTrue(video.isPlaying());
		assertEquals(View.GONE, view(R.id.probar).getVisibility());

		// A user's pause is not shown as buffering, but the end of buffering plays again.
		view(R.id.mediacontroller_play_pause).performClick();
		activity.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertEquals(View.GONE, view(R.id.probar).getVisibility());
		activity.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertTrue(video.isPlaying());
	}
}
