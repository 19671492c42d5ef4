/*
 * Shows the settings screen built from the preferences XML resource; PreferenceActivity keeps the
 * chosen values in the default shared preferences.
 */
package pl.solsario;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SolsarioPreferenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
