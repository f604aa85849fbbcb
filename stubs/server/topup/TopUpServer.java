/*
 * Stand-in for the top-up server, outside code that can't be had here: a small HTTP server on
 * 127.0.0.1 holding the agents and the operators' products of TopUpServer.txt, in memory.
 * It answers GET /topup?mobile=<agent>&msg=<hex of 3DES(request)>, the key being the first 24
 * characters of the upper-case MD5 hex of mobile number + PIN, as the app sends them.
 * Start it from the project root: java stubs/server/topup/TopUpServer.java [port [data file]]
 */
package topup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TopUpServer {
	/** The request codes, as the app's strings.xml names them. */
	static final String SYNC = "SYNC", BALANCE = "BAL", HISTORY = "HIST", CHANGE_PIN = "CHPIN",
			PURCHASE = "PURCHASE TAFANI ";
	static final String FAILURE = "Technical Failure, Please Try again Later!!";

	static class Agent {
		String pin;
		BigDecimal balance;
		final List<String> history = new ArrayList<>();
	}

	private final Map<String, Agent> agents = new HashMap<>();
	/** product code -> operator, denomination */
	private final Map<String, String[]> products = new LinkedHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer server;
	/** Used by answer() alone, which is synchronized. */
	private final Cipher cipher;
	private int transId;

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				args.length > 1 ? args[1] : "stubs/server/topup/TopUpServer.txt");
		System.out.println("top-up server stand-in listening on 127.0.0.1");
	}

	public static TopUpServer start(int port, String dataFile) throws IOException, GeneralSecurityException {
		return new TopUpServer(port, dataFile);
	}

	private TopUpServer(int port, String dataFile) throws IOException, GeneralSecurityException {
		cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		for (String line : Files.readAllLines(Paths.get(dataFile))) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("agent")) {
				Agent agent = new Agent();
				agent.pin = f[2];
				agent.balance = new BigDecimal(f[3]);
				agents.put(f[1], agent);
			} else if (f[0].equals("product")) {
				products.put(f[2], new String[] { f[1], f[3] });
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/topup", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		byte[] body = answer(query.get("mobile"), query.get("msg")).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	synchronized String answer(String mobile, String msg) {
		Agent agent = agents.get(mobile);
		if (agent == null)
			return "Subscriber Not Found";
		byte[] request = hex(msg);
		if (request == null)
			return "Invalid PIN";
		String pin = agent.pin;
		String text = decrypt(request, mobile, pin);
		// A change of PIN comes under the key of the new PIN: find it among the 10,000.
		for (int p = 0; text == null && p < 10000; p++) {
			String change = decrypt(request, mobile, pin = String.format("%04d", p));
			if (change != null && change.startsWith(CHANGE_PIN + " "))
				text = change;
		}
		if (text == null)
			return "Invalid PIN";
		if (text.startsWith(CHANGE_PIN + " ")) {
			if (!text.substring(CHANGE_PIN.length() + 1).equals(md5(mobile + agent.pin)))
				return "Invalid PIN";
			agent.pin = pin;
			return "Dear Customer, your M-PIN has been changed. Trans ID:" + (++transId);
		}
		if (text.equals(SYNC))
			return "Agent " + mobile + "|Balance " + amount(agent.balance) + " LYD#" + services();
		if (text.equals(BALANCE))
			return "Dear Customer, your balance is " + amount(agent.balance) + " LYD. Trans ID:" + (++transId);
		if (text.equals(HISTORY)) {
			if (agent.history.isEmpty())
				return "Records Not found";
			List<String> latest = new ArrayList<>(agent.history);
			Collections.reverse(latest);
			return String.join(";", latest);
		}
		if (text.startsWith(PURCHASE))
			return purchase(agent, text.substring(PURCHASE.length()).split(" "));
		return "Invalid PIN";
	}

	private String purchase(Agent agent, String[] codeAndDestination) {
		String[] product = products.get(codeAndDestination[0]);
		if (product == null || codeAndDestination.length < 2)
			return FAILURE;
		BigDecimal denomination = new BigDecimal(product[1]);
		if (agent.balance.compareTo(denomination) < 0)
			return FAILURE;
		agent.balance = agent.balance.subtract(denomination);
		StringBuilder voucher = new StringBuilder();
		for (int i = 0; i < 14; i++)
			voucher.append(random.nextInt(10));
		int id = ++transId;
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date());
		agent.history.add(date + " " + product[0] + " " + product[1] + " LYD " + codeAndDestination[1]
				+ " Trans ID:" + id);
		return "Purchase Successful|" + product[0] + " " + product[1] + " LYD\nPIN: " + voucher
				+ "\nMobile: " + codeAndDestination[1] + "\nTrans ID: " + id + "\n" + date;
	}

	/** OPERATOR*CODE$CODE~OPERATOR*CODE~, in the data file's order. */
	private String services() {
		Map<String, List<String>> byOperator = new LinkedHashMap<>();
		for (Map.Entry<String, String[]> product : products.entrySet())
			byOperator.computeIfAbsent(product.getValue()[0], k -> new ArrayList<>()).add(product.getKey());
		StringBuilder services = new StringBuilder();
		for (Map.Entry<String, List<String>> operator : byOperator.entrySet())
			services.append(operator.getKey()).append('*').append(String.join("$", operator.getValue())).append('~');
		return services.toString();
	}

	private static String amount(BigDecimal value) {
		return String.format(Locale.ENGLISH, "%,.3f", value);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The bytes that the hex text stands for, or null where it is no hex. */
	private static byte[] hex(String hex) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++)
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			return data;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The request under the key of this mobile number and PIN, or null where that key doesn't open it. */
	private String decrypt(byte[] request, String mobile, String pin) {
		try {
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
					md5(mobile + pin).substring(0, 24).getBytes(StandardCharsets.UTF_8), "DESede"));
			return new String(cipher.doFinal(request), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}
}
