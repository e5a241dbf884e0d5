package gideros;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Gideros engine, the host that runs the game's scripts; it is not rebuilt here.
 * It keeps, in order, each event that the Java side hands the game, for a run to read.
 */
public class GiderosEngine {
	private static final List<String> received = new ArrayList<String>();

	public static synchronized void dispatch(String event, String data) {
		received.add(event + " " + data);
	}

	public static synchronized List<String> received() {
		return new ArrayList<String>(received);
	}

	public static synchronized void clear() {
		received.clear();
	}
}
