/*
 * Checks the launcher TXAppLoad's first run, its retry after a failed unpack, and a run with the
 * version already stored. Game.launcher sets the loader up and runs the main looper until the
 * loader has started an activity. It then returns that intent. The tests check the progress
 * dialog, the intent and the activity the manifest resolves it to, the files unpacked into the
 * files dir, and the "version" string in the "config" preferences. In the retry test the steps
 * must run in order: the blocking folder has to exist before the first launch and be gone before
 * the second.
 */
package kr.co.valsarix.gree.ghostdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import kr.co.valsarix.tx.sdk.TXAppLoad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launcher unpacks the game's resources on a new version and opens the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * The application whose files dir and "config" preferences the launcher writes; each test
	 * reads them back from here.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void firstRunUnpacksResourcesAndOpensTheGame() throws Exception {
		ActivityController<TXAppLoad> loader = Robolectric.buildActivity(TXAppLoad.class);
		Intent intent = Game.launcher(loader);

		// The cast fails the test if the latest dialog is not a ProgressDialog.
		assertEquals("Loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertEquals("kr.co.valsarix.main.VIEW", intent.getAction());
		assertEquals(Uri.parse("kr.co.valsarix.gree.ghostdefense:"), intent.getData());
		assertEquals(TXGreeGhost.class.getName(),
				app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// The launcher finishes itself once it has handed over to the game.
		assertTrue(loader.get().isFinishing());

		// entries are flattened into the files dir: data/stage1.dat becomes stage1.dat
		assertTrue(new File(app.getFilesDir(), "readme.txt").isFile());
		assertTrue(new File(app.getFilesDir(), "stage1.dat").isFile());
		// "1.0" is stored only after the unpack succeeds; the empty default means no version is
		// recorded.
		assertEquals("1.0", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("version", ""));
	}

	@Test
	public void failedUnpackIsTriedAgainOnTheNextLaunch() throws Exception {
		// a folder where an entry's file goes: writing that entry fails
		File blocked = new File(app.getFilesDir(), "stage1.dat");
		// mkdirs must succeed, so stage1.dat is a directory before the launch.
		assertTrue(blocked.mkdirs());
		Game.launcher(Robolectric.buildActivity(TXAppLoad.class));
		// The version stays at the empty default, so the next launch unpacks again.
		assertEquals("", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("version", ""));

		// The folder is empty, so delete succeeds and frees the entry's path.
		assertTrue(blocked.delete());
		Game.launcher(Robolectric.buildActivity(TXAppLoad.class));
		assertTrue(new File(app.getFilesDir(), "stage1.dat").isFile());
		assertEquals("1.0", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("version", ""));
	}

	@Test
	public void sameVersionDoesNotUnpackAgain() throws Exception {
		// commit writes synchronously, so the launcher already sees "1.0" when it starts.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("version", "1.0").commit();

		Intent intent = Game.launcher(Robolectric.buildActivity(TXAppLoad.class));

		assertEquals("kr.co.valsarix.main.VIEW", intent.getAction());
		// The game still opens, but no file appears, so nothing was unpacked.
		assertFalse(new File(app.getFilesDir(), "readme.txt").exists());
	}
}
