/*
 * Starts the QuoteServers from the stubs directory and opens JMain as a visible Robolectric
 * activity. It then draws the window's decor view into an ARGB bitmap, saves it as
 * target/jmain.png, and walks the view tree to print the text of each visible TextView.
 */
package com.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.QuoteServers;

/**
 * The README's start command: starts the stand-ins, opens JMain under Robolectric, saves the screen
 * to target/jmain.png and prints the texts it shows. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		try {
			// A failure to bind is ignored, and the screen is still opened and drawn.
			QuoteServers.start(new File("stubs"));
		} catch (BindException e) {
			// already running
		}
		JMain main = Robolectric.buildActivity(JMain.class).setup().visible().get();
		View root = main.getWindow().getDecorView();
		// The bitmap is sized from the decor view after setup().visible() has laid it out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/jmain.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print(root);
	}

	private static void print(View view) {
		// A hidden view is skipped along with all its children, so text inside GONE or INVISIBLE
		// panels is not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out; Button and EditText extend TextView, so their labels and input
		// print too.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			// Children are visited depth first in child order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
