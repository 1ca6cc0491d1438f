package kr.co.valsarix.example;

import kr.co.valsarix.tx.sdk.TXActivity;

/**
 * An example of the TX SDK's caller: a store build of a game extends TXActivity and answers its
 * questions. This one runs the engine "Ghost" with software frames (OpenGL mode off), logs through
 * TXLog, and ranks two services with the framework's own star images as tab images.
 */
public class StoreGame extends TXActivity {

	@Override
	public TXActivity getActivity() {
		return this;
	}

	@Override
	public String getLibraryName() {
		return "Ghost";
	}

	@Override
	public boolean getOpenGLMode() {
		return false;
	}

	@Override
	public boolean setTXLogEnable() {
		return true;
	}

	@Override
	public String[] getRankSVC() {
		return new String[] { "ghost_stage", "ghost_score" };
	}

	@Override
	public int[] getRankDrawableID() {
		return new int[] { android.R.drawable.star_big_on, android.R.drawable.star_big_off };
	}

	@Override
	public void onOEMSendMessage(int arg, int ret, int data1, int data2) {
	}
}
