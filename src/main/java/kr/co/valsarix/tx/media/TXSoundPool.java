/*
 * Wraps an Android SoundPool of at most two music-stream voices and maps volumes from 0 to 100
 * onto SoundPool's 0.0 to 1.0 scale. Only the stream id from the latest play is kept, so stop,
 * pause, resume, setLoop and setVolume act on that stream alone. After release every method
 * returns early, and load returns 0.
 */
package kr.co.valsarix.tx.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class TXSoundPool {

	static final String TAG = TXSoundPool.class.getSimpleName();
	
	private SoundPool mSound;
	private float mVolume = 0;
	private int mLoop = 0;
	private int mQuality = 100;
	private int mPriority = 1;
	/**
	 * Stream id of the most recent play; each play overwrites it.
	 */
	private int mStreamID;
	private float mRate = 1.0f;

	public TXSoundPool() {
		mSound = new SoundPool(2, AudioManager.STREAM_MUSIC, mQuality);
	}
	
	public int load(int resID, Context ctx) {
		if(mSound==null) return 0;
		
		return mSound.load(ctx, resID, mPriority);
	}
	public int load(String path) {
		if(mSound==null) return 0;
		
		return mSound.load(path, mPriority);
	}
	public int load(AssetFileDescriptor afd) {
		if(mSound==null) return 0;
		
		return mSound.load(afd, mPriority);
	}
	
	public void play(int soundID){
		if(mSound==null) return;
		// Reuses the volume last stored by setVolume, which is 0 until then, and the loop mode
		// from the last play or setLoop.
		mStreamID = mSound.play(soundID, mVolume, mVolume, mPriority, mLoop, mRate);
	}
	
	public void play(int soundID, boolean loop, int vol){
    	if(mSound==null) return;
    	
    	float volume = getVolume(vol);
    	if(loop) mLoop = -1; // 무한 반복
    	else mLoop = 0; // 반복 없음
    	
		mStreamID = mSound.play(soundID, volume, volume, mPriority, mLoop, mRate);
	}
	
	public void stop(){
		if(mSound==null) return;
		mSound.stop(mStreamID);
	}
	public void pause(){
		if(mSound==null) return;
		mSound.pause(mStreamID);
	}
	
	public void unload(int soundID){
		if(mSound==null) return;
		mSound.unload(soundID);
	}
	
	public void resume(){
		if(mSound==null) return;
		mSound.resume(mStreamID);
	}
	
	public void release(){
		if(mSound==null) return;
		mSound.release();
		// Nulling the field is what turns every later call into an early return instead of a call
		// on a released SoundPool.
		mSound = null;
	}
	
	public void setLoop(boolean loop){
		if(mSound==null) return;
		
		if(loop) mLoop = -1; // 무한 반복
    	else mLoop = 0; // 반복 없음
    	
		mSound.setLoop(mStreamID, mLoop);
	}
	
	public void setVolume(int vol){
		if(mSound==null) return;
		mVolume = getVolume(vol);
		mSound.setVolume(mStreamID, mVolume, mVolume);
	}
	
	// maps a 0..100 volume to 0.0..1.0, clamping out-of-range values
	public float getVolume(int vol) {
		if(vol>100) vol = 100;
		else if(vol<0) vol = 0;
		return vol/100.0f;
	}
}
