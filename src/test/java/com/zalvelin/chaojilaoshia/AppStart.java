/*
 * Runs the home screen end to end under Robolectric with native graphics. It starts the local
 * lesson server and sets up MainActivity, then waits until every subject row is laid out and has
 * its picture. It then prints each row's title and draws the whole window into a PNG. The server
 * is stopped in finally, so a failed wait does not leave it running.
 */
package com.zalvelin.chaojilaoshia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalvelin.chaojilaoshia.activity.MainActivity;

import java.io.FileOutputStream;

import lessonserver.LessonServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: the lesson server stand-in on stubs/data, then MainActivity under
 * Robolectric. Prints the rows of the home screen and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		HttpServer server = LessonServer.start();
		try {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			ListView subjects = (ListView) activity.findViewById(R.id.lv_subject);
			// Host.waitFor idles the main looper between checks so callbacks posted to it can run.
			// A child count equal to the adapter count means every row is laid out.
			Host.waitFor(() -> subjects.getAdapter() != null
					&& subjects.getChildCount() == subjects.getAdapter().getCount());
			Host.waitFor(() -> {
				for (int i = 0; i < subjects.getChildCount(); i++)
					if (((ImageView) subjects.getChildAt(i).findViewById(R.id.iv_child)).getDrawable() == null)
						return false;
				return true;
			});
			for (int i = 0; i < subjects.getChildCount(); i++)
				System.out.println("row " + i + ": "
						+ ((TextView) subjects.getChildAt(i).findViewById(R.id.tv_child)).getText());
			View root = activity.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size, which is known only after the waits
			// have let layout happen.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: target/screenshot.png");
		} finally {
			server.stop(0);
		}
	}
}
