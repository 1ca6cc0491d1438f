package kr.co.valsarix.tx.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * TXMediaManager keeps one music player per fx, loads paths with its type's extension, pauses and
 * resumes; the music player TXMediaPlayer, which it and TXSoundManager play through, loops.
 */
@RunWith(RobolectricTestRunner.class)
public class TXMediaManagerTest {

	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private final Context app = RuntimeEnvironment.getApplication();

	/** Every media player made is kept, and each source plays for one second. */
	@Before
	public void recordPlayers() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void fxPlaysItsLoadedPathsWithTheirExtensionUntilReleased() throws Exception {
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

	@Test
	public void musicPlayerLoopsAResourceAndPlaysAgainAfterAStop() throws Exception {
		TXMediaPlayer music = new TXMediaPlayer(app, 0x7f050000);
		music.setLoop(true);
		music.play();
		ShadowMediaPlayer resource = shadowOf(players.get(players.size() - 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// the track completed and started again
		assertEquals(State.STARTED, resource.getState());

		File first = new File(app.getFilesDir(), "first.ogg");
		File next = new File(app.getFilesDir(), "next.ogg");
		first.createNewFile();
		next.createNewFile();
		music = new TXMediaPlayer(app);
		ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
		// as on a device: a start in a state that cannot start is an error
		player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		String theme = first.getPath();
		music.play(theme, false);
		music.stop();
		music.play(theme, false);
		assertEquals(State.STARTED, player.getState());
		try (FileInputStream one = new FileInputStream(first); FileInputStream two = new FileInputStream(next)) {
			music.play(one.getFD(), true);
			music.stop();
			music.play(two.getFD(), true);
			assertEquals(State.STARTED, player.getState());
		}
	}
}
