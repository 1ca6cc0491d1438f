package kr.co.valsarix.gree.ghostdefense;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kr.co.valsarix.tx.jni.Engine;
import kr.co.valsarix.tx.sdk.TXAppLoad;
import kr.co.valsarix.tx.util.TXLog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as its users do: from the launcher, following the intent it starts. */
final class Game {

	private Game() {
	}

	/** Runs the launcher TXAppLoad until it has started the game; returns the intent it started. */
	static Intent launcher(ActivityController<TXAppLoad> loader) throws InterruptedException {
		loader.setup();
		Engine.until(() -> shadowOf(loader.get()).peekNextStartedActivity() != null);
		return shadowOf(loader.get()).getNextStartedActivity();
	}

	/**
	 * Launches the game from TXAppLoad into the activity the manifest resolves its intent to, and
	 * runs it to resumed. The game ships with its log switch off; TXLog is held while onCreate
	 * turns the switch off and waits for its first log line, and the switch is turned on there,
	 * before the engine starts, so that TXLog passes on what the engine stand-in received.
	 */
	static ActivityController<TXGreeGhost> start() throws Exception {
		Intent intent = launcher(Robolectric.buildActivity(TXAppLoad.class));
		String resolved = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name;
		assertEquals(TXGreeGhost.class.getName(), resolved);

		final Thread main = Thread.currentThread();
		final CountDownLatch held = new CountDownLatch(1);
		Thread logSwitch = new Thread(new Runnable() {
			public void run() {
				synchronized (TXLog.class) {
					held.countDown();
					while (!waitingInOnCreate(main)) {
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							return;
						}
					}
					TXLog.setEnable(true);
				}
			}
		});
		logSwitch.start();
		held.await();
		ActivityController<TXGreeGhost> game = Engine.start(TXGreeGhost.class, intent);
		logSwitch.join();
		return game;
	}

	/** What the engine received after the game's create and start. */
	static List<String> sinceStart() {
		return Engine.sinceStart(TXGreeGhost.class);
	}

	private static boolean waitingInOnCreate(Thread main) {
		return main.getState() == Thread.State.BLOCKED
				&& Arrays.stream(main.getStackTrace()).anyMatch(frame ->
						frame.getClassName().equals(TXGreeGhost.class.getName())
						&& frame.getMethodName().equals("onCreate"));
	}
}
