package pl.solsario.manager;

import org.json.JSONArray;

/**
 * A search service that SearchTask loads by class name; it needs a public no-argument
 * constructor.
 */
public interface SearchManager {

	/**
	 * Returns an array of {"pl": ..., "eng": ...} objects, or null when nothing is found.
	 */
	JSONArray search(String q, String from, String to);
}
