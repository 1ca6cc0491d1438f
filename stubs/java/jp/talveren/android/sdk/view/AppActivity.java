/*
 * Stand-in for the social platform SDK's AppActivity (a sign-in platform, not rebuilt here). It
 * shows the game's client view and keeps the handler that the platform posts its dialog events to:
 * 1 or 3 when its dialog or screen opens, 2 or 4 when it closes. Only the members the game calls.
 */
package jp.talveren.android.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public abstract class AppActivity extends Activity {

	private Handler mDialogHandler;

	protected abstract View getClientView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getClientView());
	}

	public void setDialogHandler(Handler handler) {
		mDialogHandler = handler;
	}

	/** The platform sizes its dialog here; the stand-in has no dialog to size. */
	public void setDialogSize() {
	}
}
