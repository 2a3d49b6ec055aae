/*
 * Loads the gameTexts resource with TextLoader for each language index and checks what getText and
 * getString return for keys that exist and keys that don't.
 */
package dormerix.core;

import static org.junit.Assert.*;

import org.junit.Test;

/** The game texts: one column a language, the value filled in, a missing key shown as itself. */
public class TextsTest {
	@Test
	public void eachLanguageReadsItsOwnColumn() {
		String[] play = {"Play", "Spielen", "Jugar", "Gioca", "Jouer", "Oyna", "Jogar", "Jogar"};
		for (int language = 0; language < play.length; language++) {
			assertEquals(play[language], TextLoader.load("/gameTexts.EEE", language).getText(language, "TID_PLAY"));
		}
		assertEquals("Português (Brasil)", TextLoader.load("/gameTexts.EEE", 7).getText(7, "TID_BRA"));
	}

	@Test
	public void valuesAreFilledInAndMissingKeysShowThemselves() {
		Texts texts = TextLoader.load("/gameTexts.EEE", 0);
		// The extra pair is a token and its value: the result must hold the value and no longer
		// hold the token.
		String score = texts.getText(0, "TID_SCORE", "/v1", "120");
		assertTrue(score, score.contains("120") && !score.contains("/v1"));
		assertEquals("TID_NO_SUCH_KEY", texts.getText(0, "TID_NO_SUCH_KEY"));
		assertNull(texts.getString("TID_NO_SUCH_KEY"));
	}
}
