package pl.solsario;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolsarioActivityTest {

	@Test
	public void startsOnTheMainScreen() {
		SolsarioActivity activity = Robolectric.buildActivity(SolsarioActivity.class).setup().get();
		EditText search = activity.findViewById(R.id.search);
		assertEquals("Type a word", search.getHint().toString());
		assertEquals("Italiano → English", ((Button) activity.findViewById(R.id.fromToButton)).getText().toString());
		// no speech recognizer is installed
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.speech).getVisibility());
	}
}
