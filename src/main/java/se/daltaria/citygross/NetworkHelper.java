/*
 * Static helper: init must store the home url before get is called, because get resolves every url
 * against it. get reads the whole body only on HTTP 200 and throws IOException for any other
 * status. The connection is disconnected in every case.
 */
package se.daltaria.citygross;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the server's home url; the app's own HTTP requests go through it, resolved against that url.
 */
public class NetworkHelper {
	private static String homeUrl;

	public static void init(String _homeUrl){
		homeUrl = _homeUrl;
	}

	/**
	 * Fetches the url, resolved against the home url, and returns its body as UTF-8 text.
	 */
	public static String get(String url) throws IOException
	{
		// A relative url such as "stores.json" is joined to the home url; an absolute url replaces
		// it.
		HttpURLConnection connection = (HttpURLConnection) new URL(new URL(homeUrl), url).openConnection();
		try {
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			for(int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
