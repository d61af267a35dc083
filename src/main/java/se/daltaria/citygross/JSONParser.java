/*
 * Turns the body from NetworkHelper.get into a JSONArray; network errors, HTTP errors and bodies
 * that are not arrays all become a logged null.
 */
package se.daltaria.citygross;

import android.util.Log;

import org.json.JSONArray;

public class JSONParser {

	/**
	 * Returns the JSON array that the url serves, or null when the request or the parse fails.
	 */
	public JSONArray getJSONFromUrl(String url) {
		try {
			return new JSONArray(NetworkHelper.get(url));
		} catch (Exception e) {
			Log.w("JSONParser", "No JSON array from " + url, e);
			return null;
		}
	}
}
