/*
 * Streams the spoken form of a text from a URL built from GOOGLE_TRANSLATE_URI, the language code
 * and the URI-encoded text (for example, "buon giorno" becomes buon%20giorno). Only one player is
 * held at a time.
 */
package pl.solsario.manager;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import pl.solsario.SolsarioConstants;

/**
 * Plays the spoken form of a text.
 */
public class SolsarioPlayerManager {
	private MediaPlayer player;

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void playText(String text, String langCode) throws IOException {
		// The previous player is released before being replaced. prepare() blocks until the stream
		// is ready and throws IOException when it cannot be loaded.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		player.setDataSource(SolsarioConstants.GOOGLE_TRANSLATE_URI + langCode
				+ "&q=" + Uri.encode(text));
		player.prepare();
		player.start();
	}
}
