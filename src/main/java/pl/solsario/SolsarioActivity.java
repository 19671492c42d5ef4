/*
 * Runs a translation search screen. A typed or spoken query goes to SearchTask, which creates a
 * SearchManager by class name on a background thread. It hands the returned JSON array to
 * buildTable on the UI thread, where each record becomes a table row. The translation direction is
 * stored in the LANGUAGE_PRON_LIST preference: the direction buttons flip it, setFromTo keeps the
 * button label in step, and SearchTask and speak read it on every use. onCreate sets prefs, rm,
 * tracker, width and the shared dialogs, which every later method relies on.
 */
package pl.solsario;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlTargeting;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.solsario.listener.SolsarioAdWhirlListener;
import pl.solsario.manager.LocaleManager;
import pl.solsario.manager.SolsarioDialogManager;
import pl.solsario.manager.SolsarioPlayerManager;
import pl.solsario.manager.ResourcesManager;
import pl.solsario.manager.SearchManager;
import pl.solsario.model.Translation;

public class SolsarioActivity extends Activity {

	private static final String SOLSARIO_ACTIVITY = "SolsarioActivity";
	/**
	 * Number of empty responses allowed before the "no results" alert is shown. With 1, the first
	 * null result from SearchTask triggers the alert. Subclasses can change the threshold by
	 * overriding getMaxSearch.
	 */
	public static final int MAX_SEARCHES = 1;
	
	/**
	 * Lets onActivityResult tell speech recognition results apart from other returning activities.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	private GoogleAnalyticsTracker tracker;
	private SolsarioPlayerManager ppManager;
	private ImageView clearButton;
	private Drawable emptyDrawable ;
	private SolsarioActivity activity; 
	private ResourcesManager rm;
	private SharedPreferences prefs;
	private ImageView speakButton;
	// screen width, set in onCreate and used to size the table columns
	private int width = 0;
	/**
	 * Counts null search results since the last search. It is reset in search() and again after
	 * the alert fires.
	 */
	protected AtomicInteger emptyResponses = new AtomicInteger(0);
	protected AtomicBoolean expended = new AtomicBoolean(false);
	private JSONArray results = null;
	/**
	 * Last submitted query text. onPostExecute sends it with analytics events, so search() sets it
	 * before starting the task.
	 */
	protected String searchQuery = null;

	protected int getMaxSearch() {
		return MAX_SEARCHES;
	}
	
	/**
	 * Shows the progress dialog, shrinks the input to one line, hides the keyboard and clears the
	 * old rows before starting the task, so the new results replace the previous ones. The
	 * progress dialog is hidden in onPostExecute, either on success or once the empty-response
	 * threshold is reached.
	 */
	protected void search() {
		SolsarioDialogManager.getProgressDialog().show();
		TextView text = (TextView) this.findViewById(R.id.search);
		text.setLines(1);
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
		searchQuery = text.getText().toString(); 
		TableLayout tl = (TableLayout) findViewById(R.id.table);
		tl.removeAllViewsInLayout();
		emptyResponses.set(0);
		
		// The second argument is the fully qualified SearchManager class that doInBackground
		// creates by reflection.
		new SearchTask().execute(searchQuery,
				"pl.solsario.manager.GoogleTranslateSearchManager");
	}

