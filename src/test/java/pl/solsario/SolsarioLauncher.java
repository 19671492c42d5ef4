/*
 * Runs as a JUnit test so Robolectric can host the activity, prints the direction button and the
 * search hint, and returns there when no q property is given. With q, it types and submits the
 * word with the AsyncTask executor run inline, then idles the main looper so SearchTask's result
 * is posted into the table before the rows are read.
 */
package pl.solsario;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.TranslationServer;

/**
 * Starts the app under Robolectric, its host, and prints what the main screen shows:
 * mvn -q test -Dtest=SolsarioLauncher
 * With -Dq=word it then searches for the word through the stand-in server and prints the result
 * rows and any alert.
 */
@RunWith(RobolectricTestRunner.class)
public class SolsarioLauncher {

	@Test
	public void start() throws Exception {
		SolsarioActivity activity = Robolectric.buildActivity(SolsarioActivity.class).setup().get();
		System.out.println("Direction: " + ((Button) activity.findViewById(R.id.fromToButton)).getText());
		EditText search = activity.findViewById(R.id.search);
		System.out.println("Search field: " + search.getHint());
		String q = System.getProperty("q");
		if (q == null) {
			return;
		}
		// The server is started only when a word is given, since it binds port 80.
		TranslationServer server = TranslationServer.start();
		try {
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
			search.setText(q);
			activity.findViewById(R.id.q).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			server.stop();
		}
		TableLayout table = activity.findViewById(R.id.table);
		// Steps by two because each result takes two table children; only the first two cells of
		// each row are printed.
		for (int i = 0; i < table.getChildCount(); i += 2) {
			TableRow row = (TableRow) table.getChildAt(i);
			System.out.println(((TextView) row.getChildAt(0)).getText() + " | "
					+ ((TextView) row.getChildAt(1)).getText());
		}
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// An alert can be created without being shown, so only a showing one is printed.
		if (alert != null && alert.isShowing()) {
			System.out.println("Alert: " + shadowOf(alert).getMessage());
		}
	}
}
