/*
 * Launches the app the way a home screen would, by resolving the launcher activity from the
 * manifest and starting it under Robolectric. It then waits until the wrapper layout is visible.
 * After that it writes the text of every visible TextView in the window to target/screen.txt and
 * draws the whole window into target/screen.png. NATIVE graphics mode is what makes the drawn
 * bitmap hold real rendered pixels.
 */
package com.talvevik.cpzs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动应用（README 的启动命令，不在平常的测试里）：像宿主那样打开清单里的启动界面，
 * 把屏幕上的文字写到 target/screen.txt，截图存到 target/screen.png。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The intent is built from the activity that declares MAIN/LAUNCHER; if there is none the
		// call returns null and the next line fails with a NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume and makes the window visible, so the view tree is
		// attached and laid out before its size is read.
		final Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		until(() -> activity.findViewById(R.id.layout_wrapAll).getVisibility() == View.VISIBLE);

		View screen = activity.getWindow().getDecorView();
		PrintWriter out = new PrintWriter("target/screen.txt", "UTF-8");
		print(screen, out);
		out.close();
		// The bitmap takes the decor view's laid-out size; a width or height of zero would make
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream png = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
	}

	/**
	 * Walks depth-first in child order, so lines come out in layout order. A view that is not
	 * VISIBLE is skipped together with its whole subtree. Empty texts print no line, and
	 * subclasses of TextView such as buttons print their labels too.
	 */
	private static void print(View view, PrintWriter out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
