/*
 * Runs a native game engine inside an Android activity. Subclasses supply the library name, render
 * mode, ranking data and logging switch. During creation this class loads the library, builds
 * either an OpenGL view or a plain SurfaceView backed by an RGB_565 bitmap, and starts the engine
 * on a background thread. Lifecycle callbacks, touches, keys and sensor readings are forwarded to
 * TXNatives, and the engine calls back through the EventListener methods here for sound,
 * vibration, software frames, wind-meter sampling and in-app purchase requests. Purchase-library
 * results come back through mClientListener and reach the engine as OEM events with an event code
 * and two integers.
 */
package kr.co.valsarix.tx.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

import java.nio.ShortBuffer;

import kr.co.valsarix.tx.jni.TXNatives;
import kr.co.valsarix.tx.media.TXSoundManager;
import kr.co.valsarix.tx.opengl.TXGLSurfaceView;
import kr.co.valsarix.tx.rank.TXRank_Data;
import kr.co.valsarix.tx.util.TXLog;
import kr.co.valsarix.tx.util.TXMeterSound;

/**
 * Subclasses must implement every abstract getter so that it works during onCreate, because
 * setTXAppInit calls each of them while the activity is being built; getActivity is called from
 * the engine thread.
 */
abstract public class TXActivity extends IAPActivity implements TXNatives.EventListener {

	public static final String TAG = TXActivity.class.getSimpleName();

	public abstract TXActivity getActivity();
	public abstract String getLibraryName();
	public abstract boolean getOpenGLMode();
	public abstract boolean setTXLogEnable();
	public abstract String[] getRankSVC();
	public abstract int[] getRankDrawableID();
	public abstract void onOEMSendMessage(int param1, int param2, int param3,int param4);
	/**
	 * Returns whichever view setTXAppInit created. The other field stays null, so the result
	 * depends on isGLSurview already holding the value from getOpenGLMode.
	 */
	public View getTXView(){return isGLSurview?mGLSurView:mSurView;}
	/**
	 * Filled from the default display in onCreate before setTXAppInit runs, which sizes the
	 * software bitmap and pixel buffer from them; they are 0 until then.
	 */
	public int DEVICE_WIDTH = 0;
	public int DEVICE_HEIGHT = 0;
	public int W = 0;
	public int H = 0;
	
	private TXGLSurfaceView mGLSurView;
	private SurfaceView mSurView;
	private SurfaceHolder mHolder;
	private Bitmap mBitmap;
	/**
	 * One frame of 16-bit pixels, DEVICE_WIDTH*DEVICE_HEIGHT shorts long, for example 480 by 800
	 * gives 384000. It is allocated only in software mode.
	 */
	private ShortBuffer lcdbuffer;
	/**
	 * Owns the sound slots that the onMedia methods address by index. It is created in
	 * setTXAppInit and set to null in onDestroy.
	 */
	private TXSoundManager mManager;
	/**
	 * Static, so it is shared by every instance. onDestroy clears it, and onMediaVibrator skips
	 * vibrating while it is null.
	 */
	private static Vibrator vibrator;
	private TXMeterSound mMeterSound;
	private Handler mMeterHandler;
	
	/**
	 * Overwritten with getOpenGLMode in setTXAppInit. It chooses between the two view paths and
	 * gates onScreenUpdate.
	 */
	private boolean isGLSurview = true;
	/**
	 * True between onResume and onPause. onScreenUpdate draws only while it is set, so frames
	 * delivered while paused are dropped.
	 */
	private boolean isRunning = false;
	/**
	 * Stays false until the first onResume. The engine's resume hook is therefore skipped on the
	 * first resume after creation, which already follows onTXCreate and onTXStart, and called on
	 * every later one.
	 */
	private boolean isResume = false;

	/**
	 * Shared between setTXAppInit, onSetItemInfo and onItemQueryComplete, which fill, complete and
	 * send its text record in that order.
	 */
	private UserInfo mUserInfo;
	
