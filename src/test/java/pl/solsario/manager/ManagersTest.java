/*
 * Checks the dictionary search, language detection and the parsing of translation replies against
 * the local TranslationServer, which is started before and stopped after each test. setUp also
 * hands the app's resources to ResourcesManager, whose getters would otherwise have no resources
 * to read. The expected values all come from the word list the server reads.
 */
package pl.solsario.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
	private TranslationServer server;

	@Before
	public void setUp() throws Exception {
		server = TranslationServer.start();
		ResourcesManager.getInstance(RuntimeEnvironment.getApplication().getResources());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void dictionaryLookup() throws Exception {
		assertEquals("[{\"pl\":\"cane\",\"eng\":\"dog\"},{\"pl\":\"cane\",\"eng\":\"hound\"}]",
				new SolsarioSearchManager().search("cane", "it", "en").toString());
		// No match gives an empty array here, not null: the server's dictionary reply is [] and
		// the test checks the length.
		assertEquals(0, new SolsarioSearchManager().search("xyzzy", "it", "en").length());
	}

	@Test
	public void languageDetection() {
		SolsarioLangDetectionManager detection = SolsarioLangDetectionManager.getInstance();
		assertEquals("it", detection.getLangCode("gatto"));
		assertEquals("en", detection.getLangCode("good night"));
		// For a term with no known word the server answers status 400, and the manager turns that
		// into null.
		assertNull(detection.getLangCode("xyzzy"));
	}

	@Test
	public void detectTextRules() {
		// Worked numbers for the last two cases: the server scores "house" as en with confidence
		// 1.0 and "casa xyzzy" as it with 0.5, one known word of two, so house wins. For "xyzzy"
		// the lookup gets status 400, so the result is null.
		SolsarioLangDetectionManager detection = SolsarioLangDetectionManager.getInstance();
		// the first is in the second language
		assertEquals("house", detection.detectText("casa", "house"));
		// the second is in the first language
		assertEquals("dog", detection.detectText("dog", "house"));
		// neither: the higher confidence wins
		assertEquals("house", detection.detectText("house", "casa xyzzy"));
		// a lookup fails
		assertNull(detection.detectText("house", "xyzzy"));
	}

	@Test
	public void buildJsonArrayRules() throws Exception {
		// buildJsonArray is private, so it is reached through reflection; it takes the raw reply
		// text and the query.
		Method build = GoogleTranslateSearchManager.class.getDeclaredMethod("buildJsonArray", String.class, String.class);
		build.setAccessible(true);
		// Worked example: from the main pair house/casa and the dictionary [42, home, verb], house
		// is kept as the main translation and only home survives. A reply that echoes the query,
		// xyzzy to xyzzy, gives null.
		GoogleTranslateSearchManager manager = new GoogleTranslateSearchManager();
		// numbers, filter words and the query itself are dropped
		assertEquals("[{\"eng\":\"house\", \"pl\":\"casa\"},{\"eng\":\"home\", \"pl\":\"casa\"}]",
				build.invoke(manager, "[[[\"house\",\"casa\",\"\",\"\"]],[[\"noun\",[\"42\",\"home\",\"verb\"]]],\"it\",0.5]\n", "casa"));
		assertNull(build.invoke(manager, "[[[\"xyzzy\",\"xyzzy\",\"\",\"\"]],\"it\"]\n", "xyzzy"));
		// a phrase keeps only the first translation
		assertEquals("[{\"eng\":\"good morning\", \"pl\":\"buon giorno\"}]",
				build.invoke(manager, "[[[\"good morning\",\"buon giorno\",\"\",\"\"]],[[\"phrase\",[\"good day\"]]],\"it\"]\n", "buon giorno"));
	}
}
