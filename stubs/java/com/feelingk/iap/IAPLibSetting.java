/*
 * Stand-in for the store's billing library (not rebuilt here): what IAPLibInit is given.
 */
package com.feelingk.iap;

public class IAPLibSetting {
	public String AppID;
	public String BP_IP;
	public int BP_Port;
	public IAPLib.OnClientListener ClientListener;
}
