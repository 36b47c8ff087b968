/*
 * Launches ImagePagerActivity from the URLs and position given as system properties, waits for the
 * current page's bitmap and reports it. The start, idleUntil and shownImage helpers are shared
 * with the other test classes, which start activities and wait on background work the same way.
 */
package com.PELBETRA.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.PELBETRA.wallpaper.extendable.AdConfig;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the pager as the launching screen does and prints what it shows; not in the default test
 * run: mvn test -Dtest=LaunchScreen -Dimages=URL,URL -Dposition=N
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {

	@Test
	public void launch() {
		// An unset images property splits to one empty string, so the pager still gets a
		// one-element array.
		String[] urls = System.getProperty("images", "").split(",");
		// Integer.getInteger falls back to 0 when position is unset or not a number.
		ImagePagerActivity activity = start(new AdConfig(), Integer.getInteger("position", 0), urls).get();
		// The result is ignored: after 10 seconds launch still prints, reporting no image.
		idleUntil(() -> shownImage(activity) != null);
		Bitmap shown = shownImage(activity);
		// A bitmap pixel-equal to the launcher icon counts as no image shown.
		Bitmap placeholder = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
		System.out.println("pages: " + activity.pager.getAdapter().getCount());
		System.out.println("current page: " + activity.pager.getCurrentItem() + " " + urls[activity.pager.getCurrentItem()]);
		System.out.println("image shown: " + (shown == null || shown.sameAs(placeholder) ? "no"
				: "yes, " + shown.getWidth() + "x" + shown.getHeight()));
	}

	/**
	 * The extra keys must match the ones ImagePagerActivity reads, and the AdConfig travels as a
	 * Serializable extra; setup takes the activity through create, start, resume and visible
	 * before returning.
	 */
	static ActivityController<ImagePagerActivity> start(AdConfig config, int position, String... urls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
				.putExtra("com.nostra13.example.universalimageloader.IMAGES", urls)
				.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position)
				.putExtra("config", config);
		return Robolectric.buildActivity(ImagePagerActivity.class, intent).setup();
	}

	/** Runs the main looper, 50 ms of its clock a step, until the condition holds, for 10 seconds at most. */
	public static boolean idleUntil(BooleanSupplier condition) {
		// Wall time bounds the loop because the looper clock moves only when idleFor moves it; the
		// 20 ms sleep gives loader and HTTP threads real time between steps.
		long end = System.currentTimeMillis() + 10000;
		do {
			// Advances the paused main looper 50 ms and runs every message due by then, including
			// delayed ones.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure.
				return false;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** The bitmap on the page that the pager shows now, or null while it loads. */
	static Bitmap shownImage(ImagePagerActivity activity) {
		for (int i = 0; i < activity.pager.getChildCount(); i++) {
			View page = activity.pager.getChildAt(i);
			// The shown page is the child whose left edge equals the pager's scroll offset: with
			// 480 px pages, page 1 has left 480 and is shown when scrollX is 480.
			if (page.getLeft() == activity.pager.getScrollX()) {
				Drawable drawable = ((ImageView) page.findViewById(R.id.image)).getDrawable();
				// Also null while the image view holds a drawable that is not a bitmap.
				return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
			}
		}
		return null;
	}
}
