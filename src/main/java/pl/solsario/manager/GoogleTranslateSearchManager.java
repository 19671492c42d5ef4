/*
 * Looks up translations of a word or phrase through the Google Translate URL and reshapes the
 * reply text into a JSON array of {"eng","pl"} objects. search builds the request from the query
 * and the two language codes, fetches it via RestClientService, then hands the raw text to
 * buildJsonArray. buildJsonArray walks every bracket-free run of the reply and keeps pieces that
 * pass isNumeric, isInFilter and an equality check against the query. Fetch and parse failures end
 * as a null array rather than an exception.
 */
package pl.solsario.manager;

import android.net.Uri;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.solsario.SolsarioConstants;
import pl.solsario.service.RestClientService;

public class GoogleTranslateSearchManager implements SearchManager {
	private static final String GOOGLE_TRANSLATE_SEARCH_MANAGER = "GoogleSearchManager";
	/**
	 * Matches each maximal run of characters containing no square brackets, so nested arrays in
	 * the reply are read as flat comma-separated chunks.
	 */
	private Pattern pattern = Pattern.compile("([^\\[\\]]+)");
	private ResourcesManager rm = ResourcesManager.getInstance();
	private String[] filters;

	public GoogleTranslateSearchManager() {
		// Built once per instance, so the language codes used for filtering are those
		// ResourcesManager reports when the manager is created.
		filters = new String[] { " , " , " verb " , " noun "," "+rm.getSecondLang()+" "," "+rm.getFirstLang()+" ", " ", "interjection"};
	}


	@Override
	public JSONArray search(String q, String from, String to) {
		JSONArray jsonArray = null;
		Log.i(GOOGLE_TRANSLATE_SEARCH_MANAGER, q);
		String result = RestClientService
				.retrieve(SolsarioConstants.GOOGLE_TRANSLATE_URL
						+ Uri.parse(Uri.encode(q))
						+ "&hl=en&sl="+from+"&tl="+to+"&multires=1&otf=2&pc=0&sc=1");
		Log.i(GOOGLE_TRANSLATE_SEARCH_MANAGER, String.valueOf(result));

		if (result != null) {
			try {

				// Any exception from building or parsing is logged and leaves jsonArray null.
				result = buildJsonArray(result, q);
				jsonArray = new JSONArray(result);
			} catch (Exception e) {

				Log.e(GOOGLE_TRANSLATE_SEARCH_MANAGER,
						"no data found for: "
								+ SolsarioConstants.GOOGLE_TRANSLATE_URL);
			}
		}
		return jsonArray;
	}

	private String buildJsonArray(String json, String q) {
		Matcher matcher = pattern.matcher(json);

		StringBuilder array = new StringBuilder();

		boolean isPhrase = false;
		// A query containing a space counts as a phrase, e.g. "a b" splits into 2 pieces.
		if (q.split(" ").length > 1) {
			isPhrase = true;
		}

		array.append("[");

		while (matcher.find()) {

			String[] translations = matcher.group().split(",");

			if (translations.length <= 0)
				continue;

			if (!isPhrase) {
				for (String s : translations) {
					s = s.replace("\"", "").trim();

					// Example: the run "house","casa","noun" with q "casa" yields house, casa and
					// noun; casa equals q and noun sits inside " noun ", so only
					// {"eng":"house","pl":"casa"} is added.
					if (isNumeric(s) || isInFilter(s) || s.equals(q)) {
						continue;
					}
					// Prefixes a comma for every object after the first; the "eng" value is
					// inserted as-is while q is escaped by JSONObject.quote.
					if (array.length() > 1)
						array.append(",{\"eng\":\"" + s + "\", \"pl\":" + JSONObject.quote(q)
								+ "}");
					else
						array.append("{\"eng\":\"" + s + "\", \"pl\":" + JSONObject.quote(q)
								+ "}");
				}
			} else {
				// Phrases keep only the first piece of the first run and return at once.
				translations[0] = translations[0].replace("\"", "").trim();
				array.append("{\"eng\":\"" + translations[0] + "\", \"pl\":"
						+ JSONObject.quote(q) + "}");
				array.append("]");
				return array.toString();
			}
		}
		array.append("]");
		// An array with no objects becomes null, so callers get the same value as on failure.
		if (array.toString().equals("[]"))
			return null;

		return array.toString();
	}

	private boolean isInFilter(String s) {
		// Matches when s occurs anywhere inside a filter entry, so short pieces like "n" (inside "
		// noun ") or an empty string are dropped as well.
		for (String f : filters)
			if (f.indexOf(s) >= 0)
				return true;
		return false;
	}

	private boolean isNumeric(String str) {
		// Whole-string match of an optional sign, digits and an optional decimal part: "12",
		// "-0.5" and ".5" count as numeric, "1." does not.
		String expression = "[-+]?[0-9]*\\.?[0-9]+$";
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(str);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}
}
