/*
 * Keeps state shared between screens in static fields, so a value one activity writes is seen by
 * the next. On startup it stores the application context for code that has none and sets up the
 * image loader with default settings.
 */
package com.zalvelin.chaojilaoshia.global;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvelin.chaojilaoshia.beans.Specific;

import java.util.ArrayList;
import java.util.List;

public class SupperTeacherApplication extends Application {

	/**
	 * Filled in onCreate, so getContext returns null until the application has been created.
	 */
	private static Context context;

	// 播放页的课程列表
	public static ArrayList<Specific> listFuclass = new ArrayList<Specific>();
	// 当前科目的细致科目
	public static List<Specific> specificList;
	// 1: 科目列表, 2: 某科目的细致科目
	public static int catalogs = 1;
	// 暂停时走百度广告的比例(满100)
	public static int bd = 50;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	public static Context getContext() {
		return context;
	}
}
