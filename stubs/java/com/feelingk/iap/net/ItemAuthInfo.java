/*
 * Stand-in for the store's billing library (not rebuilt here): a type its answers carry. The game
 * reads nothing from it.
 */
package com.feelingk.iap.net;

public class ItemAuthInfo {
}
