/*
 * Robolectric tests that start the SDK's example StoreGame through Engine.start and drive it as
 * the native engine would, with Engine.call and TXNatives. Each test then checks the Android side
 * effects and the events Engine.sinceStart lists since the start. The billing stub answers for an
 * unpaid player unless setPaid is called, so each expected event list follows from that stub's
 * answers.
 */
package kr.co.valsarix.tx.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.feelingk.iap.IAPLibSetting;

import java.util.Arrays;
import java.util.List;

import kr.co.valsarix.example.StoreGame;
import kr.co.valsarix.tx.jni.Engine;
import kr.co.valsarix.tx.jni.TXNatives;
import kr.co.valsarix.tx.opengl.TXGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** TXActivity as a store game, the SDK's example, joins it; the store answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class TXActivityTest {

	/**
	 * The one item id used by every purchase call and by setPaid.
	 */
	private static final String ITEM = "0900001234";

	private static ActivityController<StoreGame> start() throws Exception {
		return Engine.start(StoreGame.class, null);
	}

	private static List<String> sinceStart() {
		return Engine.sinceStart(StoreGame.class);
	}

	@Test
	public void purchasesGoToTheStoreAndItsAnswersReachTheEngine() throws Exception {
		StoreGame game = start().get();

		// IAPLibInit answers with onItemQueryComplete at once, which gives the first 1000 event.
		Engine.call("onTstoreSetIAPLIB", "OA00099999", "bp.example", 9000);
		IAPLibSetting setting = game.getLibSetting();
		assertEquals("OA00099999", setting.AppID);
		assertEquals("bp.example", setting.BP_IP);
		assertEquals(9000, setting.BP_Port);
		Engine.call("onTstorePopPurchaseDlg1", ITEM);
		// Marked paid only after the first dialog, so that dialog is cancelled (1007) and the next
		// three complete (1001 three times).
		game.setPaid(ITEM);
		Engine.call("onTstorePopPurchaseDlg2", ITEM, "brand");
		Engine.call("onTstorePopPurchaseDlg3", ITEM, "brand", "tid");
		Engine.call("onTstorePopPurchaseDlg4", ITEM, "brand", "tid", "data");
		Engine.call("onTstoreSendItemWholeAuth");
		Engine.call("onTstoreSendItemAuth", ITEM);
		// The stub reports an error for item use, which reaches the engine as 1005 with
		// REQUEST_ITEM_USE 3 and ERROR_NOT_PURCHASED 1.
		Engine.call("onTstoreSendItemUse", ITEM);
		Engine.call("onTstoreSendBPData", (Object) "bp".getBytes());

		assertArrayEquals("bp".getBytes(), game.getBPData());
		assertEquals(Arrays.asList("onTXOemEvent(1000, 0, 0)", "onTXOemEvent(1007, 0, 0)",
				"onTXOemEvent(1001, 0, 0)", "onTXOemEvent(1001, 0, 0)", "onTXOemEvent(1001, 0, 0)",
				"onTXOemEvent(1002, 0, 0)", "onTXOemEvent(1004, 0, 0)", "onTXOemEvent(1005, 3, 1)",
				"onTXOemEvent(1008, 0, 0)"), sinceStart());
	}

	@Test
	public void itemInfoIsSentOnceOnTheNextItemQuery() throws Exception {
		// Set before the game starts; the item info sent later must begin with this number.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setLine1Number("01012345678");
		StoreGame game = start().get();

		// Arms item info; the next item query sends it as BP data, and 1008 is recorded before
		// that query's 1000.
		TXNatives.onSetItemInfo(true, 5, 3, 120);
		Engine.call("onTstoreSetIAPLIB", "OA00099999", "bp.example", 9000);
		String sent = new String(game.getBPData());
		// A second query sends nothing more, and onSetItemInfo with false arms nothing, so the
		// last two queries record only 1000.
		Engine.call("onTstoreSetIAPLIB", "OA00099999", "bp.example", 9000);
		TXNatives.onSetItemInfo(false, 6, 4, 130);
		Engine.call("onTstoreSetIAPLIB", "OA00099999", "bp.example", 9000);

		assertTrue(sent, sent.startsWith("PHONENUMBER=01012345678, "));
		assertTrue(sent, sent.contains(", LEVEL=5, ITEMINDEX=3, "));
		assertTrue(sent, sent.endsWith(", GAMEVERSION=1.2"));
		assertEquals(Arrays.asList("onTXOemEvent(1008, 0, 0)", "onTXOemEvent(1000, 0, 0)",
				"onTXOemEvent(1000, 0, 0)", "onTXOemEvent(1000, 0, 0)"), sinceStart());
	}

	@Test
	public void gamesPageOpensInTheBrowser() throws Exception {
		StoreGame game = start().get();

		// Called with no arguments, it opens one fixed games page as a VIEW intent.
		TXNatives.onSetUrl();

		Intent web = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("http://m.gamestudio.example/site/games.asp"), web.getData());
	}

	@Test
	public void softwareFramesAreCopiedIntoTheBitmapOnlyWhileResumed() throws Exception {
		ActivityController<StoreGame> controller = start();
		StoreGame game = controller.get();
		// Read by reflection; its RGB_565 format matches the 16-bit values in each frame.
		Bitmap bitmap = ReflectionHelpers.getField(game, "mBitmap");
		assertEquals(Bitmap.Config.RGB_565, bitmap.getConfig());
		short[] frame = new short[game.DEVICE_WIDTH * game.DEVICE_HEIGHT];

		// 0xF800 sets every red bit of RGB 565, which reads back as Color.RED; 0x07E0 is green and
		// 0x001F blue.
		Arrays.fill(frame, (short) 0xF800);
		Engine.call("onScreenUpdate", (Object) frame);
		assertEquals(Color.RED, bitmap.getPixel(game.DEVICE_WIDTH - 1, game.DEVICE_HEIGHT - 1));
		// The cast passes one null argument; without it, null would be taken as the varargs array
		// itself. The green frame after it must still be drawn.
		Engine.call("onScreenUpdate", (Object) null);
		Arrays.fill(frame, (short) 0x07E0);
		Engine.call("onScreenUpdate", (Object) frame);
		assertEquals(Color.GREEN, bitmap.getPixel(0, 0));
		// Once paused, the blue frame is ignored and the pixel stays green.
		controller.pause();
		Arrays.fill(frame, (short) 0x001F);
		Engine.call("onScreenUpdate", (Object) frame);
		assertEquals(Color.GREEN, bitmap.getPixel(0, 0));
	}

	@Test
	public void sessionInputAndEngineRequestsReachTheirTargets() throws Exception {
		ActivityController<StoreGame> controller = start();
		StoreGame game = controller.get();
		AudioManager audio = (AudioManager) game.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		// The down action at (10, 20) is recorded as onTXTouchEvent(0, 10.00, 20.00, 1); the menu
		// key is code 82.
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
		game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Volume down lowers the music stream by one step, from 5 to 4.
		Engine.call("onSetVolume", KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		TXGLSurfaceView view = new TXGLSurfaceView(game);
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 480, 800);
		view.onDrawFrame(null);
		// A second surface creation leads to onTXGLDrawReStore rather than another onTXGLDrawInit.
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 800, 480);
		// This cycle records pause, stop, restart, start and resume in that order.
		controller.pause().stop().restart().resume();
		Engine.call("onFinish");
		assertTrue(shadowOf(game).isTaskMovedToBack());
		assertTrue(game.isFinishing());
		controller.pause().stop().destroy();

		// Destroying the finished game also kills the process, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(Arrays.asList("onTXTouchEvent(0, 10.00, 20.00, 1)", "onTXKeyDown(82, 0)",
				"onTXGLDrawInit", "onTXGLDrawFrame", "onTXGLDrawReStore",
				"onTXPause", "onTXStop", "onTXRestart", "onTXStart", "onTXResume",
				"onTXPause", "onTXStop", "onTXDestroy"), sinceStart());
	}
}
