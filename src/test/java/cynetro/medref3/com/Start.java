/*
 * Launches the app as the system would: it asks the package manager for the launch intent of
 * package cynetro.medref3.com, then returns that activity fully set up. The other tests start from
 * launch.
 */
package cynetro.medref3.com;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the launcher activity of the manifest, under Robolectric, and
 * prints what its search screen shows. The plain test run skips it: run `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** The activity that the manifest names as MAIN / LAUNCHER, created, started and shown. */
	static Activity launch() throws ClassNotFoundException {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cynetro.medref3.com");
		// A missing launch intent makes getComponent throw NullPointerException. asSubclass throws
		// ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible, so the views exist and are
		// attached before any findViewById.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity screen = launch();
		System.out.println("started " + screen.getClass().getName() + ": " + screen.getTitle());
		System.out.println("field: " + ((Spinner) screen.findViewById(R.id.Spinner01)).getSelectedItem());
		System.out.println("buttons: " + ((Button) screen.findViewById(R.id.searchButton)).getText()
				+ " | " + ((Button) screen.findViewById(R.id.showall)).getText());
	}
}
