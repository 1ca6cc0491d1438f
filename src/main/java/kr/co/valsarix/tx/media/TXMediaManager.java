/*
 * Plays sounds on numbered channels. Each fx key maps to a MediaClip that owns one TXMediaPlayer
 * and a table from a base path to that path plus the channel's file extension. set_init must run
 * first for a channel, since every other call quietly ignores an fx that has no clip. set_loadfile
 * registers paths, play looks up the extended path and starts it at the given volume, free forgets
 * the paths, and release also frees the player and drops the channel.
 */
package kr.co.valsarix.tx.media;

import android.content.Context;

import java.util.HashMap;

public class TXMediaManager {
	/*********************************************************************/
	/* defines                                                           */
	/*********************************************************************/
	final static String TAG = TXMediaManager.class.getSimpleName();
	
	/*********************************************************************/
	
	// constants
	public final static int _MEDIA_TYPE_NONE = 0;
	public final static int _MEDIA_TYPE_MMF = 1;
	public final static int _MEDIA_TYPE_MP3 = 2;
	public final static int _MEDIA_TYPE_MIDI = 3;
	public final static int _MEDIA_TYPE_WAV = 4;
	public final static int _MEDIA_TYPE_OGG = 5;
	public final static int _MAX_MEDIA_TYPE = 6;

	// member variables
	private Context mContext;
	private volatile HashMap<Integer, MediaClip> mMedia;
	
	// constructor
	public TXMediaManager(Context context) {
		mContext = context;
		mMedia 	 = new HashMap<Integer, MediaClip>();
	}
	
	// get ext
	public String getExt(int type){
		// NONE, _MAX_MEDIA_TYPE and any unknown type all map to the empty string, so their paths
		// get no extension.
		String ext = "";
		
		if(type == _MEDIA_TYPE_NONE){
			ext = "";
		}else if(type == _MEDIA_TYPE_MMF){
			ext = ".mmf";
		}else if(type == _MEDIA_TYPE_MP3){
			ext = ".mp3";
		}else if(type == _MEDIA_TYPE_MIDI){
			ext = ".mid";
		}else if(type == _MEDIA_TYPE_WAV){
			ext = ".wav";
		}else if(type == _MEDIA_TYPE_OGG){
			ext = ".ogg";
		}else if(type == _MAX_MEDIA_TYPE){
			ext = "";
		}

		return ext;
	}

	// get type
	public int getType(String ext){
		// Inverse of getExt, ignoring case: ".MP3" gives 2. Unknown extensions give
		// _MEDIA_TYPE_NONE, and a null ext throws NullPointerException.
		int type = _MEDIA_TYPE_NONE;
		
		if(ext.equalsIgnoreCase(".mmf")){
			type = _MEDIA_TYPE_MMF;
		}else if(ext.equalsIgnoreCase(".mp3")){
			type = _MEDIA_TYPE_MP3;
		}else if(ext.equalsIgnoreCase(".mid")){
			type = _MEDIA_TYPE_MIDI;
		}else if(ext.equalsIgnoreCase(".wav")){
			type = _MEDIA_TYPE_WAV;
		}else if(ext.equalsIgnoreCase(".ogg")){
			type = _MEDIA_TYPE_OGG;
		}

		return type;
	}
	
	// set init
	public void set_init(int fx, int volume, int mediatype){
		String type = getExt(mediatype);
		
		// Re-initialising an existing channel only changes the stored volume and extension; the
		// player, its loaded file and the paths already registered keep the old values. For
		// example, set_init(3, 80, _MEDIA_TYPE_OGG) followed by set_loadfile(3, "bgm") maps "bgm"
		// to "bgm.ogg".
		if(mMedia.containsKey(fx)){
			MediaClip obj_fx = mMedia.get(fx);
			obj_fx.mVolume = volume;
			obj_fx.mType = type;
		}else{
			mMedia.put(fx, new MediaClip(mContext, volume, type));
		}
		
	}

	// set file load
	public void set_loadfile(int fx, String path){
		if(mMedia.containsKey(fx)){
			MediaClip obj_fx = mMedia.get(fx);
			obj_fx.setMapData(path);
		}
	}

	// set play
	public void play(int fx, String path, boolean repeat, int volume){
		if(mMedia.containsKey(fx)){
			MediaClip obj_fx = mMedia.get(fx);
			// A path never passed to set_loadfile gives the empty string, which is still handed to
			// the player.
			String outputstr = obj_fx.getMapValue(path);
			// The player clamps the volume to 0..100, and it stays in effect for later plays on
			// this channel.
			obj_fx.mPlayer.setVolume(volume);
			obj_fx.mPlayer.play(outputstr,repeat);
		}
	}

	// set resume
	public void resume(int fx){
		if(mMedia.containsKey(fx)){
			MediaClip obj_fx = mMedia.get(fx);
			// Calls the player's no-argument play(), so the start rules of TXMediaPlayer.play()
			// apply rather than a plain MediaPlayer resume.
			obj_fx.mPlayer.play();
		}
	}

	// set stop
	public void stop(int fx){
		if(mMedia.containsKey(fx)){
			MediaClip obj_fx = mMedia.get(fx);
			obj_fx.mPlayer.stop();
		}
	}

	// set pause
	public void pause(int fx){
		if(mMedia.containsKey(fx)){
			MediaClip obj_fx = mMedia.get(fx);
			obj_fx.mPlayer.pause();
		}
	}

	// set free
	public void free(int fx){
		if(mMedia.containsKey(fx)){
			MediaClip obj_fx = mMedia.get(fx);
			// Only the path table is cleared; the player keeps its file, and the next set_loadfile
			// loads a file again because the table is empty.
			obj_fx.mMap.clear();
		}
	}

	// set release
	public void release(int fx){
		if(mMedia.containsKey(fx)){
			MediaClip obj_fx = mMedia.get(fx);
			obj_fx.mMap.clear();
			// After release the fx is gone, so the channel needs set_init again before use.
			obj_fx.mPlayer.release();
			mMedia.remove(fx);
		}
	}

	// set volume
	public void set_volume(int fx, int volume){
		if(mMedia.containsKey(fx)){
			MediaClip obj_fx = mMedia.get(fx);
			obj_fx.mPlayer.setVolume(volume);
		}
	}
	
	class MediaClip {
		private HashMap<String, String> mMap;
		private String mType = "";
		private int mVolume = 100;
		private TXMediaPlayer mPlayer;
		
		public MediaClip(Context context, int volume, String type){
			mVolume = volume;
			mType = type;
			mMap = new HashMap<String, String>();
			mPlayer = new TXMediaPlayer(context);
		}
		
		public void setMapData(String inputstr){
			// Only the first path into an empty table is loaded and given the clip volume; later
			// paths are only recorded.
			if(mMap.isEmpty()){
				mPlayer.load(inputstr+mType);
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
}
