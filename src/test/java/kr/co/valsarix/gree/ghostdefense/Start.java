package kr.co.valsarix.gree.ghostdefense;

import android.view.MotionEvent;

import kr.co.valsarix.example.StoreGame;
import kr.co.valsarix.tx.jni.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Not a test: starts the app in Robolectric as a user does and prints what the engine stand-in
 * received. Run them with: mvn -q test -Dtest=Start#game (or #store)
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void game() throws Exception {
		ActivityController<TXGreeGhost> game = Game.start();
		System.out.println("TXAppLoad started " + game.get().getIntent() + ", resolved to " + game.get().getClass().getName());
		game.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 200f, 0));
		game.pause().stop().destroy();
		System.out.println("The engine stand-in received:");
		for (String call : Engine.received()) {
			System.out.println("  " + call);
		}
	}

	/** A store game on the TX SDK: the engine sets up the store and asks for a purchase. */
	@Test
	public void store() throws Exception {
		ActivityController<StoreGame> game = Robolectric.buildActivity(StoreGame.class).setup();
		Engine.await("onTXCreate(" + StoreGame.class.getName() + ")");
		Engine.call("onTstoreSetIAPLIB", "OA00099999", "bp.example", 9000);
		Engine.call("onTstorePopPurchaseDlg1", "0900001234");
		Engine.call("onTstoreSendItemWholeAuth");
		game.pause().stop();
		System.out.println("The engine stand-in received these OEM events from the store:");
		for (String call : Engine.received()) {
			if (call.startsWith("onTXOemEvent")) {
				System.out.println("  " + call);
			}
		}
	}
}
