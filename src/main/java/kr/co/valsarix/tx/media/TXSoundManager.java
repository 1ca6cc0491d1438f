/*
 * Routes sound commands by integer channel. set_init creates or updates a per-channel clip that
 * holds a volume and a file extension taken from a media type code. set_loadfile registers files
 * on that clip, and play, stop, pause, resume, set_volume, free and release forward to it. Channel
 * 0's clip is built with the context, while other channels keep their loaded ids in a map keyed by
 * path. Calls on a channel with no clip are silently ignored, so set_init must run first for each
 * channel.
 */
package kr.co.valsarix.tx.media;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;

public class TXSoundManager {

 	private Context mContext;

 	/**
 	 * Media type codes; getExt and getType convert between these and file extensions, and
 	 * _MAX_MEDIA_TYPE is a bound that has no extension.
 	 */
 	public static final int _MEDIA_TYPE_NONE	= 0;
 	public static final int _MEDIA_TYPE_MMF	= 1;
 	public static final int _MEDIA_TYPE_MP3	= 2;
 	public static final int _MEDIA_TYPE_MIDI	= 3;
 	public static final int _MEDIA_TYPE_WAV	= 4;
 	public static final int _MEDIA_TYPE_OGG	= 5;
 	public static final int _MAX_MEDIA_TYPE	= 6;
 	
 	static final String TAG = TXSoundManager.class.getSimpleName();
 	// channel 0 is played through PlayerClip, every other channel through PoolClip
 	private volatile HashMap<Integer, PlayerClip> mPlayerClip = new HashMap<Integer, PlayerClip>();
 	private volatile HashMap<Integer, PoolClip> mPoolClip = new HashMap<Integer, PoolClip>();
 	
 	public TXSoundManager(Context ctx) {
 		mContext = ctx;
 	}

	/**
	 * Unknown codes, _MEDIA_TYPE_NONE and _MAX_MEDIA_TYPE all give an empty string; for codes 1 to
	 * 5 getType(getExt(t)) returns t again, e.g. 2 gives ".mp3" and ".mp3" gives 2.
	 */
	public String getExt(int type){
 		String ext = "";
   		switch(type){
   		case _MEDIA_TYPE_NONE :
   			ext = "";
   			break;
   		case _MEDIA_TYPE_MMF :
   			ext = ".mmf";
   			break;
   		case _MEDIA_TYPE_MP3 :
   			ext = ".mp3";
   			break;
   		case _MEDIA_TYPE_MIDI :
   			ext = ".mid";
   			break;
   		case _MEDIA_TYPE_WAV :
   			ext = ".wav";
   			break;
   		case _MEDIA_TYPE_OGG :
   			ext = ".ogg";
   			break;
   		case _MAX_MEDIA_TYPE :
   			ext = "";
   			break;
   		}
   		return ext;
   	}
  	
   	/**
   	 * Matching is exact and case-sensitive and needs the leading dot, so ".MP3" or "mp3" give
   	 * _MEDIA_TYPE_NONE; a null ext throws.
   	 */
   	public int getType(String ext){
   		int ret = _MEDIA_TYPE_NONE;
   		if(ext.equals(".mmf")) {
   			ret = _MEDIA_TYPE_MMF;
   		} else if(ext.equals(".mp3")) {
   			ret = _MEDIA_TYPE_MP3;
   		} else if(ext.equals(".mid")) {
   			ret = _MEDIA_TYPE_MIDI;
   		} else if(ext.equals(".wav")) {
   			ret = _MEDIA_TYPE_WAV;
   		} else if(ext.equals(".ogg")) {
   			ret = _MEDIA_TYPE_OGG;
   		} else {
   			ret = _MEDIA_TYPE_NONE;
   		}
   		return ret;
   	}
	
	/**
	 * Calling again on an existing channel only overwrites its volume and extension and keeps what
	 * is already loaded; the new extension applies to later set_loadfile calls.
	 */
	public void set_init(int ch, int vol, int type){
   		String ext = getExt(type);
   		if(ch==0) {
   			PlayerClip pc = mPlayerClip.get(ch);
    		if(pc==null) {
    			mPlayerClip.put(ch, new PlayerClip(mContext, vol, ext));
    		} else {
    			pc.mVolume = vol;
    			pc.mType = ext;
    		}
   		} else {
   			PoolClip sc = mPoolClip.get(ch);
   			if(sc==null) {
    			mPoolClip.put(ch, new PoolClip(vol, ext));
    		} else {
    			sc.mVolume = vol;
    			sc.mType = ext;
    		}
   		}
   	}
	
