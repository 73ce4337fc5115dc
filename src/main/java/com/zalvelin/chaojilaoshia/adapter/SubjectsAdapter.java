/*
 * Fills a list of subject rows, each showing an alias and a picture loaded through ImageLoader,
 * and turns a tap on a row into a request for that subject's finer subjects. On success the body
 * is parsed into Specific items, stored in the application-wide specificList, and shown in the
 * specific list view while the subject list and grid are hidden. The application-wide catalogs
 * field is set to 2 on a tap and reset to 1 if the request fails. setNotifyDataSetChanged rebuilds
 * the finer-subject adapter from the stored list when none exists yet.
 */
package com.zalvelin.chaojilaoshia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvelin.chaojilaoshia.R;
import com.zalvelin.chaojilaoshia.activity.MainActivity;
import com.zalvelin.chaojilaoshia.beans.Specific;
import com.zalvelin.chaojilaoshia.beans.Subjects;
import com.zalvelin.chaojilaoshia.global.ImageLoaderOptions;
import com.zalvelin.chaojilaoshia.global.SupperTeacherApplication;
import com.zalvelin.chaojilaoshia.util.JsonUtil;
import com.zalvelin.chaojilaoshia.util.ToastUtil;

import java.util.List;

import org.apache.http.Header;

public class SubjectsAdapter extends BaseAdapter {

	private List<Subjects.Data> subjectsList;
	private AsyncHttpClient asyncHttpClient;
	private ListView lv_subject;
	private GridView gv_soures;
	private ScrollView sv_grade;
	private ListView specific_listview;
	private MainActivity context;
	private TextView tv_title_name1;
	private List<Specific> specificList;
	/**
	 * Stays null until the first successful response; setNotifyDataSetChanged checks for that.
	 */
	private SpecificAdapter specificAdapter;

	public SubjectsAdapter(List<Subjects.Data> subjectsList,
			AsyncHttpClient asyncHttpClient, ListView specific_listview,
			ListView lv_subject, GridView gv_soures, ScrollView sv_grade,
			MainActivity context, TextView tv_title_name1) {
		this.subjectsList = subjectsList;
		this.asyncHttpClient = asyncHttpClient;
		this.lv_subject = lv_subject;
		this.gv_soures = gv_soures;
		this.sv_grade = sv_grade;
		this.specific_listview = specific_listview;
		this.context = context;
		this.tv_title_name1 = tv_title_name1;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than a NullPointerException.
		return subjectsList == null ? 0 : subjectsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled row is refilled in place.
		if (convertView == null) {
			convertView = View.inflate(SupperTeacherApplication.getContext(),
					R.layout.item_main_child, null);
		}

		// The holder is cached in the view's tag, so findViewById runs once per inflated row.
		SubjectsHolder holder = SubjectsHolder.getHolder(convertView);
		// 设置数据
		holder.tv_child.setText(subjectsList.get(position).alias);
		ImageLoader.getInstance().displayImage(subjectsList.get(position).pic,
				holder.iv_child, ImageLoaderOptions.list_options);

		// The listener is replaced on every bind, so a recycled row requests the subject at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the request completes, so it already reads 2 while the request is in
				// flight.
				SupperTeacherApplication.catalogs = 2;
				// 通过id请求数据 数据包括每个科目下的细致科目
				asyncHttpClient.get(
						"http://courses.example/api/kc/" + subjectsList.get(position).id
								+ ".html", new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
								// 处理获取到的数据
								processingData(responseBody);
								// 导航栏显示
								tv_title_name1.setVisibility(View.VISIBLE);
								// An alias "Math" makes the title read "·Math".
								tv_title_name1.setText("·"
										+ subjectsList.get(position).alias);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								// The subject list still shows, so the level goes back to it.
								SupperTeacherApplication.catalogs = 1;
								ToastUtil.showToast("加载失败，请检查网络后重试");
							}
						});
			}
		});
		return convertView;
	}

	// 处理获取到的数据
	private void processingData(byte[] responseBody) {
		// The String(byte[]) constructor decodes with the platform default charset.
		String json = new String(responseBody);
		// The TypeToken subclass carries the generic type List<Specific> for the parser.
		specificList =JsonUtil.parseJsonToList(json,
				new TypeToken<List<Specific>>() {
				}.getType());
		// Kept application-wide so setNotifyDataSetChanged can rebuild the adapter from it later.
		SupperTeacherApplication.specificList = specificList;
		// 显示细致科目的listview 隐藏科目的listview和课件的gridview
		specific_listview.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the hidden views' layout space, unlike GONE.
		lv_subject.setVisibility(View.INVISIBLE);
		gv_soures.setVisibility(View.INVISIBLE);

		// 细致科目的listview设置适配器
		specificAdapter = new SpecificAdapter(specificList, context);
		specific_listview.setAdapter(specificAdapter);
	}

	// ViewHodler的封装
	static class SubjectsHolder {
		TextView tv_child;
		ImageView iv_child;

		public SubjectsHolder(View view) {
			tv_child = (TextView) view.findViewById(R.id.tv_child);
			iv_child = (ImageView) view.findViewById(R.id.iv_child);
		}

		/**
		 * The first call creates a holder and stores it as the tag; later calls return the stored
		 * holder.
		 */
		public static SubjectsHolder getHolder(View view) {
			Object tag = view.getTag();
			SubjectsHolder holder = null;
			if (tag == null) {
				holder = new SubjectsHolder(view);
			} else {
				holder = (SubjectsHolder) tag;
			}
			view.setTag(holder);
			return holder;
		}
	}

	// 没有适配器时用全局保存的细致科目创建适配器, 然后刷新
	public void setNotifyDataSetChanged() {
		// Before any request succeeds, the adapter is built from whatever list the
		// application-wide field holds.
		if (specificAdapter == null) {
			specificAdapter = new SpecificAdapter(
					SupperTeacherApplication.specificList, context);
			specific_listview.setAdapter(specificAdapter);
			specificAdapter.notifyDataSetChanged();
		}
		if (specificAdapter != null) {
			specificAdapter.notifyDataSetChanged();
		}
	}
}
