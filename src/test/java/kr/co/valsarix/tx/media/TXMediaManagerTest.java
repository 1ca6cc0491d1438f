package kr.co.valsarix.tx.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Job 15: TXMediaManager keeps one music player per fx, loads paths with its type's extension, pauses and resumes. */
@RunWith(RobolectricTestRunner.class)
public class TXMediaManagerTest {

	@Test
	public void fxPlaysItsLoadedPathsWithTheirExtensionUntilReleased() throws Exception {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context app = RuntimeEnvironment.getApplication();
		String theme = new File(app.getFilesDir(), "theme").getPath();
		new File(theme + ".ogg").createNewFile();
		TXMediaManager media = new TXMediaManager(app);

		media.set_init(3, 60, TXMediaManager._MEDIA_TYPE_OGG);
		media.set_loadfile(3, theme);
		ShadowMediaPlayer player = shadowOf(players.get(0));
		// only theme.ogg exists, so the player is prepared only if the extension was added
		assertEquals(State.PREPARED, player.getState());
		assertEquals(0.6f, player.getLeftVolume(), 0.001f);
		media.play(3, theme, false, 90);
		assertEquals(State.STARTED, player.getState());
		media.pause(3);
		assertEquals(State.PAUSED, player.getState());
		media.resume(3);
		assertEquals(State.STARTED, player.getState());
		media.play(4, theme, false, 90);
		assertEquals(1, players.size());
		media.release(3);
		assertEquals(State.END, player.getState());
		media.play(3, theme, false, 90);
		assertEquals(State.END, player.getState());
	}
}
