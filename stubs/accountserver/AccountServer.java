package accountserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the account server, a game's server that is not rebuilt here. It serves the
 * account requests (JSON POSTs to /sdk/<command>.nx) on 127.0.0.1 at a free port, and computes
 * each answer from the request and what it holds: accounts bound to npsns, NX passwords, tokens
 * and coupons. Point the app at it with System.setProperty(NPRequest.SERVER_PROPERTY, url()).
 */
public class AccountServer {
	private final HttpServer http;
	private final Map<String, String> npsnOf = new HashMap<String, String>();
	private final Map<String, String> passwordOf = new HashMap<String, String>();
	private final Set<String> withdrawing = new HashSet<String>();
	private final Map<String, String> tokenOf = new HashMap<String, String>();
	private final Set<String> coupons;
	private final Set<String> usedCoupons = new HashSet<String>();
	private int lastNpsn = 100000;

	/** Starts serving, with the coupons that it accepts once each. */
	public AccountServer(String... coupons) throws IOException {
		this.coupons = new HashSet<String>(Arrays.asList(coupons));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				Map<?, ?> request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), "UTF-8"), Map.class);
				byte[] reply = new Gson().toJson(answer(path.substring(path.lastIndexOf('/') + 1).replace(".nx", ""), request)).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Binds an account (a memID) to a new npsn, with its NX password or null. */
	public synchronized String addAccount(String memID, String password) {
		npsnOf.put(memID, String.valueOf(++lastNpsn));
		if (password != null) passwordOf.put(memID, password);
		return npsnOf.get(memID);
	}

	/** Marks an account as being withdrawn by its user. */
	public synchronized void withdraw(String memID) {
		withdrawing.add(memID);
	}

	private synchronized Map<String, Object> answer(String command, Map<?, ?> request) {
		if (command.equals("signIn")) return signIn(request);
		if (command.equals("putCouponPin")) return putCouponPin(request);
		return result(404, "Unknown command " + command);
	}

	/**
	 * An account met for the first time is bound to the caller's npsn, or to a new one. One bound
	 * to another npsn than the caller's answers 1202, unless the request asks to switch to it.
	 */
	private Map<String, Object> signIn(Map<?, ?> request) {
		String memID = (String) request.get("memID");
		String current = (String) request.get("npsn");
		String password = (String) request.get("password");
		String npsn = npsnOf.get(memID);
		if (withdrawing.contains(memID)) return result(1301, "This account is being withdrawn.");
		if (npsn == null) {
			npsn = current != null ? current : String.valueOf(++lastNpsn);
			npsnOf.put(memID, npsn);
			if (password != null) passwordOf.put(memID, password);
		} else if (passwordOf.containsKey(memID) && !passwordOf.get(memID).equals(password)) {
			return result(1405, "Wrong password.");
		} else if (current != null && !current.equals(npsn) && !Boolean.TRUE.equals(request.get("resolve"))) {
			return result(1202, "This account is bound to another npsn.");
		}
		String token = UUID.randomUUID().toString();
		tokenOf.put(npsn, token);
		Map<String, Object> reply = result(0, "");
		reply.put("npsn", npsn);
		reply.put("token", token);
		return reply;
	}

	private Map<String, Object> putCouponPin(Map<?, ?> request) {
		String token = tokenOf.get(request.get("npsn"));
		if (token == null || !token.equals(request.get("token"))) return result(2012, "Sign in first.");
		String pin = (String) request.get("couponPin");
		if (coupons.remove(pin)) {
			usedCoupons.add(pin);
			return result(0, "");
		}
		return usedCoupons.contains(pin) ? result(3002, "This coupon has been used.") : result(3001, "No such coupon.");
	}

	private static Map<String, Object> result(int errorCode, String errorText) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("errorCode", errorCode);
		result.put("errorText", errorText);
		result.put("errorDetail", errorText);
		return result;
	}
}
