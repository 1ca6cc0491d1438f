package kr.co.valsarix.gree.ghostdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kr.co.valsarix.tx.jni.Engine;
import kr.co.valsarix.tx.jni.TXNatives;
import kr.co.valsarix.tx.media.TXSoundManager;
import kr.co.valsarix.tx.rank.TXRank_Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** The game session, launched from TXAppLoad, with the engine stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
public class TXGreeGhostTest {

	/**
	 * Source of the system services and the files dir used below.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void sessionReachesTheEngine() throws Exception {
		// Set before the start, so the id the game reads is "device-7", which the check on
		// TXRank_Data confirms.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-7");
		// Timed across Game.start, which includes the wait for the engine's create.
		long launch = System.nanoTime();
		ActivityController<TXGreeGhost> game = Game.start();
		TXGreeGhost ghost = game.get();

		// the launch does not hold the main thread for seconds
		assertTrue(System.nanoTime() - launch < 5_000_000_000L);
		// an engine that is missing or does not link is reported as false
		assertFalse(TXNatives.loadLibrary("NoSuchEngine"));
		// No file exists at this path in the files dir.
		assertFalse(TXNatives.loadLibraryPath(new File(app.getFilesDir(), "libNoSuchEngine.so").getPath()));

		assertEquals("device-7", TXRank_Data.getInstance().mDeviceID);
		assertTrue(((ViewGroup) ghost.findViewById(android.R.id.content)).getChildAt(0) instanceof TXGreeGLSurfaceView);
		// TXNatives' private static listener is this activity, so bridge calls land on it.
		assertSame(ghost, ReflectionHelpers.getStaticField(TXNatives.class, "listener"));

		// The renderer callbacks are called directly. These five calls give three reports:
		// onTXGLDrawInit, onTXGLDrawFrame and, for the second surface, onTXGLDrawReStore.
		TXGreeGLSurfaceView view = (TXGreeGLSurfaceView) ghost.getTXView();
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 480, 800);
		view.onDrawFrame(null);
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 800, 480);

		// Each lifecycle step gives its own report. The restart gives onTXRestart, onTXStart and
		// onTXResume in that order. No onTXResume is expected for the resume done by setup.
		game.pause().stop().restart().resume().pause().stop().destroy();

		// the engine's create runs on a thread of its own, so it may come before or after onTXStart
		List<String> calls = Engine.received();
		// remove is true only if the create was reported. Removing it first makes the comparison
		// independent of where the threaded create landed.
		assertTrue(calls.remove("onTXCreate(" + TXGreeGhost.class.getName() + ")"));
		assertEquals(Arrays.asList("onTXStart",
				"onTXGLDrawInit", "onTXGLDrawFrame", "onTXGLDrawReStore",
				"onTXPause", "onTXStop", "onTXRestart", "onTXStart", "onTXResume",
				"onTXPause", "onTXStop", "onTXDestroy"), calls);
	}

	@Test
	public void touchesAndKeysReachTheEngine() throws Exception {
		TXGreeGhost ghost = Game.start().get();
		AudioManager audio = (AudioManager) ghost.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		// Starts music at volume 5, so the volume-up key below leaves it at 6.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		ghost.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
		// Each pointer is reported on its own line. The last number is 1 for the first pointer and
		// 2 for the second, so the move gives (2, 1.00, 2.00, 1) and (2, 3.00, 4.00, 2).
		ghost.onTouchEvent(twoPointerMove());
		ghost.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 6f, 0));
		// The last constructor argument is the repeat count, 2, reported as onTXKeyDown(24, 2).
		// The key-up event has repeat 0, reported as onTXKeyUp(24, 0).
		ghost.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 2));
		ghost.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		// Back, keycode 4, is reported as onTXKeyDown(4, 0).
		ghost.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(Arrays.asList("onTXTouchEvent(0, 10.00, 20.00, 1)",
				"onTXTouchEvent(2, 1.00, 2.00, 1)", "onTXTouchEvent(2, 3.00, 4.00, 2)",
				"onTXTouchEvent(1, 5.00, 6.00, 1)", "onTXKeyDown(24, 2)", "onTXKeyUp(24, 0)", "onTXKeyDown(4, 0)"),
				Game.sinceStart());
	}

	/**
	 * Two pointers, ids 0 and 1. Each sits at x = 2i+1 and y = 2i+2, giving (1, 2) and (3, 4).
	 */
	private static MotionEvent twoPointerMove() {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = 2 * i + 1;
			at[i].y = 2 * i + 2;
		}
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0);
	}

	@Test
	public void sensorsAreRegisteredAndTheirReadingsReachTheEngine() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The shadow manager knows only the sensors added here, so both types are added for the
		// enables to find.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		Game.start();

		Engine.call("onSensorEnable", TXNatives.SENSOR_TYPE_ACCELERO);
		Engine.call("onSensorEnable", TXNatives.SENSOR_TYPE_ORIENTATION);
		// Both enables share one listener.
		assertEquals(1, shadowOf(sensors).getListeners().size());
		shadowOf(sensors).sendSensorEventToListeners(reading(Sensor.TYPE_ACCELEROMETER, 1L, 1f, 2f, 3f));
		// Orientation (10, 20, 30) reaches the engine as pitch 20, roll -30 and azimuth 0.
		shadowOf(sensors).sendSensorEventToListeners(reading(Sensor.TYPE_ORIENTATION, 1_000_000_000L, 10f, 20f, 30f));

		Engine.call("onSensorDisable", TXNatives.SENSOR_TYPE_ACCELERO);
		Engine.call("onSensorDisable", TXNatives.SENSOR_TYPE_ORIENTATION);
		// Disabling both types unregisters the shared listener.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());

		// the platform's legacy listener negates acceleration and roll and filters the azimuth;
		// the game passes orientation on as pitch, roll, azimuth
		assertEquals(Arrays.asList("onTXAccelerometerEvent(-1.00, -2.00, -3.00)",
				"onTXGyrometerEvent(20.00, -30.00, 0.00)"), Game.sinceStart());
	}

	/**
	 * Builds a reading from a new shadow sensor of the given type.
	 */
	private static SensorEvent reading(int type, long time, float... values) {
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type))
				.setValues(values).setTimestamp(time).build();
	}

	@Test
	public void windMeterSendsItsAmplitudeEvery100msUntilDisabled() throws Exception {
		TXGreeGhost ghost = Game.start().get();
		ShadowLooper main = shadowOf(Looper.getMainLooper());

		Engine.call("onSensorEnable", TXNatives.SENSOR_TYPE_WINDMETER);
		// A second enable of the same type while the meter runs.
		Engine.call("onSensorEnable", TXNatives.SENSOR_TYPE_WINDMETER);
		// The recorder is kept in the private field mRecorder of the private field mMeterSound.
		MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(ghost, "mMeterSound"), "mRecorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		// Advances the main looper's clock by 300 ms and runs each post that falls due.
		main.idleFor(Duration.ofMillis(300));
		// a second enable keeps one meter: one reading each 100 ms
		assertEquals(Collections.nCopies(3, "onTXWindMeterEvent(0.00)"), Game.sinceStart());

		Engine.call("onSensorDisable", TXNatives.SENSOR_TYPE_WINDMETER);
		// After the disable, another 300 ms may add no reading.
		main.idleFor(Duration.ofMillis(300));
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertEquals(3, Game.sinceStart().size());
	}

	@Test
	public void mediaRequestsPlayMusicOnChannel0AndEffectsOnTheOthers() throws Exception {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Keeps each player as it is made, so the latest one is the music player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Each source reports a length of 1000 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		File title = new File(app.getFilesDir(), "title");
		// The only file on disk is the one with ".mp3" added to the path passed to onMediaLoad.
		new File(title.getPath() + ".mp3").createNewFile();
		TXGreeGhost ghost = Game.start().get();

		Engine.call("onMediaInit", 0, 80, TXSoundManager._MEDIA_TYPE_MP3);
		Engine.call("onMediaLoad", 0, title.getPath());
		// Plays with loop on and volume 150. The volume becomes 1.0 here, and 40 becomes 0.4
		// later, so the volume is divided by 100 and held at or below 1.0.
		Engine.call("onMediaPlay", 0, title.getPath(), true, 150);
		ShadowMediaPlayer music = shadowOf(players.get(players.size() - 1));
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		assertEquals(1f, music.getLeftVolume(), 0f);
		music.setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
		// A completion on the looping channel starts the player again.
		music.invokeCompletionListener();
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		Engine.call("onMediaPause", 0);
		assertEquals(ShadowMediaPlayer.State.PAUSED, music.getState());
		Engine.call("onMediaResume", 0);
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		Engine.call("onMediaSetVolume", 0, 40);
		assertEquals(0.4f, music.getLeftVolume(), 0.001f);
		Engine.call("onMediaStop", 0);
		// stopped, and prepared so that the next play can start it
		assertEquals(ShadowMediaPlayer.State.PREPARED, music.getState());
		Engine.call("onMediaRelease", 0);
		// The release leaves the player in END.
		assertEquals(ShadowMediaPlayer.State.END, music.getState());

		// Channel 1 holds WAV effects. The bare path "sfx/shot" is played as "sfx/shot.wav".
		Engine.call("onMediaInit", 1, 50, TXSoundManager._MEDIA_TYPE_WAV);
		Engine.call("onMediaLoad", 1, "sfx/shot");
		Engine.call("onMediaPlay", 1, "sfx/shot", false, 70);
		// The effects of channel 1 sit under key 1 in mManager's mPoolClip map. Their SoundPool is
		// the mSound field of that entry's mPool.
		Object effects = ((Map<?, ?>) ReflectionHelpers.getField(ReflectionHelpers.getField(ghost, "mManager"), "mPoolClip")).get(1);
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(effects, "mPool"), "mSound");
		assertTrue(shadowOf(pool).wasPathPlayed("sfx/shot.wav"));
	}

	@Test
	public void engineRequestVibratesForItsMilliseconds() throws Exception {
		TXGreeGhost ghost = Game.start().get();

		// The second argument, 300, is the length in milliseconds.
		Engine.call("onMediaVibrator", 1, 300);

		ShadowVibrator vibrator = shadowOf((Vibrator) ghost.getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(vibrator.isVibrating());
		assertEquals(300, vibrator.getMilliseconds());
	}

	@Test
	public void engineMessagesTurnTheScreenLogAndFinish() throws Exception {
		TXGreeGhost ghost = Game.start().get();

		// With first argument 2, the second argument becomes the requested orientation.
		Engine.call("onOEMSendMessage2", 2, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ghost.getRequestedOrientation());
		Engine.call("onSendLog", "stage 1 cleared");
		// The message arrives under the tag "TXLog(TXGreeGhost)" and follows a ':'.
		assertTrue(ShadowLog.getLogsForTag("TXLog(TXGreeGhost)").stream()
				.anyMatch(item -> item.msg.endsWith(":stage 1 cleared")));
		Engine.call("onFinish");
		assertTrue(ghost.isFinishing());
	}

	@Test
	public void platformDialogsPauseAndResumeTheEngine() throws Exception {
		TXGreeGhost ghost = Game.start().get();
		// The activity's private dialog handler. Messages 1 to 4 run in order when the looper
		// idles and give pause, resume, pause, resume.
		Handler dialogs = ReflectionHelpers.getField(ghost, "mDialogHandler");

		for (int what = 1; what <= 4; what++) {
			dialogs.sendEmptyMessage(what);
		}
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("onTXPause", "onTXResume", "onTXPause", "onTXResume"), Game.sinceStart());
	}

	@Test
	public void rankViewOpensNothingWithoutServiceIds() throws Exception {
		TXGreeGhost ghost = Game.start().get();

		// An empty service list sets no service id and starts no screen.
		TXNatives.onRankView(true, new int[0]);

		assertNull(TXRank_Data.getInstance().mSvcID);
		assertNull(shadowOf(ghost).getNextStartedActivity());
	}
}
