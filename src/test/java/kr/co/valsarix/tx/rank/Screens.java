/*
 * Helpers that drive Robolectric activities as a player would. follow waits for the activity the
 * current screen starts, checks its class and builds it to the resumed state. click and alertTitle
 * act on the latest alert dialog. rows turns each row of a list into one line of text, so a test
 * can compare a whole ranking with a list of strings.
 */
package kr.co.valsarix.tx.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.android.sdk.R;

import kr.co.valsarix.tx.jni.Engine;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Walks the ranking screens as a player does. */
public final class Screens {

	private Screens() {
	}

	/** Waits for from to start an activity, checks its class, and starts it. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
		// Peeking leaves the intent queued, so the next line can still take it once Engine.until
		// sees one.
		Engine.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A different target class fails here, before any activity is built.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Presses a button of the alert on screen. */
	public static void click(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Idling the main looper runs whatever the click posted, so the test sees its effect at
		// once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String alertTitle() {
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Gives null when no dialog has been shown; if the title is null, String.valueOf gives the
		// text "null".
		return alert == null ? null : String.valueOf(shadowOf(alert).getTitle());
	}

	/** Each row of a rank list as "num name record", with "*" when rank_focus highlights it. */
	public static List<String> rows(Activity list, int id) {
		// The focus bitmap is decoded once; each row's background is a separate drawable, so it is
		// compared pixel by pixel with sameAs, giving for example "1 kim 300*".
		Bitmap focus = ((BitmapDrawable) list.getResources().getDrawable(R.drawable.rank_focus)).getBitmap();
		ListView view = list.findViewById(id);
		ListAdapter adapter = view.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a new row for each index.
			View row = adapter.getView(i, null, view);
			rows.add(text(row, R.id.id_rank_num) + " " + text(row, R.id.id_rank_name) + " "
					+ text(row, R.id.id_rank_record)
					+ (row.getBackground() instanceof BitmapDrawable
							&& ((BitmapDrawable) row.getBackground()).getBitmap().sameAs(focus) ? "*" : ""));
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
