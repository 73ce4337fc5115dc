/*
 * Adds a click handler to each name row. A tap copies the whole lesson list into
 * SupperTeacherApplication.listFuclass and starts PlayVideo with the tapped lesson's id and name,
 * the next lesson's name and the row's position.
 */
package com.zalvelin.chaojilaoshia.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalvelin.chaojilaoshia.activity.MainActivity;
import com.zalvelin.chaojilaoshia.activity.PlayVideo;
import com.zalvelin.chaojilaoshia.beans.Specific;
import com.zalvelin.chaojilaoshia.global.SupperTeacherApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The lessons of a subject. Tapping one opens PlayVideo with the lessons as its playlist.
 */
public class SpecificAdapter extends FullClassAdapter {

	public SpecificAdapter(List<Specific> specificList, MainActivity context) {
		setData(specificList);
		setContext(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new list is stored, so later adds or removes on this adapter's list do not
				// change the player's playlist.
				SupperTeacherApplication.listFuclass = new ArrayList<Specific>(data);
				Intent intent = new Intent(context, PlayVideo.class);
				intent.putExtra("id", data.get(position).id);
				intent.putExtra("name", data.get(position).name);
				// The last row has no next lesson, so it sends an empty string; with three
				// lessons, position 2 fails 2 < 2 and gets "".
				intent.putExtra("next", position < data.size() - 1 ? data.get(position + 1).name : "");
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