	public void set_loadfile(int ch, String path){
    	if(ch==0) {
    		PlayerClip pc = mPlayerClip.get(ch);
	    	if(pc!=null) {
	    		pc.setMapData(path);
	    	}
    	} else {
    		PoolClip sc = mPoolClip.get(ch);
        	if(sc!=null) {
        		// The stored extension is added for loading, but the map key stays the bare path:
        		// with type MP3, path "sfx/hit" loads "sfx/hit.mp3" and is stored under "sfx/hit",
        		// which is the path play must then be given.
        		String mfile = path+sc.mType;
        		sc.mMap.put(path, sc.mPool.load(mfile));
        	}
    	}
    }
	
	public void play(int ch, String path, boolean loop, int vol){
    	if(ch==0) {
	    	PlayerClip pc = mPlayerClip.get(ch);
	    	if(pc!=null) {
	    		String mapValue = pc.getMapValue(path);
	    		pc.mPlayer.setVolume(vol);
	    		pc.mPlayer.play(mapValue, loop);
	    	}
    	} else {
    		PoolClip sc = mPoolClip.get(ch);
        	if(sc!=null) {
        		// Looks up the id that set_loadfile stored for this exact path on this channel.
        		int sid = sc.mMap.get(path);
        		sc.mPool.play(sid, loop, vol);
        	}
    	}
    }

	public void stop(int ch){
		if(ch==0) {
			PlayerClip pc = mPlayerClip.get(ch);
	    	if(pc!=null) {
	    		pc.mPlayer.stop();
	    	}
		} else {
			PoolClip sc = mPoolClip.get(ch);
			if(sc!=null) {
	    		sc.mPool.stop();
	    	}
		}
    }

	public void pause(int ch){
		if(ch==0) {
			PlayerClip pc = mPlayerClip.get(ch);
	    	if(pc!=null) {
	    		pc.mPlayer.pause();
	    	}
		} else {
			PoolClip sc = mPoolClip.get(ch);
			if(sc!=null) {
	    		sc.mPool.pause();
	    	}
		}
    }
	
	public void resume(int ch){
		if(ch==0) {
			PlayerClip pc = mPlayerClip.get(ch);
	    	if(pc!=null) {
	    		pc.mPlayer.play();
	    	}
		} else {
			PoolClip sc = mPoolClip.get(ch);
			if(sc!=null) {
	    		sc.mPool.resume();
	    	}
		}
    }
	
	/**
	 * Drops loaded sounds but keeps the channel's clip, so set_loadfile can be called again
	 * without set_init; pooled ids are unloaded one by one before the map is cleared.
	 */
	public void free(int ch){
		if(ch==0) {
			PlayerClip pc = mPlayerClip.get(ch);
	    	if(pc!=null) {
	    		pc.mMap.clear();
	    	}
		} else {
			PoolClip sc = mPoolClip.get(ch);
			if(sc!=null) {
				Iterator<String> keys = sc.mMap.keySet().iterator();
				while(keys.hasNext()){
				    String path = keys.next();
				    int sid = sc.mMap.get(path);
				    sc.mPool.unload(sid);
				}
				sc.mMap.clear();
	    	}
		}
    }
	
	/**
	 * Unlike free, this releases the clip's player or pool and removes the channel entry, so the
	 * next use of the channel needs set_init to build a new clip.
	 */
	public void release(int ch){
		if(ch==0) {
			PlayerClip pc = mPlayerClip.get(ch);
	    	if(pc!=null) {
	    		pc.mMap.clear();
	    		pc.mPlayer.release();
	    		mPlayerClip.remove(ch);
	    	}
		} else {
			PoolClip sc = mPoolClip.get(ch);
			if(sc!=null) {
				sc.mMap.clear();
	    		sc.mPool.release();
	    		mPoolClip.remove(ch);
	    	}
		}
    }
  	
 	public void set_volume(int ch, int vol) {
    	if(ch==0) {
	    	PlayerClip pc = mPlayerClip.get(ch);
	    	if(pc!=null) {
	    		pc.mPlayer.setVolume(vol);
	    	}
    	} else {
    		PoolClip sc = mPoolClip.get(ch);
        	if(sc!=null) {
        		sc.mPool.setVolume(vol);
        	}
    	}
	}
}