	private void setTXAppInit(){		
		// The native library must be loaded before any other TXNatives call below.
		TXNatives.loadLibrary(getLibraryName());
		isGLSurview = getOpenGLMode();
		TXRank_Data instance = TXRank_Data.getInstance();
		TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID is stored in the shared ranking data and reused as the phone ID in the
		// record.
		instance.mDeviceID = telManager.getDeviceId();
		instance.mSvcID = getRankSVC();
		instance.mTabImgID = getRankDrawableID();
		mUserInfo = new UserInfo();
		
		// OEM 서버로 보낼 메시지 정보 구성 
		mUserInfo.sPhoneModel = android.os.Build.MODEL; // 디바이스 모델명 
		mUserInfo.sPhoneID = instance.mDeviceID; // 디바이스 고유넘버
		mUserInfo.sPhoneOS = "android"; // 모바일 운영 OS
		mUserInfo.sTelecom = telManager.getNetworkOperatorName(); // 통신사
		mUserInfo.sPhoneNumber = telManager.getLine1Number(); // 휴대폰 번호
		mUserInfo.sCountry = telManager.getNetworkCountryIso();
		
		// Only the software path needs the holder, bitmap and buffer. In GL mode they stay null,
		// which onScreenUpdate and onDestroy check for.
		if(isGLSurview){
			mGLSurView = new TXGLSurfaceView(this);
		}else{
			mSurView = new SurfaceView(this);
			mHolder = mSurView.getHolder();
			mBitmap = Bitmap.createBitmap(DEVICE_WIDTH, DEVICE_HEIGHT, Bitmap.Config.RGB_565 );
			lcdbuffer = ShortBuffer.allocate(DEVICE_WIDTH*DEVICE_HEIGHT);
		}
		setContentView(getTXView());

	 	mManager = new TXSoundManager(this);
	 	// The listener is registered before the engine thread starts, so callbacks made during
	 	// onTXCreate already reach this activity.
	 	TXNatives.setListener(this);   
	 	// onTXCreate runs off the UI thread, so onCreate returns without waiting for engine
	 	// startup.
	 	new Thread( new Runnable() {
	 		public void run() {
	 			TXNatives.onTXCreate(getActivity());
	 		}
	 	} ).start();

	 	vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TXLog.setEnable(setTXLogEnable());
		TXLog.w("onCreate start------------------");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
 
		// The sizes must be known before setTXAppInit allocates the software bitmap and frame
		// buffer.
		DEVICE_WIDTH = onGetDeviceWidth();
		DEVICE_HEIGHT = onGetDeviceHeight();
		
		setTXAppInit();

		TXLog.w("onCreate end------------------");
	}
	
	public void onStart() {
		super.onStart();
		TXLog.w("onStart start------------------");
		TXNatives.onTXStart();
		TXLog.w("onStart end------------------");
	}
	
	public void onResume() {
		super.onResume();
		// The GL view pauses and resumes its rendering together with the activity; the field is
		// null in software mode.
		if( mGLSurView != null )
			mGLSurView.onResume();
		
		isRunning = true;
		TXLog.w("onResume start------------------");		
		if( isResume ) 
			TXNatives.onTXResume();
		
		isResume = true;
		TXLog.w("onResume end ------------------");
	}
	
	public void onPause() {
		super.onPause();
		if( mGLSurView != null ) 
			mGLSurView.onPause();

		// Cleared before the engine is told to pause, so onScreenUpdate stops drawing from this
		// point.
		isRunning = false;
		TXLog.w("onPause start------------------");
		TXNatives.onTXPause();
		TXLog.w("onPause end------------------");
	}
	
	public void onStop() {
		super.onStop();
		TXLog.w("onStop start------------------");
		TXNatives.onTXStop();
		TXLog.w("onStop end------------------");
	}
	
	public void onRestart() {
		super.onRestart();
		TXLog.w("onRestart start------------------");
		TXNatives.onTXRestart();
		TXLog.w("onRestart end------------------");
	}
	
	public void onDestroy() {
		super.onDestroy();
		TXLog.w("onDestroy start------------------");
		// The engine is told to destroy first. Then the Java-side references are dropped and the
		// software bitmap is recycled before the process is ended with killProcess.
		TXNatives.onTXDestroy();
		vibrator = null;
		mManager = null;
		if( mBitmap != null)
			mBitmap.recycle();
		
		mSurView = null;
		mGLSurView = null;
		System.gc();
		TXLog.w("onDestroy end------------------");
		android.os.Process.killProcess(android.os.Process.myPid());
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		am.restartPackage(getPackageName());
	}
		
