/*
 * Reads the chosen interface language from the default shared preferences and applies it to the
 * context's resources, so later string lookups use that language. When nothing is stored, the
 * default_lang_code string is used.
 */
package pl.solsario.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

import pl.solsario.R;
import pl.solsario.SolsarioConstants;

public class LocaleManager {

	/**
	 * Applies the languageList preference as the locale of the context's resources.
	 */
	public static void bindLanguage(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String langCode = prefs.getString(SolsarioConstants.LANGUAGE_LIST,
				context.getString(R.string.default_lang_code));
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		// Setting config.locale alone changes nothing until updateConfiguration applies it, and
		// text already on screen is not reloaded.
		config.locale = new Locale(langCode);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
