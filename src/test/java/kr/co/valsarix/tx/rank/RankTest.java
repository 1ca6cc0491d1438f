package kr.co.valsarix.tx.rank;

import static kr.co.valsarix.tx.rank.Screens.alertTitle;
import static kr.co.valsarix.tx.rank.Screens.click;
import static kr.co.valsarix.tx.rank.Screens.follow;
import static kr.co.valsarix.tx.rank.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.android.sdk.R;

import kr.co.valsarix.example.StoreGame;
import kr.co.valsarix.tx.jni.Engine;
import kr.co.valsarix.tx.jni.TXNatives;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ranking from the engine's onRankView, against the rank server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

	private StoreGame game;

	@Before
	public void startGameWithRankServices() throws Exception {
		RankHost.standIn();
		// "player-1" is the uid of the player's own rows, marked with * below.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("player-1");
		game = Engine.start(StoreGame.class, null).get();
	}

	@Test
	public void rankViewSavesTheRecordsAndShowsEachServicesLists() throws Exception {
		assertTrue(TXRank_Parser.setRankRecord(record("rival", "ghost_stage", "Rival", "5000")));
		assertTrue(TXRank_Parser.setRankRecord(record("player-1", "ghost_stage", "Casper", "4321")));

		// true skips the nickname screen. The scores 1200 and 3400 go to ghost_stage and
		// ghost_score, the game's two services.
		TXNatives.onRankView(true, new int[] { 1200, 3400 });
		TXRank_Load loader = follow(game, TXRank_Load.class);
		// Yes at the network prompt lets the loader save the records and open the tabs.
		click(DialogInterface.BUTTON_POSITIVE);
		TXRank_TabHost tabs = follow(loader, TXRank_TabHost.class);

		assertTrue(Engine.received().contains("onTXRankSave(true)"));
		TabHost host = tabs.getTabHost();
		TabHost.TabSpec first = shadowOf(host).getSpecByTag("tab0");
		// One tab per service: tab1 carries index 1, and there is no tab2.
		assertEquals(1, shadowOf(shadowOf(host).getSpecByTag("tab1")).getContentAsIntent().getIntExtra("index", -1));
		assertNull(shadowOf(host).getSpecByTag("tab2"));
		// Tab 0's icon matches star_big_on, the first of the game's rank drawables.
		assertTrue(((BitmapDrawable) shadowOf(first).getIndicatorIcon()).getBitmap().sameAs(((BitmapDrawable)
				tabs.getResources().getDrawable(android.R.drawable.star_big_on)).getBitmap()));

		TXRank_TabList list = Robolectric.buildActivity(TXRank_TabList.class, shadowOf(first).getContentAsIntent())
				.setup().get();
		// the direct rank posts no name: the server keeps the one saved before
		assertEquals(List.of("2. Casper 1200*"), rows(list, R.id.rank_mylist));
		// Casper's 4321 was replaced by 1200, so Rival's 5000 ranks first and the player second.
		assertEquals(List.of("1. Rival 5000", "2. Casper 1200*"), rows(list, R.id.rank_toplist));
		// the player's row view, recycled for another player's row, loses the highlight
		ListView top = list.findViewById(R.id.rank_toplist);
		// Row 1 is the player's row. Its view, reused for row 0, ends with no background.
		assertNull(top.getAdapter().getView(0, top.getAdapter().getView(1, null, top), top).getBackground());
	}

	@Test
	public void nicknameIsCheckedBeforeEveryRecordIsNamed() throws Exception {
		// false opens the nickname screen first.
		TXNatives.onRankView(false, new int[] { 1200, 3400 });
		TXRank_IdView idView = follow(game, TXRank_IdView.class);
		EditText name = idView.findViewById(R.id.rank_edit_input);
		View save = idView.findViewById(R.id.rank_btn_input);

		name.setText("G");
		// A one-letter name gets the nickname alert.
		save.performClick();
		assertEquals(idView.getString(R.string.rank_alt_nickname), alertTitle());
		name.setText("GhostHunter13");
		// A 13-character name gets the data-over alert. The 6-character name below is accepted.
		save.performClick();
		assertEquals(idView.getString(R.string.rank_alt_data_over), alertTitle());
		name.setText("Ghosty");
		save.performClick();

		follow(idView, TXRank_Load.class);
		assertTrue(idView.isFinishing());
		// Each stored record takes the saved name.
		for (TXRank_UserRecord record : TXRank_Data.getInstance().getUserRecord()) {
			assertEquals("Ghosty", record.uname);
		}
	}

	@Test
	public void noAtTheNetworkPromptClosesTheLoader() throws Exception {
		TXNatives.onRankView(true, new int[] { 1200, 3400 });
		TXRank_Load loader = follow(game, TXRank_Load.class);

		click(DialogInterface.BUTTON_NEGATIVE);

		assertTrue(loader.isFinishing());
		// Refusing sends nothing, so no save is reported.
		assertFalse(Engine.received().contains("onTXRankSave(true)"));
	}

	@Test
	public void failuresShowTheirAlertAndOpenNoList() throws Exception {
		ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored for the second case.
		NetworkInfo connected = network.getActiveNetworkInfo();
		// With no active network, the loader shows the network-check alert.
		shadowOf(network).setActiveNetworkInfo(null);
		TXNatives.onRankView(true, new int[] { 1200, 3400 });
		TXRank_Load offline = follow(game, TXRank_Load.class);
		click(DialogInterface.BUTTON_POSITIVE);
		Engine.until(() -> offline.getString(R.string.rank_alt_network_check).equals(alertTitle()));

		shadowOf(network).setActiveNetworkInfo(connected);
		// Each request now gets a 503, which gives the send-error alert.
		RankHost.reply(503, "text/plain", "down");
		TXNatives.onRankView(true, new int[] { 1200, 3400 });
		TXRank_Load down = follow(game, TXRank_Load.class);
		click(DialogInterface.BUTTON_POSITIVE);
		Engine.until(() -> down.getString(R.string.rank_alt_err_send).equals(alertTitle()));

		assertNull(shadowOf(offline).getNextStartedActivity());
		assertNull(shadowOf(down).getNextStartedActivity());
		assertFalse(Engine.received().contains("onTXRankSave(true)"));
	}

	@Test
	public void xmlJsonAndTextRepliesGiveTheirRows() throws Exception {
		RankHost.reply(200, "text/xml", "<?xml version=\"1.0\"?><list><count>1</count><item><uid>u1</uid>"
				+ "<ptype>android</ptype><uname>Ann</uname><record>900</record><rank>1</rank></item></list>");
		assertEquals(List.of("u1 Ann 900 1"), fields(TXRank_Parser.getRankTopList("ghost_stage", 20)));

		// The JSON array follows a first line that reads "ranking".
		RankHost.reply(200, "application/json", "ranking\n[{\"uid\":\"u1\",\"ptype\":\"android\",\"uname\":\"Ann\","
				+ "\"record\":\"900\",\"rank\":\"1\"},\n{\"uid\":\"u2\",\"ptype\":\"android\",\"uname\":\"Bo\","
				+ "\"record\":\"800\",\"rank\":\"2\"}]");
		assertEquals(List.of("u1 Ann 900 1", "u2 Bo 800 2"), fields(TXRank_Parser.getRankTopList("ghost_stage", 20)));

		// The line for u3 has four fields and no rank, and it is left out of the result.
		RankHost.reply(200, "text/plain", "u1|android|Ann|900|1\nu3|android|Cy|850\nu2|android|Bo|800|2\n");
		assertEquals(List.of("u1 Ann 900 1", "u2 Bo 800 2"), fields(TXRank_Parser.getRankTopList("ghost_stage", 20)));
	}

	@Test
	public void gameCountIsReportedToTheServer() {
		assertTrue(TXRank_Parser.setGameCount("player-1", "ghost_stage", "3"));
		// A null uid is refused.
		assertFalse(TXRank_Parser.setGameCount(null, "ghost_stage", "3"));
	}

	/**
	 * Joins each rank's uid, name, record and rank with spaces for comparison.
	 */
	private static List<String> fields(List<TXRank_UserRank> ranks) {
		List<String> rows = new ArrayList<String>();
		for (TXRank_UserRank rank : ranks) {
			rows.add(rank.uid + " " + rank.uname + " " + rank.record + " " + rank.rank);
		}
		return rows;
	}

	/**
	 * Builds a record for TXRank_Parser; the score is passed as a string.
	 */
	private static TXRank_UserRecord record(String uid, String svc, String uname, String score) {
		TXRank_UserRecord record = new TXRank_UserRecord();
		record.uid = uid;
		record.svc = svc;
		record.uname = uname;
		record.record = score;
		return record;
	}
}
