/*
 * Keeps one progress dialog and one error alert in static fields, so the create methods must run
 * with the screen's context before the get and show methods are used. A later create replaces the
 * earlier dialog. A message set from the search's worker thread is picked up and cleared by the
 * next no-argument showAlertDialog(), which otherwise falls back to the no-results text read in
 * createAlertDialog.
 */
package pl.solsario.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import pl.solsario.R;

/**
 * Holds the progress dialog and the alert dialog of the main screen.
 */
public class SolsarioDialogManager {
	private static ProgressDialog progressDialog;
	private static AlertDialog alertDialog;
	private static String defaultMessage;
	// Set on the search's background thread; read when the alert shows.
	private static volatile String message;

	public static void createProgressDialog(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.searching));
	}

	public static ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public static void createAlertDialog(Context context) {
		defaultMessage = context.getString(R.string.no_results_found);
		alertDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.solsario_error)
				.setMessage(defaultMessage)
				.setPositiveButton(android.R.string.ok, null).create();
	}

	/**
	 * Keeps the text for the next showAlertDialog().
	 */
	public static void setMessage(String message) {
		SolsarioDialogManager.message = message;
	}

	/**
	 * Shows the text last set, or the default text; the text after it is the default again.
	 */
	public static void showAlertDialog() {
		String text = message;
		// Clearing before showing makes a set message apply to one alert only. For example, a
		// connection-failure text from one search won't reappear on the next search's no-results
		// alert.
		message = null;
		showAlertDialog(null, text != null ? text : defaultMessage);
	}

	public static void showAlertDialog(String title, String message) {
		// A null title keeps the dialog's current title. Because the dialog is reused, a title set
		// here stays on later alerts.
		if (title != null) {
			alertDialog.setTitle(title);
		}
		alertDialog.setMessage(message);
		alertDialog.show();
	}
}
