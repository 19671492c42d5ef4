/*
 * Drives the main activity under Robolectric against the local TranslationServer, which each test
 * starts and stops. A test builds the activity with start(), types into the search field, clicks
 * the search button and idles the main looper so SearchTask's posted result fills the table.
 * Helpers then read the rows, the alert text, the direction button or the share intent. The
 * AsyncTask executor runs work inline, so every search has finished its background part before the
 * looper is idled.
 */
package pl.solsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.speech.RecognizerIntent;
import android.view.Menu;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import pl.solsario.manager.SolsarioDialogManager;
import standin.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class SolsarioActivityTest {
	private TranslationServer server;
	private SolsarioActivity activity;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh server on port 80; tearDown must stop it, or the next test's bind
		// to the same port fails.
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

	/**
	 * Returns the table as it stands after this search. The table is read after idling, so any
	 * alert raised by the search is already showing.
	 */
	private List<String> search(String q) {
		((EditText) activity.findViewById(R.id.search)).setText(q);
		activity.findViewById(R.id.q).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return rows();
	}

	private TableRow row(int i) {
		// The table holds two children per result, so result i is child 2*i; rows() steps by two
		// for the same reason.
		return (TableRow) ((TableLayout) activity.findViewById(R.id.table)).getChildAt(2 * i);
	}

	private String direction() {
		return ((Button) activity.findViewById(R.id.fromToButton)).getText().toString();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Consumes the next started activity, so each tap must be followed by exactly one call. The
	 * share arrives wrapped in a chooser whose EXTRA_INTENT is the plain-text send.
	 */
	private String shared() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		TableLayout table = activity.findViewById(R.id.table);
		for (int i = 0; i < table.getChildCount(); i += 2) {
			TableRow row = (TableRow) table.getChildAt(i);
			// Only the first two cells are read, so a speaker icon in a third cell doesn't change
			// the text, which looks like "casa | house".
			rows.add(((TextView) row.getChildAt(0)).getText() + " | " + ((TextView) row.getChildAt(1)).getText());
		}
		return rows;
	}

	private String alert() {
		// SolsarioDialogManager keeps a single alert, so this reads the text that alert was last
		// shown with.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void startsOnTheMainScreen() {
		start();
		EditText search = activity.findViewById(R.id.search);
		assertEquals("Type a word", search.getHint().toString());
		// With no preference stored, the direction runs from the first language to the second.
		assertEquals("Italiano → English", ((Button) activity.findViewById(R.id.fromToButton)).getText().toString());
		// no speech recognizer is installed
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.speech).getVisibility());
	}

	@Test
	public void searchListsTheTranslations() {
		start();
		// House appears twice because the server's reply lists it both as the main translation and
		// first in the dictionary list. A phrase such as "buon giorno" gives only its main
		// translation, and the second search replaces the first search's rows.
		assertEquals(Arrays.asList("casa | house", "casa | house", "casa | home", "casa | household"), search("casa"));
		assertFalse(SolsarioDialogManager.getProgressDialog().isShowing());
		assertEquals(Arrays.asList("buon giorno | good morning"), search("buon giorno"));
	}

	@Test
	public void unknownWordShowsNoResults() {
		start();
		// An unknown word leaves the table empty and shows the default no-results text.
		assertEquals(Arrays.asList(), search("xyzzy"));
		assertEquals("No results found.", alert());
	}

	@Test
	public void unreachableServiceSaysTheConnectionFailed() {
		start();
		// Stopping the server makes the request fail. That must give the connection-failure text,
		// not the default no-results one, and leave no rows.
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
		// Calls onPostExecute directly with 70 made-up results, so the cap is checked without the
		// server; only 50 become rows.
		activity.new SearchTask().onPostExecute(results);
		assertEquals(50, rows().size());
	}

	@Test
	public void directionSwitchesTheSearch() {
		start();
		activity.findViewById(R.id.fromToButton).performClick();
		assertEquals("English → Italiano", direction());
		// In the English to Italian direction, "house" maps back to casa. It is listed twice for
		// the same main-plus-dictionary reason as the Italian search.
		assertEquals(Arrays.asList("house | casa", "house | casa"), search("house"));
		// switchLanguages flips the same direction as fromToButton, so one click returns to
		// Italiano → English.
		activity.findViewById(R.id.switchLanguages).performClick();
		assertEquals("Italiano → English", direction());
	}

	@Test
	public void clearEmptiesTheField() {
		start();
		EditText search = activity.findViewById(R.id.search);
		View speech = activity.findViewById(R.id.speech);
		View clear = activity.findViewById(R.id.clear);
		search.setText("casa");
		// Non-empty text shows the clear button and hides the speech button; clearing the field
		// swaps them back.
		assertEquals(View.VISIBLE, clear.getVisibility());
		assertEquals(View.INVISIBLE, speech.getVisibility());
		clear.performClick();
		assertEquals("", search.getText().toString());
		assertEquals(View.INVISIBLE, clear.getVisibility());
		assertEquals(View.VISIBLE, speech.getVisibility());
	}

	@Test
	public void voiceInputSearchesTheTopMatch() {
		// The recognizer is registered before start(), so the activity finds one when it sets up
		// the screen; without it the speech button stays hidden.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "speech.example";
		recognizer.activityInfo.name = "speech.example.Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		start();
		activity.findViewById(R.id.speech).performClick();
		Intent recognize = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
		Intent matches = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("gatto", "gatti")));
		// Of the two matches only the first, gatto, is searched. Its rows show cat twice for the
		// main-plus-dictionary reason.
		shadowOf(activity).receiveResult(recognize, Activity.RESULT_OK, matches);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("gatto | cat", "gatto | cat", "gatto | tomcat"), rows());
	}

	@Test
	public void tappingAResultSharesIt() {
		start();
		search("casa");
		row(0).getChildAt(0).performClick();
		// The shared text is a fixed link, a space, a newline and the tapped cell's text; each
		// cell shares only its own text.
		assertEquals("http://share.example/app-it \ncasa", shared());
		row(0).getChildAt(1).performClick();
		assertEquals("http://share.example/app-it \nhouse", shared());
	}

	@Test
	public void speakerIconPlaysTheRow() {
		start();
		search("casa");
		// Without the voiceActive preference a row has only its two text cells. The speaker
		// becomes a third cell once it is on, which needs a new search to rebuild the rows.
		assertEquals(2, row(0).getChildCount());
		prefs().edit().putBoolean("voiceActive", true).commit();
		// ShadowMediaPlayer needs media info for the exact data source, so this URL must match
		// what playText builds for the row; otherwise the shadow player has nothing to prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://translate.google.com/translate_tts?tl=en&q=casa"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		search("casa");
		View speaker = row(0).getChildAt(2);
		speaker.performClick();
		assertEquals("speaking: casa", ShadowToast.getTextOfLatestToast());
		// a tap while it plays is ignored
		speaker.performClick();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void menuOpensThePreferences() {
		start();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Selecting play_pause starts the settings; that intent is then used to build a real
		// SolsarioPreferenceActivity.
		activity.onOptionsItemSelected(menu.findItem(R.id.play_pause));
		Intent settings = shadowOf(activity).getNextStartedActivity();
		PreferenceScreen screen = Robolectric.buildActivity(SolsarioPreferenceActivity.class, settings)
				.setup().get().getPreferenceScreen();
		assertEquals(3, screen.getPreferenceCount());
		((ListPreference) screen.findPreference(SolsarioConstants.LANGUAGE_PRON_LIST)).setValue("it");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("English → Italiano", direction());
	}

	@Test
	public void interfaceLanguageFollowsThePreference() {
		// Written before start(), since the locale is applied while the activity is created; "it"
		// gives the Italian hint.
		prefs().edit().putString(SolsarioConstants.LANGUAGE_LIST, "it").commit();
		start();
		assertEquals("Scrivi una parola", ((EditText) activity.findViewById(R.id.search)).getHint().toString());
	}
}