	/**
	 * Down and up events send only the first pointer's coordinates along with the total pointer
	 * count. A move sends one call per pointer, with its 1-based index in place of the count, so a
	 * two-finger move yields calls carrying 1 and 2. Every event is reported as handled.
	 */
	public boolean onTouchEvent(android.view.MotionEvent event) {
				
		final int action = event.getAction();
		final int count = event.getPointerCount();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
		// ACTION_POINTER_2_DOWN and ACTION_POINTER_2_UP are ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// carrying pointer index 1 in bits 8 and up. Events for higher pointer indexes match no case
		// and are not forwarded.
		case MotionEvent.ACTION_POINTER_2_DOWN:
		case MotionEvent.ACTION_POINTER_2_UP:
			TXNatives.onTXTouchEvent(action, event.getX(), event.getY(), count);
			break;
		case MotionEvent.ACTION_MOVE :
			for(int i = 0; i < count; i++){
				TXNatives.onTXTouchEvent(action, event.getX(i), event.getY(i), (i+1));
			}
			break;
		} 
		return true;
	}

	/**
	 * Every key goes to the engine first. The volume keys are also applied here to the music
	 * stream with the system volume panel shown. Returning true means no key falls through to the
	 * default Activity handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		TXNatives.onTXKeyDown(keyCode, event.getRepeatCount());
		
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            AudioManager audiomanager = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
            audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
         }else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            AudioManager audiomanager = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
            audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
         }
         return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		TXNatives.onTXKeyUp(keyCode, event.getRepeatCount());
		return true;
	}

	/**
	 * The task is sent to the background before finishing, and onDestroy then ends the process.
	 */
	public void onFinish() {
		moveTaskToBack(true);
		finish();
	}
	
	/**
	 * Read once in onCreate. The values follow the orientation of the default display at that
	 * moment.
	 */
	public int onGetDeviceWidth() {
		return getWindow().getWindowManager().getDefaultDisplay().getWidth();
	}

	public int onGetDeviceHeight() {
		return getWindow().getWindowManager().getDefaultDisplay().getHeight();	
	}

	/**
	 * Accepts only the five legacy SensorManager type constants listed here and ignores any other
	 * type. One listener is registered for each type, but onSensorChanged forwards only
	 * orientation and accelerometer readings.
	 */
	public void onSensorEnable(int type) {
		switch (type) {
		case SensorManager.SENSOR_ORIENTATION:
		case SensorManager.SENSOR_ACCELEROMETER:
		case SensorManager.SENSOR_TEMPERATURE:
		case SensorManager.SENSOR_MAGNETIC_FIELD:
		case SensorManager.SENSOR_PROXIMITY:
		{
			SensorManager sm = (SensorManager)getSystemService(SENSOR_SERVICE);
			sm.registerListener(mSensorListener, type, SensorManager.SENSOR_DELAY_NORMAL);
			} break;
		default:
			break;
		}
	}

	/**
	 * Mirrors onSensorEnable for the same five types; unknown types are ignored.
	 */
	public void onSensorDisable(int type) {
		switch (type) {
		case SensorManager.SENSOR_ORIENTATION:
		case SensorManager.SENSOR_ACCELEROMETER:
		case SensorManager.SENSOR_TEMPERATURE:
		case SensorManager.SENSOR_MAGNETIC_FIELD:
		case SensorManager.SENSOR_PROXIMITY:
		{
			SensorManager sm = (SensorManager)getSystemService(SENSOR_SERVICE);
			sm.unregisterListener(mSensorListener, type);
			} break;
		default:
			break;
		}		
	}
 
	/**
	 * mMeterHandler doubles as the on/off state. Enabling while it exists, or disabling while it
	 * is null, does nothing, so repeated calls start or stop the meter only once.
	 */
	public void onWindMeterEnable(boolean onoff) {
		if (onoff)
		{
			if(mMeterHandler == null)
			{
				mMeterSound = new TXMeterSound();
				mMeterSound.start();
				mMeterHandler = new Handler();			
				// The first sample is taken 100 ms after start, and mMeterRunnable then reposts
				// itself every 100 ms, about ten samples a second.
				mMeterHandler.postDelayed(mMeterRunnable, 100);
			}
		}
		else
		{
			if(mMeterHandler != null)
			{
				mMeterSound.stop();
				mMeterSound = null;
				// The pending callback is removed before the handler reference is dropped, so the
				// runnable stops rescheduling itself.
				mMeterHandler.removeCallbacks(mMeterRunnable);
				mMeterHandler = null;				
			}
		}
	}
	
	public void onSendLog(String msg) {
		TXLog.w(msg);
	}
	
	/**
	 * The media callbacks pass straight to TXSoundManager by slot index and rely on mManager,
	 * which is non-null only between setTXAppInit and onDestroy.
	 */
	public void onMediaInit(int index, int volume, int type) {
		mManager.set_init(index, volume, type);
	}

	public void onMediaLoad(int index, String filename) {
		mManager.set_loadfile(index, filename);
	}

	public void onMediaFree(int index) {
		mManager.free(index);
	}

	public void onMediaPlay(int index, String filename, boolean repeat, int volume) {
		mManager.play(index, filename, repeat, volume);
	}

	public void onMediaStop(int index) {
		mManager.stop(index);
	}

	public void onMediaPause(int index) {
		mManager.pause(index);
	}

	public void onMediaResume(int index) {
		mManager.resume(index);
	}

	public void onMediaRelease(int index) {
		mManager.release(index);
	}

	public void onMediaSetVolume(int index, int vol) {
		mManager.set_volume(index, vol);
	}
	
	/**
	 * The duration alone decides the vibration; the onoff argument is not read.
	 */
	public void onMediaVibrator(int onoff, int milliseconds) {
		if (vibrator != null)
			vibrator.vibrate(milliseconds);
	}
	
	/** OEM Callback 함수 정의
	*
	* 텍스트웨어 엔진에서 요청한 결제작업을 위해
	* TStore API 내부의 클라이언트 객체를 생성한다.
	*/
	public void onTstoreSetIAPLIB(String szID, String szIP, int nPort)
	{
		// Builds the library settings from the engine's ID, server address and port, and registers
		// mClientListener so purchase results come back through the OEM events below.
		IAPLibSetting iapSet = new IAPLibSetting();
		iapSet.AppID			= szID; // OEM 서비스 ID
		iapSet.BP_IP            = szIP;  // BP 서버 정보
		iapSet.BP_Port          = nPort;

		iapSet.ClientListener = mClientListener; // 콜백 리스너
		IAPLibInit(iapSet);
	}
	
	/** OEM Callback 함수 정의
	*
	* 텍스트웨어 엔진에서 TStore 결제창을 호출하기 위해 요청한다.
	* @param String szPID // 아이템의 ID 번호
	*/
	public void onTstorePopPurchaseDlg1(String szPID)
	{
		popPurchaseDlg(szPID);
	}
	
	/** OEM Callback 함수 정의
	*
	* 텍스트웨어 엔진에서 TStore 결제창을 호출하기 위해 요청한다.
	* 
	* @param String szPID // 아이템의 ID 번호
	* @param String szBrand // 매장 구분 문자 
	*/
	public void onTstorePopPurchaseDlg2(String szPID, String szBrand)
	{
		popPurchaseDlg(szPID, szBrand);
	}
	
	/** OEM Callback 함수 정의
	*
	* 텍스트웨어 엔진에서 TStore 결제창을 호출하기 위해 요청한다.
	* 
	* @param String szPID // 아이템의 ID 번호
	* @param String szBrand // 매장 구분 문자 
	* @param String szTID // 거래번호
	*/
	public void onTstorePopPurchaseDlg3(String szPID, String szBrand, String szTID)
	{
		popPurchaseDlg(szPID, szBrand, szTID);
	}
	
	/** OEM Callback 함수 정의
	*
	* 텍스트웨어 엔진에서 TStore 결제창을 호출하기 위해 요청한다.
	* 
	* @param String szPID // 아이템의 ID 번호
	* @param String szBrand // 매장 구분 문자 
	* @param String szTID // 거래번호
	* @param String szData // OEM구별을 위한 정보
	*/
	public void onTstorePopPurchaseDlg4(String szPID, String szBrand, String szTID, String szData)
	{
		popPurchaseDlg(szPID, szBrand, szTID, szData);
	}
	
	/** OEM Callback 함수 정의
	*
	* 텍스트웨어엔진에서 아이템 구매이력 리스트를 요청한다.
	*/
	public void onTstoreSendItemWholeAuth()
	{
		sendItemWholeAuth();
	}
	
	/** OEM Callback 함수 정의
	*
	* 텍스트웨어엔진에서 특정 아이템 구매여부 검증을 요청한다.
	* @param String szBrandID // 아이템의 ID 번호
	*/
	public void onTstoreSendItemAuth(String szBrandID)
	{
		sendItemAuth(szBrandID);
	}
	
	/** OEM Callback 함수 정의
	*
	* 텍스트웨어엔진에서 특정 아이템 개별 소비요청을 처리한다.
	* @param String szBrandID // 아이템의 ID 번호
	*/
	public void onTstoreSendItemUse(String szBrandID)
	{
		sendItemUse(szBrandID);
	}	
	
	/** OEM Callback 함수 정의
	* OEM 서버로 플레이 정보를 전송한다. 
	* @param String szSendData // BP 정보
	*/
	public void onTstoreSendBPData(byte[] szSendData)
	{	
		// The engine is told the data was received as soon as sendBPData returns, not from a
		// result callback.
		sendBPData(szSendData);
		TXNatives.onTXOemEvent(TXNatives.TSTORE_IAPLIB_RECEIVEBPDATA, 0, 0);
	}
	
	/**
	 * Software path only. The engine's 16-bit frame is copied into lcdbuffer, rewound so the
	 * bitmap reads it from the start, and drawn at 0,0. An array longer than
	 * DEVICE_WIDTH*DEVICE_HEIGHT overflows the buffer, and a shorter one leaves the rest of the
	 * previous frame in place.
	 */
	public void onScreenUpdate(short[] pixels) {
		
		if(mBitmap != null && !isGLSurview && isRunning){
			if( pixels == null ) 
				return;
			lcdbuffer.put(pixels);
			lcdbuffer.rewind();
			mBitmap.copyPixelsFromBuffer(lcdbuffer);
			// The copy leaves the position after the pixels it read; rewound for the next frame's put.
			lcdbuffer.rewind();

			// lockCanvas can return null. In that case the draw throws inside the try, the
			// exception is caught, and unlocking is skipped.
			Canvas canvas = mHolder.lockCanvas(null);
			
			try {
				synchronized (mHolder) {
					canvas.drawBitmap(mBitmap, 0, 0, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	/**
	 * Must run after setTXAppInit, because it completes the shared mUserInfo. The record built
	 * here is sent later from onItemQueryComplete, and only while bNetwork is true.
	 */
	public void onSetItemInfo(boolean bNetwork, int nClearStage, int nItemIdx, int nVersion){
		
		mUserInfo.bNetwork = bNetwork;
		
		// OEM 서버로 보낼 메시지 정보 구성
		mUserInfo.sClearStage = Integer.toString(nClearStage); // 레벨정보 변환
		mUserInfo.sItemIdx = Integer.toString(nItemIdx); // 아이템정보 변환 
		
		// 게임버전 문자열 변환
		float nGameVersion = nVersion / 100.0f;
		String sVersion = Float.toString(nGameVersion);
	
		mUserInfo.sSendBPData = "PHONENUMBER=" + mUserInfo.sPhoneNumber
				+ ", PHONEID=" + mUserInfo.sPhoneID
				+ ", PHONEOS=" + mUserInfo.sPhoneOS
				+ ", PHONEMODEL=" + mUserInfo.sPhoneModel
				+ ", TELECOM=" + mUserInfo.sTelecom
				+ ", LEVEL=" + mUserInfo.sClearStage
				+ ", ITEMINDEX=" + mUserInfo.sItemIdx
				+ ", NATIONAL=" + mUserInfo.sCountry
				+ ", GAMEVERSION=" + sVersion;
	}
	
	/**
	 * Opens the fixed web page in whichever app handles ACTION_VIEW; startActivity throws if no
	 * such app is installed.
	 */
	public void onSetUrl(){
		Uri url = Uri.parse("http://m.gamestudio.example/site/games.asp");
		Intent web = new Intent( Intent.ACTION_VIEW, url);
		startActivity( web );		
	}
	
	/** SensorListener 등록
	*
	* 폰의센서들에 대한 이벤트 처리를 할때 사용됨 <br>
	* 자이로미터와 가속미터의 이벤트를 등록함
	*/
	SensorListener mSensorListener = new SensorListener() {
		// Orientation values are passed reordered as Y, Z, X, while accelerometer values keep X,
		// Y, Z order. Temperature, magnetic and proximity readings fall to the default case and
		// are dropped.
		public void onSensorChanged(int sensor, float[] values) {
			switch (sensor) {
			case SensorManager.SENSOR_ORIENTATION:
				TXNatives.onTXGyrometerEvent(values[SensorManager.DATA_Y], values[SensorManager.DATA_Z],
						values[SensorManager.DATA_X]);
				break;
			case SensorManager.SENSOR_ACCELEROMETER:
				TXNatives.onTXAccelerometerEvent(values[SensorManager.DATA_X], values[SensorManager.DATA_Y],
						values[SensorManager.DATA_Z]);
				break;
			default :
				break;
			}
		}

		public void onAccuracyChanged(int sensor, int accuracy) {
		}
	};

	/** 취구센서 처리
	*
	* 음성의 진폭을 구해서 게임엔진으로 전달함
	*/
	private Runnable mMeterRunnable = new Runnable() {
		// Runs on the UI thread through mMeterHandler and reposts itself, so sampling continues
		// until onWindMeterEnable(false) removes it.
		public void run() {
			float amp = mMeterSound.getAmplitude();
			TXNatives.onTXWindMeterEvent(amp);

			mMeterHandler.postDelayed(mMeterRunnable, 100);
		}

	};

	/** Client Listener
	* Tstore API 결과를 받는 콜백 리스너<br>
	*/
	IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {
		// Sends the pending record at most once for each onSetItemInfo call with the network flag
		// set. Clearing the flag keeps later query completions from resending it, and
		// onTstoreSendBPData also posts its own event to the engine.
		public Boolean onItemQueryComplete() {
			if(mUserInfo.bNetwork){
				onTstoreSendBPData(mUserInfo.sSendBPData.getBytes());
				mUserInfo.bNetwork = false;
			}

			TXNatives.onTXOemEvent(TXNatives.TSTORE_IAPLIB_ITEMQUERYCOMPLETE, 0, 0);
			return true;
		}

		// The result objects are not passed on. The engine learns only which kind of result
		// arrived, except for onError, which forwards its two codes.
		public void onItemPurchaseComplete() {
			TXNatives.onTXOemEvent(TXNatives.TSTORE_IAPLIB_ITEMPURCHASECOMPLETE, 0, 0);
		}

		public void onWholeQuery(ItemAuth[] items) {
			TXNatives.onTXOemEvent(TXNatives.TSTORE_IAPLIB_WHOLEQUERY, 0, 0);
		}

		public void onItemUseQuery(ItemUse item) {
			TXNatives.onTXOemEvent(TXNatives.TSTORE_IAPLIB_ITEMUSEQUERY, 0, 0);
		}

		public void onItemAuthInfo(ItemAuthInfo itemAuth) {
			TXNatives.onTXOemEvent(TXNatives.TSTORE_IAPLIB_ITEMAUTHINFO, 0, 0);
		}

		public void onDlgError() {
			TXNatives.onTXOemEvent(TXNatives.TSTORE_IAPLIB_DLGERROR, 0, 0);
		}

		public void onError(int arg0, int arg1) {
			TXNatives.onTXOemEvent(TXNatives.TSTORE_IAPLIB_ERROR, arg0, arg1);
		}

		public void onDlgPurchaseCancel() {
			TXNatives.onTXOemEvent(TXNatives.TSTORE_IAPLIB_DLGPURCHASECANCEL, 0, 0);
		}
		
		public void onJuminNumberDlgCancel() {
			
		}
	};

}
