/*
 * Checks the search screen as the launcher starts it: the field spinner, the about page opened
 * from the menu, the quit confirmation from both Back and the menu, and the intent to the system
 * language settings. Dialog button clicks may queue work, so the main looper is idled before
 * checking whether the activity is finishing.
 */
package cynetro.medref3.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1, 9, 10 and 12: the search screen, its menu, the Back key and the language settings. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
	@Test
	public void launchShowsTheSearchScreenOnTheNameField() throws Exception {
		medref3 screen = (medref3) Start.launch();
		String[] labels = screen.getResources().getStringArray(R.array.fieldnames);
		Spinner fields = screen.findViewById(R.id.Spinner01);
		// The spinner holds the 17 fieldnames labels in order and starts on position 1. The list
		// has no adapter until a search or show-all.
		assertEquals(17, fields.getCount());
		assertEquals(labels[16], fields.getItemAtPosition(16));
		assertEquals(labels[1], fields.getSelectedItem());
		assertNull(((ListView) screen.findViewById(R.id.ListView1)).getAdapter());
	}

	@Test
	public void aboutShowsVersionAndEveryUpdateHeaderInOrder() throws Exception {
		medref3 screen = (medref3) Start.launch();
		// Menu item 1 is expected to open about, and item 2 to ask whether to quit.
		shadowOf(screen).clickMenuItem(1);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		about page = Robolectric.buildActivity(about.class, intent).setup().get();
		String text = ((TextView) page.findViewById(R.id.TextView3)).getText().toString();
		assertTrue(text.startsWith(page.getString(R.string.about) + page.getString(R.string.update_title) + "5.1"));
		int[] headers = {R.string.update_details_header51, R.string.update_details_header5,
				R.string.update_details_header4, R.string.update_details_header3,
				R.string.update_details_header2, R.string.update_details_header1};
		int at = 0;
		// Each header must appear, followed by a newline, after the previous match. Moving past
		// each match enforces the order from newest to oldest.
		for (int header : headers) {
			int next = text.indexOf(page.getString(header) + "\n", at);
			assertTrue(page.getString(header), next >= at);
			at = next + 1;
		}
	}

	@Test
	public void exitAsksFirstThenConfirmFinishesAndCancelStays() throws Exception {
		medref3 screen = (medref3) Start.launch();
		// Both the down and the up event are sent, so the dialog is expected whether Back is
		// handled on key down or key up.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());

		shadowOf(screen).clickMenuItem(2);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.confirmquit), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void settingBtnOpensTheLanguageSettings() throws Exception {
		medref3 screen = (medref3) Start.launch();
		screen.settingBtn();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// Only the component's package and class are checked, not whether that screen exists.
		assertEquals("com.android.settings.LanguageSettings", intent.getComponent().getClassName());
		assertEquals("com.android.settings", intent.getComponent().getPackageName());
	}
}
