/*
 * Builds the home screen. On creation it finds the subject list, lesson list, grid, scroll view
 * and title, then fetches the subjects over HTTP. On success it parses the reply with JsonUtil and
 * hands the data and all those views to a SubjectsAdapter, which drives the switch into a
 * subject's lessons. The shared SupperTeacherApplication.catalogs flag records which level is
 * showing, with 2 meaning a subject's lessons. onRestart and onKeyDown both read that flag, and
 * the back key resets it to 1.
 */
package com.zalvelin.chaojilaoshia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalvelin.chaojilaoshia.R;
import com.zalvelin.chaojilaoshia.adapter.SubjectsAdapter;
import com.zalvelin.chaojilaoshia.beans.Subjects;
import com.zalvelin.chaojilaoshia.global.SupperTeacherApplication;
import com.zalvelin.chaojilaoshia.util.JsonUtil;
import com.zalvelin.chaojilaoshia.util.ToastUtil;

import org.apache.http.Header;

/**
 * 首页: 科目列表, 点击科目显示其细致科目
 */
public class MainActivity extends Activity {

	private ListView lv_subject;
	private GridView gv_soures;
	private ScrollView sv_grade;
	private ListView specific_listview;
	private TextView tv_title_name1;
	/**
	 * This one client makes the subject request here and is also handed to the adapter.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private SubjectsAdapter subjectsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		lv_subject = (ListView) findViewById(R.id.lv_subject);
		gv_soures = (GridView) findViewById(R.id.gv_soures);
		sv_grade = (ScrollView) findViewById(R.id.sv_grade);
		specific_listview = (ListView) findViewById(R.id.specific_listview);
		tv_title_name1 = (TextView) findViewById(R.id.tv_title_name1);

		// 获取科目列表
		asyncHttpClient.get("http://courses.example/api/km.html", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body arrives as raw bytes and is decoded with the platform default charset
				// before being mapped onto Subjects, whose data list feeds the adapter.
				Subjects subjects = JsonUtil.parseJsonToBean(new String(responseBody), Subjects.class);
				subjectsAdapter = new SubjectsAdapter(subjects.data, asyncHttpClient, specific_listview,
						lv_subject, gv_soures, sv_grade, MainActivity.this, tv_title_name1);
				// The adapter is set only when the reply arrives, so until then the subject list
				// is empty and subjectsAdapter stays null.
				lv_subject.setAdapter(subjectsAdapter);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.showToast("加载失败，请检查网络后重试");
			}
		});
	}

	// 从播放页返回时刷新细致科目
	@Override
	protected void onRestart() {
		super.onRestart();
		// The null check covers a restart before the subjects have loaded; a refresh is asked for
		// only while the lessons level is showing.
		if (SupperTeacherApplication.catalogs == 2 && subjectsAdapter != null) {
			subjectsAdapter.setNotifyDataSetChanged();
		}
	}

	// 在细致科目时, 返回键回到科目列表
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && SupperTeacherApplication.catalogs == 2) {
			lv_subject.setVisibility(View.VISIBLE);
			specific_listview.setVisibility(View.GONE);
			tv_title_name1.setVisibility(View.GONE);
			SupperTeacherApplication.catalogs = 1;
			// Returning true consumes the key, so the activity keeps running. On the subject level
			// the key falls through to the default handling, which closes the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
