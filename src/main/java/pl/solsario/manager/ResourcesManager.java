/*
 * Lazily created singleton that reads the app code and the two language codes from string
 * resources. getInstance(Resources) must run before any getter, because the no-argument
 * getInstance leaves resources null and the getters would then throw a NullPointerException.
 */
package pl.solsario.manager;

import android.content.res.Resources;

import pl.solsario.R;

/**
 * Gives the language codes of the application from its resources.
 */
public class ResourcesManager {
	private static ResourcesManager instance;
	private Resources resources;

	/**
	 * Sets the resources that the shared instance reads.
	 */
	public static ResourcesManager getInstance(Resources resources) {
		// Every call replaces the resources for all callers, since they all share the one
		// instance.
		getInstance().resources = resources;
		return instance;
	}

	public static ResourcesManager getInstance() {
		if( instance == null ){
			instance = new ResourcesManager();
		}
		return instance;
	}

	private ResourcesManager() {};

	public String getAppCode() {
		return resources.getString(R.string.app_code);
	}

	public String getFirstLang() {
		return resources.getString(R.string.first_lang_code);
	}

	public String getSecondLang() {
		return resources.getString(R.string.second_lang_code);
	}

	/**
	 * Calls equals on the resource string, so a null code gives false rather than throwing.
	 */
	public boolean isSecondLang(String code) {
		return getSecondLang().equals(code);
	}
}
