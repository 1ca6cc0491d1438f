package kr.co.valsarix.tx.jni;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the native engine's part in tests. Its calls into Java go through TXNatives' private
 * bridge methods, as JNI makes them. What it received is what the engine stand-in handed to the
 * bridge's log callback, which the activity passes on to TXLog.
 */
public final class Engine {

	private Engine() {
	}

	/** Calls a bridge method of TXNatives as the engine does. */
	public static Object call(String name, Object... args) throws Exception {
		for (Method method : TXNatives.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Runs an activity of a game to resumed and waits until the engine's create has run. */
	public static <T extends Activity> ActivityController<T> start(Class<T> game, Intent intent)
			throws InterruptedException {
		ActivityController<T> controller = Robolectric.buildActivity(game, intent).setup();
		until(() -> received().contains(created(game)));
		return controller;
	}

	/** What the engine received after the game's create and start. */
	public static List<String> sinceStart(Class<?> game) {
		List<String> calls = received();
		calls.remove(created(game));
		return calls.subList(calls.indexOf("onTXStart") + 1, calls.size());
	}

	private static String created(Class<?> game) {
		return "onTXCreate(" + game.getName() + ")";
	}

	/** The engine stand-in's reports so far, oldest first. */
	public static List<String> received() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.startsWith("onSendLog(")) {
				calls.add(item.msg.substring(item.msg.indexOf("):") + 2));
			}
		}
		return calls;
	}

	/** Runs the main looper, and lets other threads run, until done holds; fails after 10 s. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		if (!done.getAsBoolean()) {
			fail("timed out; the engine received " + received());
		}
	}
}
