package kr.co.callalin.npaccount.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.resultset.NPResult;

/**
 * Sends one request to the account server off the UI thread: its parameters as a JSON POST to the
 * request type's URL, the JSON reply parsed into the given result class and tagged with the type.
 * The system property "npaccount.server" (a scheme and host such as http://127.0.0.1:8080)
 * replaces those of every request URL.
 */
public class NPRequest {
	public static final String SERVER_PROPERTY = "npaccount.server";

	public static void send(final NPRequestType type, final Map<String, Object> params,
			final Class<? extends NPResult> resultClass, final NPAccount.NPListener listener) {
		// Each request gets its own thread, so the listener is called on that thread, not the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				NPResult result;
				try {
					result = new Gson().fromJson(post(url(type), new Gson().toJson(params)), resultClass);
					// Gson returns null for an empty reply, which is reported as a parse error
					// rather than passed on as null.
					if (result == null) throw new JsonParseException("Empty reply");
				} catch (IOException e) {
					result = new NPResult(NPResult.CODE_INVALID_NETWORK, e.toString());
				} catch (JsonParseException e) {
					result = new NPResult(NPResult.CODE_PARSE_ERR1, e.toString());
				}
				// The tag is set on every outcome, errors included, so the caller can tell which
				// request answered.
				result.requestTag = type.getCode();
				listener.onResult(result);
			}
		}).start();
	}

	static String url(NPRequestType type) {
		String server = System.getProperty(SERVER_PROPERTY);
		return server == null ? type.getURL() : type.getURL().replaceFirst("^https://[^/]+", server);
	}

	private static String post(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// The \A delimiter makes next() return the whole reply, and an empty body gives "". An
		// HTTP error status makes getInputStream throw, which send reports as a network error.
		Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		return in.hasNext() ? in.next() : "";
	}
}
