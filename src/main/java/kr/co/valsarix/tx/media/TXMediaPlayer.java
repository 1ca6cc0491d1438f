package kr.co.valsarix.tx.media;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

import kr.co.valsarix.tx.util.TXLog;

/**
 * Wraps a MediaPlayer and handles looping itself by restarting playback when a track completes.
 */
public class TXMediaPlayer implements MediaPlayer.OnCompletionListener {
	/*********************************************************************/
	/* defines                                                           */
	/*********************************************************************/

	final static String TAG = TXMediaPlayer.class.getSimpleName();

	/*********************************************************************/

	private MediaPlayer mPlayer;
	private Context mContext;
	private FileDescriptor mFDC;
	private int mVolume = 100;
	private String mPath = "";
	private boolean mLoop = false;
	private boolean mRealLoop = false;

	// constructor
	public TXMediaPlayer(Context context){
		mContext = context;
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(this);
	}

	// constructor
	public TXMediaPlayer(Context context, int resid){
		mContext = context;
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(this);
		load(resid);
	}

	// completion listener for loop
	@Override
	public void onCompletion(MediaPlayer mp) {
		// A completed track restarts while mLoop is set. stop() clears mLoop, so a stopped track
		// stays stopped.
		if(mLoop)
		{
			play();
		}
	}

	// load resource
	public void load(int resid){
		// A resource id of 0 is ignored.
		if(resid != 0){
			if(mPlayer == null){
				mPlayer = MediaPlayer.create(mContext, resid);
				mPlayer.setOnCompletionListener(this);
			}else{
				release();
				mPlayer = MediaPlayer.create(mContext, resid);
				mPlayer.setOnCompletionListener(this);
			}
			setVolume(mVolume);
		}
	}

	// load file descriptor
	public void load(FileDescriptor fd){
		if(mPlayer == null){
			mPlayer = new MediaPlayer();
			mPlayer.setOnCompletionListener(this);
		}else{
			// reset() returns the player to idle so that a new data source can be set.
			mPlayer.reset();
		}

		try{
			mPlayer.setDataSource(fd);
			mPlayer.prepare();
			// Recorded only after prepare succeeds. play(FileDescriptor) compares against it to
			// skip reloading the same descriptor.
			mFDC = fd;
		}catch(Exception ex){
			TXLog.w("media load(FileDescriptor fd) " + ex.toString());
		}
		setVolume(mVolume);
	}

	// load path
	public void load(String path){
		try {
			File file = new File(path);
			FileInputStream fis = new FileInputStream(file);
			load(fis.getFD());
			fis.close();
			mPath = path;
		} catch (Exception ex) {
			TXLog.w("media load(String path) error " + ex.toString());
		}
	}

	// play
	public void play(){
		if(mPlayer != null){
			TXLog.w("play mRealLoop " + mRealLoop + " mLoop " + mLoop);
			// A path containing ".mp3" after its first character is reloaded from file on every
			// play. Other sources are rewound to 0 if they are already playing.
			if(mPath.lastIndexOf(".mp3") > 0) 
			{
				mPlayer.reset();
				load(mPath);
			}
			else if(mPlayer.isPlaying()){
				try{
					mPlayer.seekTo(0);
				}catch(Exception ex){
					TXLog.w("error play() : " + ex.toString());
				}
			}
			
			try{
				// Start is skipped only when mRealLoop is still set but mLoop has been cleared,
				// which is the state after stop() on a looping track. play(path, looping) and
				// play(fd, looping) call setLoop first, so those routes start again.
				if( mRealLoop == false || mLoop == true)
				{
					mPlayer.start();
				}
			}catch(Exception ex){
				TXLog.w("error play() : " + ex.toString());
			}
		}
	}

	// play resource
	public void play(int resid){
		load(resid);
		play();
	}

	// play path
	public void play(String path){
		if(mPath != path){
			load(path);
		}
		play();
	}
	
	// play file descriptor
	public synchronized void play(FileDescriptor fd){
		if( fd.equals(mFDC) == false ){
			load(fd);
		}
		play();
	}

	// play looping path
	public void play(String path, boolean looping) {
		setLoop(looping);
		
		if(mPath != path) {
			play(path);
		}
		else  {
			play();
		}
	}
	
	// play looping file descriptor
	public void play(FileDescriptor fd, boolean looping) {
		setLoop(looping);
		play(fd);
	}
	
	// stop
	public void stop(){
		if(mPlayer != null){
			mPlayer.stop();
			try{
				// A stopped player starts again only after prepare, so a later play() of the
				// same track can start it.
				mPlayer.prepare();
			}catch(Exception ex){
				TXLog.w("error stop() : " + ex.toString());
			}
			mLoop = false;
			TXLog.w("stop mRealLoop " + mRealLoop + " mLoop " + mLoop);
		}
	}

	// pause
	public void pause(){
		if(mPlayer != null && mPlayer.isPlaying()){
			mPlayer.pause();
		}
	}

	// release
	public void release(){
		if(mPlayer != null){
			mPlayer.release();
			mPlayer = null;
		}
	}

	// set looping
	public void setLoop(boolean looping){
		// Has no effect while the player is released.
		if(mPlayer != null){
			mLoop = looping;
			mRealLoop = looping;
		}
	}

	// set volume
	public void setVolume(int vol){
		if(mPlayer != null){
			// Clamped to 0..100, then scaled to 0..1. For example, 150 becomes 1.0f and 40 becomes
			// 0.4f.
			if(vol > 100) vol = 100;
			else if(vol < 0) vol = 0;

			mVolume = vol;
			float v =  (float) vol / 100 ;
			mPlayer.setVolume(v, v);
		}
	}

}
