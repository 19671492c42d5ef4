package pl.solsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pl.solsario.manager.SolsarioDialogManager;
import standin.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class SolsarioActivityTest {
	private TranslationServer server;
	private SolsarioActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TranslationServer.start();
		// SearchTask's background work runs at once; its result is posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void start() {
		activity = Robolectric.buildActivity(SolsarioActivity.class).setup().get();
	}

	private List<String> search(String q) {
		((EditText) activity.findViewById(R.id.search)).setText(q);
		activity.findViewById(R.id.q).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return rows();
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		TableLayout table = activity.findViewById(R.id.table);
		for (int i = 0; i < table.getChildCount(); i += 2) {
			TableRow row = (TableRow) table.getChildAt(i);
			rows.add(((TextView) row.getChildAt(0)).getText() + " | " + ((TextView) row.getChildAt(1)).getText());
		}
		return rows;
	}

	private String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void startsOnTheMainScreen() {
		start();
		EditText search = activity.findViewById(R.id.search);
		assertEquals("Type a word", search.getHint().toString());
		assertEquals("Italiano → English", ((Button) activity.findViewById(R.id.fromToButton)).getText().toString());
		// no speech recognizer is installed
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.speech).getVisibility());
	}

	@Test
	public void searchListsTheTranslations() {
		start();
		assertEquals(Arrays.asList("casa | house", "casa | house", "casa | home", "casa | household"), search("casa"));
		assertFalse(SolsarioDialogManager.getProgressDialog().isShowing());
		assertEquals(Arrays.asList("buon giorno | good morning"), search("buon giorno"));
	}

	@Test
	public void unknownWordShowsNoResults() {
		start();
		assertEquals(Arrays.asList(), search("xyzzy"));
		assertEquals("No results found.", alert());
	}

	@Test
	public void unreachableServiceSaysTheConnectionFailed() {
		start();
		server.stop();
		search("casa");
		assertEquals("Internet connection failed.", alert());
		assertEquals(0, rows().size());
	}

	@Test
	public void tableHoldsAtMostFiftyRows() throws Exception {
		start();
		JSONArray results = new JSONArray();
		for (int i = 0; i < 70; i++) {
			results.put(new JSONObject().put("pl", "casa").put("eng", "house " + i));
		}
		activity.new SearchTask().onPostExecute(results);
		assertEquals(50, rows().size());
	}
}
