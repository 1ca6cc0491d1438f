/*
 * Hosts a native game library inside an Activity: it loads the library, builds either a GL view or
 * a software SurfaceView, and forwards lifecycle, touch, key and sensor events to TXNatives. The
 * native side calls back through the listener methods to play sound slots, vibrate, rotate the
 * screen, sample microphone amplitude as a wind meter and, in software mode, push finished frames.
 * Device width and height are read in onCreate before setTXAppInit, because the software bitmap
 * and pixel buffer are sized from them. The flags isRunning and isResume track lifecycle state
 * between the callbacks.
 */
package kr.co.valsarix.gree.ghostdefense;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.nio.ShortBuffer;

import jp.talveren.android.sdk.view.AppActivity;

import kr.co.valsarix.tx.jni.TXNatives;
import kr.co.valsarix.tx.media.TXSoundManager;
import kr.co.valsarix.tx.rank.TXRank_Data;
import kr.co.valsarix.tx.sdk.TXActivity;
import kr.co.valsarix.tx.util.TXLog;
import kr.co.valsarix.tx.util.TXMeterSound;

public class TXGreeGhost extends AppActivity implements TXNatives.EventListener {

	public static final String TAG = TXActivity.class.getSimpleName();
    private SurfaceView mSurView;
    private TXGreeGLSurfaceView mGLSurView;
    private static Vibrator vibrator;
    private TXSoundManager  mManager   =null;
    
   public int DEVICE_WIDTH=0;
   public int DEVICE_HEIGHT=0;
    
	public int W=0;
	public int H=0;
    private SurfaceHolder mHolder;
	private ShortBuffer lcdbuffer;
	private Bitmap mBitmap;
	/**
	 * Starts true and is overwritten from getOpenGLMode in setTXAppInit; it chooses which view
	 * getTXView returns and blocks software frame drawing in GL mode.
	 */
	private boolean isGLSurview=true;
	/**
	 * True only between onResume and onPause; onScreenUpdate drops frames while it is false.
	 */
	private boolean isRunning=false;
    /**
     * Stays false until the first onResume, so the first resume after creation skips onTXResume
     * and later resumes make the call.
     */
    private boolean isResume=false;
    Handler mMessageHandler=new Handler();

    @Override
    protected View getClientView() {
        return getTXView();
    }

    boolean setTXLogEnable() {
	    return false;
	}

	public Activity getActivity(){
		return this;
	}
	
	public String getLibraryName()
	{
		return "Ghost";
	}
	public boolean getOpenGLMode()
	{
		return true;
	}
    public int[] getRankDrawableID()
    {
    	return null;
    }
    
	public String[]getRankSVC()
	{
		return null;
	}
	
