/*
 * Backs a list with one built-in simple_list_item_1 row per Specific, showing its name. Context
 * and data are given through setters before the list asks for rows, and getCount treats unset data
 * as empty. Subclasses reuse getView for the row and add behaviour on top.
 */
package com.zalvelin.chaojilaoshia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvelin.chaojilaoshia.beans.Specific;

import java.util.List;

/**
 * A row per lesson, showing its name.
 */
public class FullClassAdapter extends BaseAdapter {

	protected Context context;
	protected List<Specific> data;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setData(List<Specific> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of this built-in layout is a TextView, which is why the cast below holds; a
			// recycled row is reused as it is.
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(data.get(position).name);
		return convertView;
	}
}
