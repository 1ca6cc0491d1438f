/*
 * Stand-in for the store's billing library (a billing service, not rebuilt here). It answers as
 * the store does for a player who has paid for nothing: a purchase dialog is cancelled, the
 * purchase history is empty, an item cannot be used. Only a test's own call to setPaid makes a
 * purchase complete. BP data is kept, and no server is called.
 */
package com.feelingk.iap;

import android.app.Activity;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;

import java.util.HashSet;
import java.util.Set;

public class IAPActivity extends Activity {

	private IAPLibSetting mSetting;
	private final Set<String> mPaid = new HashSet<String>();
	private byte[] mBPData;

	/** Keeps the setting and, as the library does once its item query is done, says so. */
	public void IAPLibInit(IAPLibSetting setting) {
		mSetting = setting;
		mSetting.ClientListener.onItemQueryComplete();
	}

	public void popPurchaseDlg(String pid) {
		if (mPaid.contains(pid)) {
			mSetting.ClientListener.onItemPurchaseComplete();
		} else {
			mSetting.ClientListener.onDlgPurchaseCancel();
		}
	}

	public void popPurchaseDlg(String pid, String brand) {
		popPurchaseDlg(pid);
	}

	public void popPurchaseDlg(String pid, String brand, String tid) {
		popPurchaseDlg(pid);
	}

	public void popPurchaseDlg(String pid, String brand, String tid, String data) {
		popPurchaseDlg(pid);
	}

	public void sendItemWholeAuth() {
		mSetting.ClientListener.onWholeQuery(new ItemAuth[0]);
	}

	public void sendItemAuth(String pid) {
		mSetting.ClientListener.onItemAuthInfo(new ItemAuthInfo());
	}

	/** Nothing was bought, so there is nothing to use. */
	public void sendItemUse(String pid) {
		mSetting.ClientListener.onError(IAPLib.REQUEST_ITEM_USE, IAPLib.ERROR_NOT_PURCHASED);
	}

	public void sendBPData(byte[] data) {
		mBPData = data;
	}

	/** For tests: the setting IAPLibInit was given. */
	public IAPLibSetting getLibSetting() {
		return mSetting;
	}

	/** For tests: the last BP data sent. */
	public byte[] getBPData() {
		return mBPData;
	}

	/** For tests only: the player has paid for this item. */
	public void setPaid(String pid) {
		mPaid.add(pid);
	}
}
