/*
 * Performs plain HTTP GET requests with Apache HttpClient and returns the response body as text.
 * retrieve configures a fresh client per call with UTF-8 charset settings, a desktop browser user
 * agent and fixed headers, executes the request, and reads the entity through
 * convertStreamToString. Failures are reported to SolsarioDialogManager as a user-facing message,
 * and the client's connection manager is shut down before returning.
 */
package pl.solsario.service;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import pl.solsario.manager.SolsarioDialogManager;

public class RestClientService {

	private static final String REST_CLIENT = "RestClient";

	private static String convertStreamToString(InputStream is)
			throws UnsupportedEncodingException {
		// InputStreamReader without a charset decodes with the platform default, regardless of the
		// UTF-8 request settings.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		String result = null;
		try {
			// Each line gets a trailing "\n", so original line endings are normalised; result is
			// set only inside the loop, so an empty body returns null rather than an empty string.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
				result = sb.toString();
			}
		} catch (IOException e) {
			// On a read error the text up to the last complete line is still returned.
			Log.e(REST_CLIENT, "Error converting Stream to String");
		} finally {
			try {
				// The stream is closed whether or not reading succeeded.
				is.close();
			} catch (IOException e) {
				Log.e(REST_CLIENT, "Error converting Stream to String");
			}
		}

		return result;

	}

	/**
	 * Never throws: any failure is logged, passes a message to SolsarioDialogManager and returns
	 * null. The status code isn't checked, so any response body comes back as text.
	 */
	public static String retrieve(final String urlString) {
		Log.i(REST_CLIENT, "connecting with: "+urlString);
		String responseString = null;
		HttpClient httpclient = null;
		try {

			HttpParams params = new BasicHttpParams();
	        // This and the parameter set below both put the content charset at UTF-8.
	        HttpProtocolParams.setContentCharset(params, "UTF-8");
	        // A new client is built per call, so no connection state is shared between requests.
	        httpclient = new DefaultHttpClient(params);

			httpclient
					.getParams()
					.setParameter(
							"http.useragent",
							"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; en-US) AppleWebKit/534.3 (KHTML, like Gecko) Chrome/6.0.472.63 Safari/534.3");
			httpclient.getParams().setParameter("http.protocol.content-charset",
					"UTF-8");

			HttpGet httpget = new HttpGet(urlString);
			httpget.setHeader(
					"Accept",
					"application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
			httpget.setHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httpget.setHeader("Content-Type", "text/javascript; charset=UTF-8");
			// Execute the request
			HttpResponse response;

			response = httpclient.execute(httpget);
			// Get hold of the response entity
			HttpEntity entity = response.getEntity();

			// Without an entity, responseString stays null.
			if (entity != null) {
				Log.i("RESTCLIENT", String.valueOf(entity.getContentType()));
				// Read the response body
				InputStream instream = entity.getContent();

				responseString = convertStreamToString(instream);

			}
			
		} catch (ClientProtocolException e) {
			Log.e(REST_CLIENT, "internet connection failed. " + e.getMessage());
			SolsarioDialogManager.setMessage("Internet connection failed.");
		} catch (IOException e) {
			Log.e(REST_CLIENT, "internet connection failed. " + e.getMessage());
			SolsarioDialogManager.setMessage("Internet connection failed.");
		} catch (Exception e){
			// This general catch also covers an HttpGet built from text that isn't a valid URI,
			// which throws IllegalArgumentException.
			SolsarioDialogManager.setMessage("Internet connection failed.");
			Log.e(REST_CLIENT, "internet connection failed.  " + e.getMessage());
		} finally {
			// Closes the client's connections once the body has been read.
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}

		return responseString;
	}
}
