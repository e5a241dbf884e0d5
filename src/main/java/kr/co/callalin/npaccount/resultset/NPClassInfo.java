package kr.co.callalin.npaccount.resultset;

import com.google.gson.Gson;

/**
 * Base of every result set: the fields as the server's JSON names them.
 */
public class NPClassInfo {
	@Override
	public String toString() {
		// The result printed as JSON, using its field names.
		return new Gson().toJson(this);
	}
}
