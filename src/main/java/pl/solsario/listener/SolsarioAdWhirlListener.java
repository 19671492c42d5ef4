/*
 * Receives AdWhirl's generic callback and only writes an error-level log entry for it.
 */
package pl.solsario.listener;

import android.util.Log;

import com.adwhirl.AdWhirlLayout;

public class SolsarioAdWhirlListener implements AdWhirlLayout.AdWhirlInterface {

	@Override
	public void adWhirlGeneric() {
		Log.e("AdWhirl SDK", "In adWhirlGeneric()");
	}
}