    @Override
    public void onOEMSendMessage(int mes, int param1, int param2, int param3) {
        TXLog.w("mes : " + mes + ", param1: " + param1 + ", param2 : " + param2);
        switch (mes) {
        // Message 2 passes param1 unchanged as the requested orientation constant; other message
        // codes are only logged.
        case 2 : // screen rotation
            setRequestedOrientation(param1);
            break;
        }
    }
    
	 
    /**
	 * Returns the SurfaceView or GLSurfaceView in use.
	 */
	public View getTXView()
	{
		return isGLSurview ? mGLSurView: mSurView;
	}
	private void setTXAppInit()
	{
		TXNatives.loadLibrary(getLibraryName());
	    isGLSurview=getOpenGLMode();
	    TXRank_Data instance= TXRank_Data.getInstance();
	    TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
	    instance.mDeviceID=telephonyManager.getDeviceId();
	    instance.mSvcID=getRankSVC();
	    instance.mTabImgID=getRankDrawableID();
		// GL mode builds only the GL view; software mode builds a SurfaceView plus an RGB_565
		// bitmap and a buffer of one short per pixel, e.g. 480x800 gives 384000 shorts.
		if (isGLSurview)	
		    mGLSurView = new TXGreeGLSurfaceView(this);
		else{
			mSurView=new SurfaceView(this);
			mHolder=mSurView.getHolder();
	    	mBitmap=Bitmap.createBitmap(DEVICE_WIDTH,DEVICE_HEIGHT, Bitmap.Config.RGB_565);	
			lcdbuffer=ShortBuffer.allocate(DEVICE_WIDTH*DEVICE_HEIGHT);
		}
		mManager   = new TXSoundManager( this );
		// The listener is set before the creation thread starts.
		TXNatives.setListener(this);
		// onTXCreate runs on its own thread, so onCreate returns without waiting, and onStart and
		// onResume may reach the native side while creation is still running.
		new Thread(
	    		new Runnable() {
        			@Override
        			public void run() {
        				TXNatives.onTXCreate(TXGreeGhost.this.getActivity());
        			}
        		}).start();
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		// Codes 1 and 3 resize the dialog and pause the native side; codes 2 and 4 resume it. Only
		// the opening codes call setDialogSize.
		setDialogHandler(new Handler(){
			@Override
			public void handleMessage( Message msg )
			{
				switch( msg.what )
				{
					// dialog or platform opened
					case 1:
					case 3:
						setDialogSize();
						TXNatives.onTXPause();
						break;
					// dialog or platform closed
					case 2:
					case 4:
						TXNatives.onTXResume();
						break;
				}
			}
		});
	}
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	TXLog.setEnable(setTXLogEnable());
    	TXLog.w("onCreate start------------------");
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Read first because setTXAppInit sizes the software bitmap and buffer from these values.
        DEVICE_WIDTH=onGetDeviceWidth();
        DEVICE_HEIGHT=onGetDeviceHeight();
        setTXAppInit();
        TXLog.w("onCreate end------------------");
        super.onCreate(savedInstanceState);
    }
	@Override
	public void onStart() {
		super.onStart();
		TXLog.w("onStart start------------------");
		TXNatives.onTXStart();
		TXLog.w("onStart end------------------");

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// mGLSurView is null in software mode, hence the check.
		if (mGLSurView != null) mGLSurView.onResume();
		isRunning=true;
		TXLog.w("onResume start------------------");
		if (isResume)
		TXNatives.onTXResume();
		isResume=true;
		TXLog.w("onResume end ------------------");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mGLSurView != null) mGLSurView.onPause();
		isRunning=false;
		TXLog.w("onPause start------------------");
		TXNatives.onTXPause();
		TXLog.w("onPause end------------------");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		TXLog.w("onStop start------------------");
		TXNatives.onTXStop();
		TXLog.w("onStop end------------------");
	}
	
	@Override
	public void onRestart() {
        super.onRestart();
		TXLog.w("onRestart start------------------");
        TXNatives.onTXRestart();
		TXLog.w("onRestart end------------------");
	}

    @Override
	public void onDestroy() {
		super.onDestroy();        
		TXLog.w("onDestroy start------------------");
		TXNatives.onTXDestroy();
		// Stops the wind meter so its runnable stops rescheduling itself after the activity is
		// gone.
		onWindMeterEnable(false);
		vibrator =null;
		mManager = null;
		if (	mBitmap !=null)
			mBitmap.recycle();
		mSurView=null;
		mGLSurView=null;
		System.gc();
		TXLog.w("onDestroy end------------------");
	}

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
    	// The action is not masked, so only the exact constants listed match. Down and up events
    	// send the first pointer's coordinates with the pointer count. Move events send one call
    	// per pointer with a 1-based index in place of the count, e.g. a two-finger move gives
    	// calls with 1 and 2.
    	int action=event.getAction();
    	int count=event.getPointerCount();
    	switch(action)
    	{
	    	case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:	
				// API level 5	
			case MotionEvent.ACTION_POINTER_2_DOWN:
			case MotionEvent.ACTION_POINTER_2_UP:
    			TXNatives.onTXTouchEvent(action, event.getX(),event.getY(),count);
    			break;
    		case MotionEvent.ACTION_MOVE:
    			for (int i=0;i<count;i++)
    				TXNatives.onTXTouchEvent(action, event.getX(i),event.getY(i),i+1);
    			break;
    	}
    	// Every touch is reported as consumed, including actions the switch ignores.
    	return true;
    }  

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    	// Every key goes to the native side first; the volume keys then also step the music stream
    	// and show the volume UI. Returning true consumes all keys, including back.
    	TXNatives.onTXKeyDown(keyCode, event.getRepeatCount());
    	if(KeyEvent.KEYCODE_VOLUME_DOWN ==keyCode){
    		AudioManager audiomanager = (AudioManager)getBaseContext().getSystemService(AUDIO_SERVICE);
    		audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    	}else if(KeyEvent.KEYCODE_VOLUME_UP ==keyCode){
    		AudioManager audiomanager = (AudioManager)getBaseContext().getSystemService(AUDIO_SERVICE);
    		audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);	
    	}
	    return true;
	  }
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// Key releases are forwarded with their repeat count and always consumed.
		TXNatives.onTXKeyUp(keyCode, event.getRepeatCount());
		 return true;
	}

	
	@Override
	public void onFinish()
	{
		finish();
	}

	@Override
	public int onGetDeviceWidth() {
		return getWindow().getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	public int onGetDeviceHeight() {
		return getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}
	
	@Override
	public void onSensorEnable(int type) {
		switch (type) {
		case SensorManager.SENSOR_ORIENTATION:
		case SensorManager.SENSOR_ACCELEROMETER:
		case SensorManager.SENSOR_TEMPERATURE:
		case SensorManager.SENSOR_MAGNETIC_FIELD:
		case SensorManager.SENSOR_PROXIMITY:
			SensorManager sm = (SensorManager)getSystemService(SENSOR_SERVICE);		
			// Only these five legacy sensor types are registered, at normal delay; any other type
			// is ignored, and onSensorDisable mirrors the same list.
			sm.registerListener(mSensorListener,type,SensorManager.SENSOR_DELAY_NORMAL);
			break;
		}
	}
	
	@Override
	public void onSensorDisable(int type) {
		switch (type) {
		case SensorManager.SENSOR_ORIENTATION:
		case SensorManager.SENSOR_ACCELEROMETER:
		case SensorManager.SENSOR_TEMPERATURE:
		case SensorManager.SENSOR_MAGNETIC_FIELD:
		case SensorManager.SENSOR_PROXIMITY:
			SensorManager sm = (SensorManager)getSystemService(SENSOR_SERVICE);		
			sm.unregisterListener(mSensorListener,type);
			break;
		}
	}

	SensorListener mSensorListener=new SensorListener() {
		@Override
		public void onSensorChanged(int sensor,float[] values) {
			switch (sensor) {
			case SensorManager.SENSOR_ORIENTATION:
				// Orientation values are passed in Y, Z, X order as the gyrometer arguments, while
				// accelerometer values keep X, Y, Z order.
				TXNatives.onTXGyrometerEvent(values[SensorManager.DATA_Y],
						values[SensorManager.DATA_Z],values[SensorManager.DATA_X]);
				break;
			case SensorManager.SENSOR_ACCELEROMETER:
				TXNatives.onTXAccelerometerEvent(values[SensorManager.DATA_X],
						values[SensorManager.DATA_Y], values[SensorManager.DATA_Z]);
				break;
			}
		}
		@Override
		public void onAccuracyChanged(int sensor, int accuracy) {
			
		}

	};
	private TXMeterSound mMeterSound;
	private Handler mMeterHandler;
	
	private Runnable mMeterRunnable = new Runnable() {
		@Override
		public void run() {
			// Each run samples the microphone amplitude once and sends it to the native side.
			float amplitude=mMeterSound.getAmplitude();
			TXNatives.onTXWindMeterEvent(amplitude);
			// Reposting itself every 100 ms gives about ten samples a second until removeCallbacks
			// in onWindMeterEnable stops the loop.
			mMeterHandler.postDelayed(mMeterRunnable, 100);
		}
	};

	@Override
	public void onWindMeterEnable(boolean enable) {
		if (enable)
		{
			// A null handler means the meter is idle, so a repeated enable while running does
			// nothing, and a disable while idle does nothing.
			if (mMeterHandler==null)
			{
				mMeterSound = new TXMeterSound();
				mMeterSound.start();
				mMeterHandler=new Handler();
				mMeterHandler.postDelayed(mMeterRunnable,100);
			}
		}
		else
		{
			if (mMeterHandler != null)
			{
	        	 // Stopping the recorder and removing the pending runnable both happen before the
	        	 // handler is cleared, so no later sample reaches the native side.
	        	 mMeterSound.stop();
	        	 mMeterSound = null;
	        	 
	        	 mMeterHandler.removeCallbacks(mMeterRunnable);
	        	 mMeterHandler = null;
			}
		}
	}

	@Override
	public void onSendLog(String str) {
      TXLog.w(str);
	}

	@Override
	public void onMediaInit(int slot, int volume, int type) {
		// Each media callback passes its slot number straight to the sound manager, which
		// onDestroy sets to null.
		mManager.set_init(slot, volume, type);
	}

	@Override
	public void onMediaLoad(int slot, String name) {
		mManager.set_loadfile(slot, name);
	}

	@Override
	public void onMediaFree(int slot) {
		mManager.free(slot);
	}

	@Override
	public void onMediaPlay(int slot, String name, boolean loop,int volume) {
		mManager.play(slot,name,loop,volume);
	}

	@Override
	public void onMediaStop(int slot) {
		mManager.stop(slot);
	}

	@Override
	public void onMediaPause(int slot) {
		mManager.pause(slot);
	}

	@Override
	public void onMediaResume(int slot) {
		mManager.resume(slot);	
	}

	@Override
	public void onMediaRelease(int slot) {
		mManager.release(slot);		
	}

	@Override
	public void onMediaSetVolume(int slot, int vol) {
		mManager.set_volume(slot, vol);
	}

	@Override
	public void onMediaVibrator(int on, int time) {
		// The on argument is not read; any call vibrates for time milliseconds while the vibrator
		// is set.
		if (vibrator != null){
			vibrator.vibrate(time);
		}
	}

	@Override
	public void onScreenUpdate(short[] pixel) {
		// Frames are drawn only in software mode while running. The pixel array must fit in
		// width*height shorts, or the put overflows the buffer.
		if (	mBitmap !=null && !isGLSurview && isRunning && pixel !=null ) {         	
			lcdbuffer.put(pixel);
			// Rewinding after put makes the bitmap copy read from the first pixel.
			lcdbuffer.rewind();
			mBitmap.copyPixelsFromBuffer(lcdbuffer); 
			// The copy leaves the position after the pixels it read; rewound for the next frame's put.
			lcdbuffer.rewind();
 			// The canvas is locked for the whole surface; the finally block posts it only when
 			// locking returned a canvas.
 			Canvas canvas=mHolder.lockCanvas(null);
 			try{
 				synchronized(mHolder){
 					canvas.drawBitmap(mBitmap,0,0,null);
 				}
 			}catch(Exception ex)
 			{
 				ex.printStackTrace();
 			}
 			finally {
 				if( canvas != null )
 					mHolder.unlockCanvasAndPost(canvas);
 			}
      	}
	}

	@Override
	public void onSetUrl() {
		
	}

	@Override
	public void onTstorePopPurchaseDlg1(String itemid) {
		
	}

	@Override
	public void onTstorePopPurchaseDlg2(String itemid, String packageid) {
		
	}

	@Override
	public void onTstorePopPurchaseDlg3(String itemid, String packageid, String fname) {
		
		
	}

	@Override
	public void onTstoreSendItemWholeAuth() {
		
	}

	@Override
	public void onTstoreSendItemUse(String itemid) {
		
	}

	@Override
	public void onTstoreSendItemAuth(String itemid) {
		
	}

	@Override
	public void onSetItemInfo(boolean bNetwork, int nClearStage, int nItemIdx, int nVersion) {
		
	}

	@Override
	public void onTstorePopPurchaseDlg4(String itemid, String packageid, String fname,
			String pkgname) {
		
		
	}

	@Override
	public void onTstoreSetIAPLIB(String user_key, String server_url,
			int server_port) {
		
		
	}

	@Override
	public void onTstoreSendBPData(byte[] senddata) {
		
		
	}

  
}
