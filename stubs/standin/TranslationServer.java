/*
 * Stand-in for the services that the app calls and that can't be reached here: the translation
 * service (/translate_a/t), the dictionary (/dict.json) and the language detection service
 * (/uds/GlangDetect). stubs/hosts points their host names at 127.0.0.1, where this server answers
 * on port 80, computing each reply from the request and the word list stubs/words.tsv.
 * Run it alone (as root, for port 80): java -cp target/classes standin.TranslationServer
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TranslationServer {

	/** One line of the word list: an Italian word or phrase, its word class, its translations. */
	private static class Entry {
		final String italian;
		final String wordClass;
		final List<String> english;

		Entry(String[] columns) {
			italian = columns[0];
			wordClass = columns[1];
			english = Arrays.asList(columns[2].split(","));
		}
	}

	private final List<Entry> entries = new ArrayList<>();
	private final Set<String> italianWords = new HashSet<>();
	private final Set<String> englishWords = new HashSet<>();
	private final HttpServer server;

	private TranslationServer(String wordList, int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get(wordList), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			Entry entry = new Entry(line.split("\t"));
			entries.add(entry);
			italianWords.addAll(Arrays.asList(entry.italian.split(" ")));
			for (String translation : entry.english) {
				englishWords.addAll(Arrays.asList(translation.split(" ")));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/translate_a/t", exchange -> reply(exchange,
				translate(query(exchange, "text"), query(exchange, "sl"))));
		server.createContext("/dict.json", exchange -> reply(exchange, dictionary(query(exchange, "word"))));
		server.createContext("/uds/GlangDetect", exchange -> reply(exchange, detect(query(exchange, "q"))));
		server.start();
	}

	public static TranslationServer start() throws IOException {
		return new TranslationServer("stubs/words.tsv", 80);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Serving stubs/words.tsv on 127.0.0.1:80");
	}

	/** The translations of text from the language sl: Italian to English or English to Italian. */
	private List<String> translations(String text, String sl, List<String> wordClass) {
		List<String> found = new ArrayList<>();
		for (Entry entry : entries) {
			if ("it".equals(sl) && entry.italian.equals(text)) {
				found.addAll(entry.english);
			} else if (!"it".equals(sl) && entry.english.contains(text)) {
				found.add(entry.italian);
			} else {
				continue;
			}
			wordClass.add(entry.wordClass);
		}
		return found;
	}

	private String translate(String text, String sl) {
		List<String> wordClass = new ArrayList<>();
		List<String> found = translations(text, sl, wordClass);
		if (found.isEmpty()) {
			// A phrase is translated word by word; an unknown word is echoed back.
			StringBuilder words = new StringBuilder();
			for (String word : text.split(" ")) {
				List<String> one = translations(word, sl, new ArrayList<>());
				words.append(words.length() > 0 ? " " : "").append(one.isEmpty() ? word : one.get(0));
			}
			return "[[[" + json(words.toString()) + "," + json(text) + ",\"\",\"\"]]," + json(sl) + "]";
		}
		StringBuilder dictionary = new StringBuilder();
		for (String translation : found) {
			dictionary.append(dictionary.length() > 0 ? "," : "").append(json(translation));
		}
		return "[[[" + json(found.get(0)) + "," + json(text) + ",\"\",\"\"]],[[" + json(wordClass.get(0))
				+ ",[" + dictionary + "]]]," + json(sl) + "]";
	}

	private String dictionary(String word) {
		StringBuilder array = new StringBuilder();
		for (String translation : translations(word, "it", new ArrayList<>())) {
			array.append(array.length() > 0 ? "," : "").append("{\"pl\":").append(json(word))
					.append(",\"eng\":").append(json(translation)).append("}");
		}
		return "[" + array + "]";
	}

	/** The language whose column holds most of the term's words; the confidence is their share. */
	private String detect(String term) {
		String[] words = term.toLowerCase().split(" ");
		int italian = 0;
		int english = 0;
		for (String word : words) {
			italian += italianWords.contains(word) ? 1 : 0;
			english += englishWords.contains(word) ? 1 : 0;
		}
		if (italian == 0 && english == 0) {
			return "{\"responseData\": null, \"responseDetails\": \"unknown language\", \"responseStatus\": 400}";
		}
		String language = italian >= english ? "it" : "en";
		double confidence = (double) Math.max(italian, english) / words.length;
		return "{\"responseData\": {\"language\": " + json(language) + ", \"confidence\": " + confidence
				+ "}, \"responseDetails\": null, \"responseStatus\": 200}";
	}

	private static String query(HttpExchange exchange, String name) {
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	private static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
