/*
 * Stand-in for the store's billing library (not rebuilt here): the listener its answers reach and
 * the codes the stand-in's errors carry.
 */
package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPLib {

	/** onError's first value: the request that failed. */
	public static final int REQUEST_ITEM_USE = 3;
	/** onError's second value: why it failed. */
	public static final int ERROR_NOT_PURCHASED = 1;

	public interface OnClientListener {
		Boolean onItemQueryComplete();
		void onItemPurchaseComplete();
		void onWholeQuery(ItemAuth[] items);
		void onItemUseQuery(ItemUse item);
		void onItemAuthInfo(ItemAuthInfo itemAuth);
		void onDlgError();
		void onError(int request, int reason);
		void onDlgPurchaseCancel();
		void onJuminNumberDlgCancel();
	}
}