	/**
	 * Does nothing while the player is busy, so repeated taps do not overlap. With pronunciation
	 * code "en" the "from" text is spoken, otherwise the "to" text, and the same code is passed to
	 * the player as the language.
	 */
	private void speak(Translation t) {
		try {
			if (!ppManager.isPlaying()) {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				String langCode = pref.getString(
						SolsarioConstants.LANGUAGE_PRON_LIST, "en");
				String text = null;
				if ("en".equals(langCode)) {
					text = t.getFrom();
				} else {
					text = t.getTo();
				}

				ppManager.playText(text, langCode);
				Toast.makeText(this, "speaking: " + text,
						Toast.LENGTH_SHORT).show();
				tracker.trackEvent("Clicks", "TextToSpeach-"
						+ rm.getAppCode() + "-"
						+ SolsarioConstants.SOLSARIO_VERSION, text, 1);
			}
		} catch (Exception e) {
			// eat exception
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rm = ResourcesManager.getInstance(getResources());
		LocaleManager.bindLanguage(getBaseContext());
		setContentView(R.layout.main);
		activity = this;
		this.ppManager = new SolsarioPlayerManager();
		prefs =  PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// prefListener is a field initializer, so it already exists here. From now on, any
		// preference change calls reload.
		prefs.registerOnSharedPreferenceChangeListener(prefListener);
		// Needs both the inflated layout and prefs, which is why it comes after setContentView and
		// the prefs lookup.
		setFromTo();
		// Google Analytics
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(SolsarioConstants.GOOGLE_ANALYTICS_CODE, 20, this);
		tracker.trackPageView("/SolsarioActivityOnCreate");

		// Search, onPostExecute and buildTable reach these dialogs through static calls, so they
		// must exist before any search can run.
		SolsarioDialogManager.createAlertDialog(this);
		SolsarioDialogManager.createProgressDialog(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels. buildTable gives each text column width / 2 - 70, for example
		// 170 px per column on a 480 px screen.
		width = dm.widthPixels;

		ImageButton q = (ImageButton) findViewById(R.id.q);
		q.setOnClickListener(searchListener);
		
		Button fromToButton = (Button) findViewById(R.id.fromToButton);
		fromToButton.setOnClickListener(fromToClickListener);
		
		Button switchLanguagesB = (Button) findViewById(R.id.switchLanguages);
		// Both buttons share fromToClickListener, so either one flips the direction.
		switchLanguagesB.setOnClickListener(fromToClickListener);

		setupSearchInput();
		
		// Get a handle to the AdWhirl layout and show it
		try {
			// A failure anywhere in the ad setup is only logged, and the rest of the screen still
			// works.
			AdWhirlTargeting.setTestMode(false);
			AdWhirlLayout adWhirlLayout = (AdWhirlLayout) findViewById(R.id.adwhirl_layout);
			adWhirlLayout.setAdWhirlInterface(new SolsarioAdWhirlListener());
			RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			adWhirlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			adWhirlLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.e(SOLSARIO_ACTIVITY,"Unable to create AdWhirlLayout", e);
		}
		
	}

	/**
	 * Wires the search box: a clear button, a speech button offered only when a recognizer is
	 * installed, and a text watcher that swaps the two buttons and changes the line count.
	 */
	public void setupSearchInput() {
		final EditText searchInput = (EditText) findViewById(R.id.search);
		emptyDrawable = getResources().getDrawable(R.drawable.clear);
		emptyDrawable.setBounds(0, 0, emptyDrawable.getIntrinsicWidth(),
				emptyDrawable.getIntrinsicHeight());
		searchInput.setCompoundDrawables(null,null,emptyDrawable,null);
		
		this.speakButton = (ImageView) this.findViewById(R.id.speech);
		this.clearButton = (ImageView) this.findViewById(R.id.clear);
		// Setting empty text also fires the watcher's empty branch. This handler sets the same
		// button state directly.
		this.clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchInput.setText("");	
				speakButton.setEnabled(true);
				speakButton.setVisibility(View.VISIBLE);
				clearButton.setEnabled(false);
				clearButton.setVisibility(View.INVISIBLE);
			}
		});
		
