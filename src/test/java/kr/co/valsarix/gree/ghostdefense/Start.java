package kr.co.valsarix.gree.ghostdefense;

import android.view.MotionEvent;

import kr.co.valsarix.tx.jni.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Not a test: starts the app in Robolectric as a user does and prints what the engine stand-in
 * received. Run it with: mvn -q test -Dtest=Start#game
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
}
