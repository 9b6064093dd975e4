/*
 * Checks the record picture and the full-screen picture by pixel colour and by view bounds.
 * Pictures are told apart by their centre colour. The first test compares the record's drawable
 * with a JPEG written as pic2.jpg, which the record screen is expected to show instead. The second
 * test taps the record picture, builds showpic from the intent it started, and dispatches
 * synthetic touches to that activity.
 */
package cynetro.medref3.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 7 and 8: the record picture and the full-screen picture that moves and scales. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {
	private static int centre(ImageView view) {
		// The cast requires a BitmapDrawable. Only the centre pixel is read, so borders do not
		// affect the result.
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static showcontent record(String id) {
		Intent intent = new Intent().putExtra("activityMain", id);
		return Robolectric.buildActivity(showcontent.class, intent).setup().get();
	}

	@Test
	public void recordShowsTheStoredPictureElseTheDrawable() throws Exception {
		assertEquals(Color.rgb(178, 34, 34), centre(record("2").findViewById(R.id.ImageView1)));

		// This directory must already exist here, since FileOutputStream creates no directories.
		File pics = new File(Environment.getExternalStorageDirectory(), "ChineseMedicine/pics");
		Bitmap blue = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(new File(pics, "pic2.jpg"))) {
			blue.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		int shown = centre(record("2").findViewById(R.id.ImageView1));
		// JPEG shifts colours slightly, so the check accepts a range rather than exact blue.
		assertTrue(Color.blue(shown) > 200 && Color.red(shown) < 50);
	}

	private static MotionEvent touch(int action, float... xy) {
		// The arguments are x, y pairs, one per pointer, with ids 0 to n-1. The first pair is
		// therefore getX(0) and the second getX(1).
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now. The rest are meta state, buttons, x and y
		// precision of 1, device, edge flags, source and flags.
		return MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void tappingThePictureOpensItFullScreenToMoveAndScale() throws Exception {
		showcontent record = record("5");
		record.findViewById(R.id.ImageView1).performClick();
		Intent intent = shadowOf(record).getNextStartedActivity();
		showpic full = Robolectric.buildActivity(showpic.class, intent).setup().get();
		MyImageView picture = (MyImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Color.rgb(128, 0, 128), centre(picture));
		int left = picture.getLeft(), top = picture.getTop(), width = picture.getWidth(), height = picture.getHeight();
		full.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		full.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120));
		assertEquals(left + 30, picture.getLeft());
		assertEquals(top + 20, picture.getTop());
		assertEquals(width, picture.getWidth());

		// The pointer index bits mark pointer 1 as the new finger, and the masked action is still
		// ACTION_POINTER_DOWN.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		full.dispatchTouchEvent(touch(secondDown, 100, 200, 200, 200));
		// The distance grows from 100 to 150, a ratio of 1.5, so each side grows by half, within 2
		// pixels for rounding. Moving back to 100 gives a ratio of 2/3 and about the first size.
		full.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 200, 230, 200));
		assertEquals(width * 3 / 2, picture.getWidth(), 2);
		assertEquals(height * 3 / 2, picture.getHeight(), 2);
		full.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200, 200, 200));
		assertEquals(width, picture.getWidth(), 2);
	}
}