		// Tapping the field expands it to four lines. search() shrinks it back to one.
		searchInput.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				searchInput.setLines(4);
			}
		});
		
		
				
		// Check to see if a recognition activity is present
		PackageManager pm = getPackageManager();
		// If no installed activity handles ACTION_RECOGNIZE_SPEECH, the speak button is hidden and
		// disabled and gets no listener.
		List<ResolveInfo> activities = pm.queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0) {
			//Listen to voice
			speakButton.setOnClickListener(speechListener);
		} else { // Disable the button if recognition is not present
			speakButton.setEnabled(false);
			speakButton.setVisibility(View.INVISIBLE);
		}
		
		searchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence cs, int s, int b, int c) {			
				// Non-empty text puts the clear button in place of the speak button and uses four
				// lines. Empty text brings back the speak button and one line.
				if(cs.length() > 0) {
					speakButton.setEnabled(false);
					speakButton.setVisibility(View.INVISIBLE);
					clearButton.setEnabled(true);
					clearButton.setVisibility(View.VISIBLE);
					searchInput.setLines(4);
				} else {
					speakButton.setEnabled(true);
					speakButton.setVisibility(View.VISIBLE);
					clearButton.setEnabled(false);
					clearButton.setVisibility(View.INVISIBLE);	
					searchInput.setLines(1);
				}
			}
			

			@Override
			public void beforeTextChanged(
					CharSequence cs, int i, int j, int k) {
				
			}
		
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		
	}


	
	/**
	 * Labels the direction button from the stored pronunciation code, which defaults to "en": "en"
	 * selects fromto[1] and any other code selects fromto[0]. The array needs at least two
	 * entries.
	 */
	public void setFromTo() {
		String langCode = prefs.getString(SolsarioConstants.LANGUAGE_PRON_LIST, "en");
		Button b = (Button) findViewById(R.id.fromToButton);
		CharSequence[] fromto = getResources().getTextArray(R.array.fromto);
		if (langCode.equals("en")) {
			b.setText(fromto[1]);
		} else {
			b.setText(fromto[0]);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.solsario_menu, menu);
		return true;
	}

	/**
	 * Every menu item opens the preferences screen. Changes made there reach this activity through
	 * prefListener.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent settingsActivity = new Intent(getBaseContext(),
				SolsarioPreferenceActivity.class);
		startActivityForResult(settingsActivity, SolsarioConstants.PREF_DONE_CODE);
		return true;
	}

	/**
	 * Its parameters are the query and the manager class name. No progress is published.
	 */
	protected class SearchTask extends AsyncTask<String, JSONArray, JSONArray> {
		@Override
		protected JSONArray doInBackground(String... params) {
			String query = params[0];
			String className = params[1];
			JSONArray array = null;
			try {
				// The class is loaded by name, so it must be a SearchManager with a public
				// no-argument constructor. Any failure here, lookup or search alike, is logged with
				// the class name and returns null. onPostExecute counts that as an empty
				// response.
				SearchManager sm = (SearchManager) Class.forName(className)
				.newInstance();
				String langCode = prefs.getString(
						SolsarioConstants.LANGUAGE_PRON_LIST, "en");
				// The target is the stored code, and the source is the other of the app's two
				// languages. If the stored code is the second language, the source is the first
				// language; otherwise the source is the second language.
				String to = langCode;
				String from = null;
				if (rm.isSecondLang(to)) {
					from = rm.getFirstLang();
				} else {
					from = rm.getSecondLang();
				}
				array = sm.search(query, from,to);
			} catch (Exception e) {
				Log.e(SOLSARIO_ACTIVITY, "className " + className, e);
			}
			return array;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			// A non-null result adds rows to the table that search() has already cleared, then
			// hides the progress dialog.
			if (result != null ) {
				buildTable(result);
				tracker.trackEvent("Clicks", "ServerResponse-" + rm.getAppCode()
						+ "-" + SolsarioConstants.SOLSARIO_VERSION, searchQuery, 1);
				SolsarioDialogManager.getProgressDialog().hide();
			 } else {
				 // report no results only once every search has come back empty
				 emptyResponses.addAndGet(1);
				 // getMaxSearch is called on the activity, so a subclass override applies. With
				 // MAX_SEARCHES 1, the first null result makes the count 1 >= 1, which shows the
				 // alert and resets the count to 0.
				 if (emptyResponses.get() >= activity.getMaxSearch()) {
					 tracker.trackEvent("Clicks", "EmptyResults-" + rm.getAppCode()
								+ "-" + SolsarioConstants.SOLSARIO_VERSION, searchQuery, 1);
					 TableLayout tl = (TableLayout) findViewById(R.id.table);
					 tl.removeAllViewsInLayout();
					 SolsarioDialogManager.showAlertDialog();
					 emptyResponses.set(0);
					 SolsarioDialogManager.getProgressDialog().hide();
				 }
			 }

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// No dialog ids are handled here. Dialogs come from SolsarioDialogManager instead.
		return null;
	}

	// Starts a search
	private View.OnClickListener searchListener = new View.OnClickListener() {
		public void onClick(View v) {
			search();
		}
	};

	// Reloads the view when preferences change
	private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		public void onSharedPreferenceChanged(
				SharedPreferences prefs, String key) {
			reload();
		}
	};
	
	// Speaks the translation attached to the clicked view
	private View.OnClickListener voiceListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Only the speaker icons made by buildTable carry a Translation tag.
			speak((Translation)v.getTag());
		}
	};

	// Starts voice recognition
	private View.OnClickListener speechListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(
					RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
		}
	};

	// Shares the clicked text
	private View.OnClickListener shareListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The view is a text cell from buildTable. The shared text is a fixed link prefix, the
			// second_lang_code string, a newline and the cell's text.
			final TextView tv = (TextView) v;
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			if (tv.getText() != null) {
				share.putExtra(
						Intent.EXTRA_TEXT,
						"http://share.example/app-"
								+ activity
										.getString(R.string.second_lang_code)
								+ " \n" + tv.getText());
				startActivity(Intent.createChooser(share, "Share Translation"));
			}
		}
	};

	// Switches the translation direction
	private View.OnClickListener fromToClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Toggles between the first two entries of languagesValues. If the stored code equals
			// entry 0, entry 1 is written; otherwise entry 0 is written, so any other value resets
			// to entry 0. The commit also fires prefListener, which refreshes the label as well.
			String langCode = prefs.getString(SolsarioConstants.LANGUAGE_PRON_LIST, "en");
			CharSequence[] langCodes = getResources().getTextArray(R.array.languagesValues);
			String newCode = null;
			if (langCode.equals(langCodes[0])) {
				newCode = langCodes[1].toString();
			} else {
				newCode = langCodes[0].toString();
			}
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString(SolsarioConstants.LANGUAGE_PRON_LIST, newCode);
			prefsEditor.commit();
			setFromTo();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check which request we're responding to
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
			// Make sure the request was successful
			if (resultCode == RESULT_OK) {
				try {
					// Only the first match is used as the query. A missing intent or an empty list
					// throws, is logged, and leaves the search box unchanged.
					ArrayList<String> matches = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					TextView text = (TextView) this.findViewById(R.id.search);
					text.setText(matches.get(0));
					search();
				} catch (Exception e) {
					Log.e(SOLSARIO_ACTIVITY, "Unable to access service");
				}
			}
		}
	}
		
	
	@Override
	public void onStart() {
		super.onStart();
		// Rebuilds the table from results whenever that field holds an array.
		if (results != null) {
			buildTable(results);
		}
	}
	
	
	/**
	 * Adds min(MAX_RESULTS, length) rows, so 120 records give 50 rows and 7 records give 7. Every
	 * record needs "pl" and "eng" strings. A missing key shows the alert and stops the loop,
	 * keeping the rows already added.
	 */
	private synchronized void buildTable(JSONArray results) {
		TableLayout tl = (TableLayout) findViewById(R.id.table);
		final int maxResults = SolsarioConstants.MAX_RESULTS > results.length() ? results.length() : SolsarioConstants.MAX_RESULTS; 
		for (int i = 0; i < maxResults; i++) {
			try {
				JSONObject rec = results.getJSONObject(i);
				String pl1 = rec.getString("pl");
				String eng = rec.getString("eng");
				TableRow tr = new TableRow(this);
				// Row ids start at 100, so row i gets the id 100 + i.
				tr.setId(100 + i);
				tr.setBackgroundColor(Color.WHITE);
				tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				TextView plTv = new TextView(this);
				plTv.setWidth(width / 2 - 70);
				plTv.setGravity(android.view.Gravity.CENTER_VERTICAL);
				plTv.setText(pl1);
				plTv.setTextColor(Color.BLACK);
				plTv.setPadding(5, 10, 5, 10);
				plTv.setText(pl1);
				plTv.setOnClickListener(shareListener);
				// The tag holds the same text. shareListener reads the cell's text, not this tag.
				plTv.setTag(pl1);
				plTv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				tr.addView(plTv);
				TextView enTv = new TextView(this);
				enTv.setGravity(android.view.Gravity.CENTER_VERTICAL);
				enTv.setWidth(width / 2 - 70);
				enTv.setText(eng);
				enTv.setOnClickListener(shareListener);
				enTv.setTextColor(Color.BLACK);
				enTv.setPadding(5, 10, 5, 10);
				enTv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				tr.addView(enTv);
				// Checked for each row. When it is on, the row gets a 40x35 speaker icon tagged
				// with Translation(pl, eng) for speak, followed by a narrow filler cell.
				boolean voiceActive = prefs.getBoolean("voiceActive", false);
				if (voiceActive) {
					ImageView b = new ImageView(this);
					b.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
					b.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					b.setTag(new Translation(pl1, eng));
					b.setOnClickListener(voiceListener);
					TableRow.LayoutParams lp = new TableRow.LayoutParams(40, 35);
					lp.setMargins(0, 5, 0, 0);
					b.setLayoutParams(lp);
					tr.addView(b);
					TextView empty = new TextView(this);
					empty.setWidth(5);
					empty.setText("  ");
					empty.setTextColor(Color.BLACK);
					empty.setPadding(5, 0, 5, 0);
					empty.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.FILL_PARENT,
							TableRow.LayoutParams.WRAP_CONTENT));
					tr.addView(empty);
				}

				if (i % 2 == 0) {
					tr.setBackgroundColor(Color.WHITE);
				}
				tl.addView(tr);
				// Each row is followed by a 1 px grey line.
				tl.addView(createSpacer(this));
			} catch (JSONException e) {
				SolsarioDialogManager.showAlertDialog("Solsario Error", SolsarioConstants.DEFAULT_MESSAGE);
				break;
			}
		}
	}

	/**
	 * Helper function to create a horizontal spacer (line) to add between
	 * elements in a TableLayout
	 * 
	 * @return a view to be used as a spacer
	 */
	private static View createSpacer(Context activity) {
		View spacer = new View(activity);
		spacer.setMinimumHeight(1);
		spacer.setBackgroundColor(Color.argb(200, 226, 226, 226));
		return spacer;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the tracker started in onCreate.
		tracker.stop();
	}

	//called on preference change
	public void reload() {
		// Only the direction label is refreshed. The shown results and any running search are left
		// as they are.
		setFromTo();
	}

}
