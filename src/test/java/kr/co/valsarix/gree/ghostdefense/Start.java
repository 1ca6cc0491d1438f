package kr.co.valsarix.gree.ghostdefense;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TabHost;

import jp.talveren.android.sdk.R;

import kr.co.valsarix.example.StoreGame;
import kr.co.valsarix.tx.jni.Engine;
import kr.co.valsarix.tx.jni.TXNatives;
import kr.co.valsarix.tx.rank.Screens;
import kr.co.valsarix.tx.rank.TXRank_IdView;
import kr.co.valsarix.tx.rank.TXRank_Load;
import kr.co.valsarix.tx.rank.TXRank_TabHost;
import kr.co.valsarix.tx.rank.TXRank_TabList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: starts the app in Robolectric as a user does and prints what the engine stand-in
 * received. Run them with: mvn -q test -Dtest=Start#game (or #store, or #ranking with the rank server's
 * address in -Dtx.rank.url)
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
		ActivityController<StoreGame> game = Engine.start(StoreGame.class, null);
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

	/**
	 * Ranking in the store game, whose two rank services get a record each: the engine opens the
	 * nickname screen, the player saves as "Ghosty", and the lists the rank server returns are shown.
	 */
	@Test
	public void ranking() throws Exception {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("player-1");
		StoreGame game = Engine.start(StoreGame.class, null).get();

		TXNatives.onRankView(false, new int[] { 1200, 3400 });
		TXRank_IdView idView = Screens.follow(game, TXRank_IdView.class);
		((EditText) idView.findViewById(R.id.rank_edit_input)).setText("Ghosty");
		idView.findViewById(R.id.rank_btn_input).performClick();
		TXRank_Load loader = Screens.follow(idView, TXRank_Load.class);
		String prompt = Screens.alertTitle();
		System.out.println("Rank server " + System.getProperty("tx.rank.url", "not set") + "; asked: " + prompt + " OK");
		Screens.click(DialogInterface.BUTTON_POSITIVE);
		Engine.until(() -> shadowOf(loader).peekNextStartedActivity() != null
				|| !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		if (shadowOf(loader).peekNextStartedActivity() == null) {
			System.out.println("Alert: " + Screens.alertTitle());
			return;
		}
		TabHost tabs = Screens.follow(loader, TXRank_TabHost.class).getTabHost();
		String[] services = game.getRankSVC();
		for (int i = 0; i < services.length; i++) {
			Intent tab = shadowOf(shadowOf(tabs).getSpecByTag("tab" + i)).getContentAsIntent();
			TXRank_TabList list = Robolectric.buildActivity(TXRank_TabList.class, tab).setup().get();
			System.out.println("Tab " + i + " (" + services[i] + "), * marks the player's row");
			System.out.println("  own rank: " + Screens.rows(list, R.id.rank_mylist));
			System.out.println("  top 20:   " + Screens.rows(list, R.id.rank_toplist));
		}
	}
}
