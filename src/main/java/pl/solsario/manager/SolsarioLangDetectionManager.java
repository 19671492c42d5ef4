/*
 * Singleton that asks the language-detection URL what language a text is in, with getLangObj
 * turning each reply into a JSONObject. getLangCode reads the language field of one reply, while
 * detectText compares two texts against the first and second language from ResourcesManager and
 * picks one. Network, status and parsing problems are logged and surface as null.
 */
package pl.solsario.manager;

import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import pl.solsario.SolsarioConstants;
import pl.solsario.service.RestClientService;

/**
 * Detects the language of a text with the Google language detection service.
 */
public class SolsarioLangDetectionManager {
	private static final String SOLSARIO_LANG_DETECTION_MANAGER = "SolsarioSearchManager";
	private static SolsarioLangDetectionManager instance;
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static SolsarioLangDetectionManager getInstance() {
		if( instance == null ){
			instance = new SolsarioLangDetectionManager();
		}
		return instance;
	}
	private SolsarioLangDetectionManager() {};
	
	public String getLangCode(String term){
		String langCode = null;
		JSONObject json = null;
		
		json = getLangObj(term);
		
		// Null when the request failed, the status wasn't 200, or responseData lacks the language
		// key.
		if (json != null) {
			try {

				langCode = json
						.getJSONObject(SolsarioConstants.RESPONSE_DATA_KEY)
						.getString(SolsarioConstants.LANGUAGE_KEY);

			} catch (Exception e) {
				Log.e(SOLSARIO_LANG_DETECTION_MANAGER,
						"no data found for: "
								+ term);
			}
		}
		
		return langCode;
	}
	public String detectText(String s1, String s2){
		String result = null;
		JSONObject json1=null;
		JSONObject json2=null;
		
		// Two requests are made in order, s1 then s2, even if the first one fails.
		json1 = getLangObj(s1);
		json2 = getLangObj(s2);
		
		ResourcesManager rm = ResourcesManager.getInstance();
		
		if (json1 == null && json2 == null)
			return result;
		
		// Both replies are required; with just one, the method also returns null.
		if (json1 != null && json2 != null) {
			try {

				String langCode1 = json1
						.getJSONObject(SolsarioConstants.RESPONSE_DATA_KEY)
						.getString(SolsarioConstants.LANGUAGE_KEY);
				
				String langCode2 = json2
						.getJSONObject(SolsarioConstants.RESPONSE_DATA_KEY)
						.getString(SolsarioConstants.LANGUAGE_KEY);
				
				
				// A text detected as the second language makes the other text the answer; e.g. if
				// s1 is in the second language, s2 is returned without looking at its code.
				if( rm.getSecondLang().equals( langCode1 ) )
					return s2;
				
				if( rm.getFirstLang().equals( langCode2 ) )
					return s1;
				
				// Confidence decides only when neither rule above applies; ties such as c1 0.4 and
				// c2 0.4 go to s2.
				Double c1 = json1
				.getJSONObject(SolsarioConstants.RESPONSE_DATA_KEY)
				.getDouble(SolsarioConstants.CONFIDENCE_KEY);
				
				Double c2 = json2
				.getJSONObject(SolsarioConstants.RESPONSE_DATA_KEY)
				.getDouble(SolsarioConstants.CONFIDENCE_KEY);
				
				result = c1 > c2 ? s1 : s2;

			} catch (Exception e) {
				Log.e(SOLSARIO_LANG_DETECTION_MANAGER,
						"no data found for: "
								+ s1+" "+s2);
			}
		}
		
		
		return result;
	}
	private JSONObject getLangObj(String term){
		String result = "";
		String req = SolsarioConstants.GOOGLE_LANG_DETECT_URI
			+ Uri.parse(Uri.encode(term));
		
		try {
			result = RestClientService.retrieve(req);
			
			Log.i(SOLSARIO_LANG_DETECTION_MANAGER, "language detection: " + result);

			JSONObject jsonObject = new JSONObject(result);
			
			// Only a responseStatus of 200 yields the object; a body that isn't JSON lands in the
			// catch and also gives null.
			if( jsonObject.getInt(SolsarioConstants.RESPONSE_STATUS_KEY) == 200 )
				return jsonObject;
			else
				return null;
		} catch (Exception e) {
			Log.e(SOLSARIO_LANG_DETECTION_MANAGER,
					"no data found for: "
							+ req);
		}
		
		return null;
	}
}
