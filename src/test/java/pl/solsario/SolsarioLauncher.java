package pl.solsario;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host, and prints what the main screen shows:
 * mvn -q test -Dtest=SolsarioLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class SolsarioLauncher {

	@Test
	public void start() {
		SolsarioActivity activity = Robolectric.buildActivity(SolsarioActivity.class).setup().get();
		System.out.println("Direction: " + ((Button) activity.findViewById(R.id.fromToButton)).getText());
		System.out.println("Search field: " + ((EditText) activity.findViewById(R.id.search)).getHint());
	}
}
