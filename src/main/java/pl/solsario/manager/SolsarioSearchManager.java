/*
 * Fetches dictionary entries for a word from a fixed lexicon URL and parses the body as a JSON
 * array; the from and to codes are not used in the request.
 */
package pl.solsario.manager;

import android.util.Log;

import java.net.URLEncoder;

import org.json.JSONArray;

import pl.solsario.service.RestClientService;

/**
 * This class is responsible for sending search requests to the dictionary
 * service and processing responses.
 * 
 * @see SearchManager
 */
public class SolsarioSearchManager implements SearchManager {
	private static final String SOLSARIO_SEARCH_MANAGER = "SolsarioSearchManager";

	@Override
	public JSONArray search(String q, String from, String to) {
		JSONArray jsonArray = null;
	
		// The one-argument URLEncoder.encode uses the platform default charset.
		String encodedQuery = URLEncoder.encode(q);
		
		String result;

		try {

			result = RestClientService
					.retrieve("http://lexicon.example/dict.json?type=ling&word="
							+ encodedQuery);

			// A missing or non-array body throws here, so the method returns null.
			jsonArray = new JSONArray(result);
		} catch (Exception e) {
			Log.e(SOLSARIO_SEARCH_MANAGER,
					"no data found for: "
							+ "http://lexicon.example/dict.json?type=ling&word=");
		}

		
		return jsonArray;
	}
}
