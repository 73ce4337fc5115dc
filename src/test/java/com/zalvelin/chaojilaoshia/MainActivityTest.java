/*
 * Tests the home screen against the lesson server, started once for the class. Each test resets
 * catalogs to 1, builds MainActivity, waits for the subject adapter and lays out its rows. It then
 * clicks through subjects and lessons and checks views, the started intent and the shared statics.
 * Because catalogs and listFuclass are static, the reset keeps one test's level from leaking into
 * the next.
 */
package com.zalvelin.chaojilaoshia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvelin.chaojilaoshia.activity.MainActivity;
import com.zalvelin.chaojilaoshia.activity.PlayVideo;
import com.zalvelin.chaojilaoshia.global.SupperTeacherApplication;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@ClassRule
	public static ExternalResource server = Host.lessonServer();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ListView subjects;
	private ListView lessons;
	private TextView title;

	@Before
	public void open() throws Exception {
		SupperTeacherApplication.catalogs = 1;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		subjects = (ListView) activity.findViewById(R.id.lv_subject);
		lessons = (ListView) activity.findViewById(R.id.specific_listview);
		title = (TextView) activity.findViewById(R.id.tv_title_name1);
		Host.waitFor(() -> subjects.getAdapter() != null);
		// populateItems lays out the rows so that getChildAt can return them and they can be
		// clicked.
		shadowOf(subjects).populateItems();
	}

	private void openSubject(int row) throws Exception {
		subjects.getChildAt(row).performClick();
		// The wait ends when the lessons list turns visible, and its rows are then laid out.
		Host.waitFor(() -> lessons.getVisibility() == View.VISIBLE);
		shadowOf(lessons).populateItems();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void homeListsTheServersSubjects() {
		assertEquals(3, subjects.getChildCount());
		assertEquals("数学", text(subjects.getChildAt(0), R.id.tv_child));
		assertEquals("英语", text(subjects.getChildAt(2), R.id.tv_child));
	}

	@Test
	public void subjectShowsItsLessonsAndBackReturnsToTheSubjects() throws Exception {
		openSubject(1);
		assertEquals(3, lessons.getChildCount());
		assertEquals("拼音", ((TextView) lessons.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		// The title shows the subject's name after a middle dot, and the subject list is
		// INVISIBLE, not GONE, while lessons show.
		assertEquals("·语文", title.getText().toString());
		assertEquals(View.INVISIBLE, subjects.getVisibility());

		// This first press is consumed by onKeyDown, which returns to the subjects and resets
		// catalogs to 1, so the activity keeps running.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, subjects.getVisibility());
		assertEquals(View.GONE, lessons.getVisibility());
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(1, SupperTeacherApplication.catalogs);
		assertFalse(activity.isFinishing());

		// On the subject list the back key leaves as usual.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A full down and up pair is sent because the default back handling finishes the activity
		// on the key's release.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lessonOpensThePlayerWithItsPlaylist() throws Exception {
		openSubject(0);
		lessons.getChildAt(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayVideo.class.getName(), intent.getComponent().getClassName());
		// Row 1 of the first subject is lesson 102, so next is row 2's name and position is 1.
		assertEquals("102", intent.getStringExtra("id"));
		assertEquals("减法", intent.getStringExtra("name"));
		assertEquals("乘法", intent.getStringExtra("next"));
		assertEquals(1, intent.getIntExtra("position", -1));
		// The stored playlist holds all three of the subject's lessons, not just those from the
		// tapped one on.
		assertEquals(3, SupperTeacherApplication.listFuclass.size());
		assertEquals("103", SupperTeacherApplication.listFuclass.get(2).id);

		// The last lesson has no next one.
		lessons.getChildAt(2).performClick();
		assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra("next"));
	}

	@Test
	public void returnFromThePlayerRefreshesTheLessons() throws Exception {
		openSubject(0);
		// A one-element array lets the anonymous observer set a flag the test reads afterwards.
		final boolean[] changed = { false };
		lessons.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		// Passing through restart runs onRestart with catalogs at 2, which must notify the lessons
		// adapter's observers.
		controller.pause().stop().restart().resume();
		assertTrue(changed[0]);
	}
}
