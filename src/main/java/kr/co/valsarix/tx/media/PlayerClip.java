/*
 * Pairs a TXMediaPlayer with a table from a base path to that path plus mType. Unlike
 * TXMediaManager.MediaClip it loads nothing, and only the first entry into an empty table applies
 * mVolume.
 */
package kr.co.valsarix.tx.media;

import android.content.Context;

import java.util.HashMap;

class PlayerClip{
	public HashMap<String, String> mMap = new HashMap<String, String>();
	public String mType = "";
	public int mVolume = 100;
	public TXMediaPlayer mPlayer;
	
	public PlayerClip(Context context, int volume, String type){
		mVolume = volume;
		mType = type;
		mPlayer = new TXMediaPlayer(context);
	}
	
	public void setMapData(String inputstr){
		if(mMap.isEmpty()){
			mPlayer.setVolume(mVolume);
		}
		mMap.put(inputstr, inputstr+mType);
	}
	
	public String getMapValue(String inputstr){
		String outputstr = "";
		if(mMap.containsKey(inputstr)){
			outputstr = mMap.get(inputstr);
		}
		return outputstr;
	}
	
}
