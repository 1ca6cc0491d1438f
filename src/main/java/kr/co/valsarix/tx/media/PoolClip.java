/*
 * Holds a volume, an extension and a new TXSoundPool, with an empty String-to-Integer map for
 * callers to fill.
 */
package kr.co.valsarix.tx.media;

import java.util.HashMap;

class PoolClip{
	public HashMap<String, Integer> mMap = new HashMap<String, Integer>();
	public String mType = "";
	public int mVolume = 100;
	public TXSoundPool mPool;
	
	public PoolClip(int volume, String type){
		mVolume = volume;
		mType = type;
		mPool = new TXSoundPool();
		if(mMap == null){
			mMap = new HashMap<String, Integer>();
		}
	}
	
}
