/*
 * Bridges a native engine and the Android host: the native methods carry lifecycle, GL, input,
 * sensor and OEM events into native code, and the private static methods forward requests to one
 * shared EventListener. setListener has to be called first, because every forwarder does nothing
 * while the listener is null and the device size queries then return 0. The listener is also cast
 * to Context when onRankView starts rank activities and to TXActivity when onSetVolume handles
 * volume keys. loadLibrary and loadLibraryPath turn load failures into a false result.
 */
package kr.co.valsarix.tx.jni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.util.ArrayList;

import kr.co.valsarix.tx.rank.TXRank_Data;
import kr.co.valsarix.tx.rank.TXRank_IdView;
import kr.co.valsarix.tx.rank.TXRank_Load;
import kr.co.valsarix.tx.rank.TXRank_UserRecord;
import kr.co.valsarix.tx.sdk.TXActivity;
import kr.co.valsarix.tx.util.TXLog;

public class TXNatives{

	/**
	 * Engine-side sensor codes accepted by onSensorEnable and onSensorDisable; they differ from
	 * the SensorManager ids the listener receives.
	 */
	public static final int SENSOR_TYPE_ACCELERO 		= 0;
	public static final int SENSOR_TYPE_ORIENTATION 	= 1;
	public static final int SENSOR_TYPE_WINDMETER 		= 2;
	
	/**
	 * Filler for the data slots that onOEMSendMessage1 and onOEMSendMessage2 do not take, so
	 * listeners see -1 there.
	 */
	public static final int OEM_MSG_NONE 				= -1;
	public static final int OEM_MSG_ADVERTAG 			= 0x00;
	public static final int OEM_MSG_RANKING				= 0x01;
	
	public static final int TSTORE_IAPLIB_ITEMQUERYCOMPLETE		= 1000;
	public static final int TSTORE_IAPLIB_ITEMPURCHASECOMPLETE 	= 1001;
	public static final int TSTORE_IAPLIB_WHOLEQUERY 			= 1002;
	public static final int TSTORE_IAPLIB_ITEMUSEQUERY 			= 1003;
	public static final int TSTORE_IAPLIB_ITEMAUTHINFO 			= 1004;
	public static final int TSTORE_IAPLIB_ERROR 				= 1005;
	public static final int TSTORE_IAPLIB_DLGERROR 				= 1006;
	public static final int TSTORE_IAPLIB_DLGPURCHASECANCEL 	= 1007;
	public static final int TSTORE_IAPLIB_RECEIVEBPDATA 		= 1008;
	
	
	// common native function
	public static native int onTXCreate(Activity activity);
	public static native void onTXStart();
	public static native void onTXResume();
	public static native void onTXRestart();
	public static native void onTXPause();
	public static native void onTXStop();
	public static native void onTXDestroy();
	public static native void onTXTouchEvent(final int action, final float x, final float y, final int depth);
	public static native void onTXKeyDown(final int key, final int press);
	public static native void onTXKeyUp(final int key, final int press);
	public static native void onTXOemEvent(final int type, final int value, final int value2);
	public static native void onTXRankSave(boolean bEnable);
	
	// gl native function
	public static native void onTXGLDrawInit();
	public static native void onTXGLDrawReStore();
	public static native void onTXGLDrawFrame();
	
	/// sensor
	public static native void onTXAccelerometerEvent(final float valueX, final float valueY, final float valueZ);
	public static native void onTXGyrometerEvent(final float valueX, final float valueY, final float valueZ);
	public static native void onTXWindMeterEvent(final float value);
	
	// method native function
	public static native void onOEMCallBackMessage(final int arg, final int ret);

	// load
	public static boolean loadLibrary(String libname) {
		// Any Exception or link error thrown by the load is logged and reported as false instead of
		// being passed on.
		boolean ret = false;
		try{
			System.loadLibrary(libname);
			ret = true;
		}catch(Exception | UnsatisfiedLinkError e){
			TXLog.w("loadLibrary false");
		}
		return ret;
	}
	
	/**
	 * Same failure handling as loadLibrary, but it takes a full file path through System.load
	 * rather than a library name resolved by System.loadLibrary.
	 */
	public static boolean loadLibraryPath(String path) {
		boolean ret = false;
		try{
			System.load(path);
			ret = true;
		}catch(Exception | UnsatisfiedLinkError e){
			TXLog.w("loadLibPath false");
		}
		return ret;
	}
	
	
	/**
	 * Host-side callbacks, implemented by the object passed to setListener. Media calls are keyed
	 * by the fx channel number. The four Tstore purchase dialog calls add package id, file name
	 * and package name in turn.
	 */
	public interface EventListener{
		public void onOEMSendMessage(int arg, int ret, int data1, int data2);
		public void onSendLog(String msg);
		public void onSensorEnable(int sensor_type);
		public void onSensorDisable(int sensor_type);
		public void onFinish();
		
		public int onGetDeviceWidth();
		public int onGetDeviceHeight();
		
		public void onMediaInit(int fx, int sfx_volume, int type);
		public void onMediaLoad(int fx, String path);
		public void onMediaFree(int fx);
		public void onMediaPlay(int fx, String path, boolean repeat, int volume);
		public void onMediaStop(int fx);
		public void onMediaPause(int fx);
		public void onMediaResume(int fx);
		public void onMediaRelease(int fx);
		public void onMediaSetVolume(int fx, int volume);
		
		public void onMediaVibrator(int state, int value);
		public void onWindMeterEnable(boolean enable);
		public void onScreenUpdate(short[] stTXSurfaceBuffer);
		
		public void onTstoreSetIAPLIB(String user_key, String server_url, int server_port);
		public void onTstorePopPurchaseDlg1(String itemid);
		public void onTstorePopPurchaseDlg2(String itemid, String packageid);
		public void onTstorePopPurchaseDlg3(String itemid, String packageid, String fname);
		public void onTstorePopPurchaseDlg4(String itemid, String packageid, String fname, String pkgname);
		
		public void onTstoreSendItemWholeAuth();
		public void onTstoreSendItemAuth(String itemid);
		public void onTstoreSendItemUse(String itemid);
		public void onTstoreSendBPData(byte[] senddata);
		
		// rank
		public void onSetItemInfo(boolean bNetwork, int nClearStage, int nItemIdx, int nVersion);
		public void onSetUrl();
	}

	
	/**
	 * Single static listener shared by every forwarder below; while it is null, all of them do
	 * nothing.
	 */
	private static EventListener listener = null;
	
	/// listener
	public static void setListener(EventListener eventListener)	{
		// Replaces any earlier listener; passing null switches forwarding off.
		listener = eventListener;
	}

	/// log
	private static void onSendLog(String msg) {
		if(listener != null){ 
			listener.onSendLog(msg);
		}
	}
	
	/// oem message
	private static void onOEMSendMessage1(int arg, int ret) {
		// The one- and two-value forms fill the missing data values with OEM_MSG_NONE, so the
		// listener always gets four ints.
		if(listener != null){ 
			listener.onOEMSendMessage(arg, ret, OEM_MSG_NONE, OEM_MSG_NONE);
		}
	}
	private static void onOEMSendMessage2(int arg, int ret, int data1) {
		if(listener != null){ 
			listener.onOEMSendMessage(arg, ret, data1, OEM_MSG_NONE);
		}
	}
	private static void onOEMSendMessage3(int arg, int ret, int data1, int data2) {
		if(listener != null){ 
			listener.onOEMSendMessage(arg, ret, data1, data2);
		}
	}
	
	/// device size 
	private static int getDeviceWidth() {
		// Stays 0 when no listener is set, and getDeviceHeight behaves the same way.
		int width = 0;

		if(listener != null)
			width = listener.onGetDeviceWidth();

		return (width);
	}

	private static int getDeviceHeight(){
		int height = 0;

		if(listener != null)
			height = listener.onGetDeviceHeight();

		return (height);
	}
	
	
	/// screen buffer
	private static void onScreenUpdate(short[] stTXSurfaceBuffer){
		if(listener != null){
			listener.onScreenUpdate(stTXSurfaceBuffer);
		}
	}
	
	
	/// sensor (ids passed on are the ones the listener expects)
	private static void onSensorEnable(int sensor_type) {
		// ACCELERO (0) is passed on as SensorManager.SENSOR_ACCELEROMETER (2) and ORIENTATION (1)
		// as SensorManager.SENSOR_ORIENTATION (1), the legacy sensor ids. The wind meter goes to
		// onWindMeterEnable instead. Any other type is ignored.
		if(listener != null){
			if(sensor_type == SENSOR_TYPE_ACCELERO){
				listener.onSensorEnable(SensorManager.SENSOR_ACCELEROMETER);
			}else if(sensor_type == SENSOR_TYPE_ORIENTATION){
				listener.onSensorEnable(SensorManager.SENSOR_ORIENTATION);
			}else if(sensor_type == SENSOR_TYPE_WINDMETER){
				listener.onWindMeterEnable(true);
			}
		}		
	}
	
	private static void onSensorDisable(int sensor_type) {
		// Mirrors onSensorEnable: the same id mapping, with the wind meter switched off through
		// onWindMeterEnable(false).
		if(listener != null){ 
			if(sensor_type == SENSOR_TYPE_ACCELERO){
				listener.onSensorDisable(SensorManager.SENSOR_ACCELEROMETER);
			}else if(sensor_type == SENSOR_TYPE_ORIENTATION){
				listener.onSensorDisable(SensorManager.SENSOR_ORIENTATION);
			}else if(sensor_type == SENSOR_TYPE_WINDMETER){
				listener.onWindMeterEnable(false);
			}
		}	
	}
	
	
	/// finish
	private static void onFinish(){
		if(listener != null){ 
			listener.onFinish();
		}
	}
	
	
	/// media player
	private static void onMediaInit(int fx, int sfx_volume, int type){
		 // This and the media calls that follow pass their arguments to the listener unchanged,
		 // keyed by the fx channel.
		 if(listener != null){ 
		 	listener.onMediaInit(fx, sfx_volume, type);
		 }
	}
	private static void onMediaLoad(int fx, String path){
		if(listener != null){ 
			listener.onMediaLoad(fx, path);
		}
	}
	private static void onMediaFree(int fx){
		if(listener != null){  
			listener.onMediaFree(fx);
		}
	}
	private static void onMediaPlay(int fx, String path, boolean repeat, int volume){
		if(listener != null){ 
			listener.onMediaPlay(fx, path, repeat, volume);
		}
	}
	private static void onMediaStop(int fx){
		if(listener != null){  
			listener.onMediaStop(fx);
		}
	}
	private static void onMediaPause(int fx){
		if(listener != null){ 
			listener.onMediaPause(fx);
		} 
	}
	private static void onMediaResume(int fx){
		if(listener != null){ 
			listener.onMediaResume(fx);
		}
	}
	private static void onMediaRelease(int fx){
		if(listener != null){ 
			listener.onMediaRelease(fx);
		}
	}
	private static void onMediaSetVolume(int fx, int volume){
		if(listener != null){ 
			listener.onMediaSetVolume(fx, volume);
		}
	}
	private static void onMediaVibrator(int onoff, int timeout){
		if(listener != null){
			// The engine's onoff and timeout arrive at the listener as its state and value
			// parameters.
			listener.onMediaVibrator(onoff, timeout);
		}
	}
	
	
	/// Tstore
	private static void onTstoreSetIAPLIB(String user_key, String server_url, int server_port){
		// The Tstore forwarders below pass their strings and the BP data array straight to the
		// listener.
		if(listener != null){ 
			listener.onTstoreSetIAPLIB(user_key, server_url, server_port);
		}
	}
	private static void onTstorePopPurchaseDlg1(String itemid){
		if(listener != null){ 
			listener.onTstorePopPurchaseDlg1(itemid);
		}
	}
	private static void onTstorePopPurchaseDlg2(String itemid, String packageid){
		if(listener != null){ 
			listener.onTstorePopPurchaseDlg2(itemid, packageid);
		}
	}
	private static void onTstorePopPurchaseDlg3(String itemid, String packageid, String fname){
		if(listener != null){ 
			listener.onTstorePopPurchaseDlg3(itemid, packageid, fname);
		}
	}
	private static void onTstorePopPurchaseDlg4(String itemid, String packageid, String fname, String pkgname){
		if(listener != null){ 
			listener.onTstorePopPurchaseDlg4(itemid, packageid, fname, pkgname);
		}
	}
	private static void onTstoreSendItemWholeAuth(){
		if(listener != null){ 
			listener.onTstoreSendItemWholeAuth();
		}
	}
	private static void onTstoreSendItemAuth(String itemid){
		if(listener != null){ 
			listener.onTstoreSendItemAuth(itemid);
		}
	}
	private static void onTstoreSendItemUse(String itemid){
		if(listener != null){ 
			listener.onTstoreSendItemUse(itemid);
		}
	}
	private static void onTstoreSendBPData(byte[] senddata){
		if(listener != null){ 
			listener.onTstoreSendBPData(senddata);
		}
	}
	
	
	/// set key event
	private static void onSetVolume(int keycode){
		if(listener != null){
			// Only the two volume keys act; each moves the music stream one step and shows the
			// system volume UI. Other keycodes are ignored.
			if(KeyEvent.KEYCODE_VOLUME_DOWN == keycode){
				// The listener is cast to TXActivity to reach a Context, so a listener of another
				// type throws ClassCastException here.
				AudioManager audio = (AudioManager)((TXActivity)listener).getBaseContext().getSystemService(Context.AUDIO_SERVICE);
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}else if(KeyEvent.KEYCODE_VOLUME_UP == keycode){
				AudioManager audio = (AudioManager)((TXActivity)listener).getBaseContext().getSystemService(Context.AUDIO_SERVICE);
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
		}
	}
	
	// rank view
	public static void onRankView(boolean bRank, int[] nScore){
		if(listener != null){
			
			// check svc & uid
			String[] svcinfo = TXRank_Data.getInstance().mSvcID;
			String uid = TXRank_Data.getInstance().mDeviceID;
			
			// With no service ids the method returns before storing records or starting any
			// activity.
			if(svcinfo == null || svcinfo.length == 0){
				return;
			}
			
			// load score
			ArrayList<TXRank_UserRecord> arrayRecord = new ArrayList<TXRank_UserRecord>();
			
			// Builds one record per service id, paired by index with nScore, so nScore needs at
			// least svcinfo.length entries. For example, ids {"a","b"} with scores {120, 45} give
			// records "120" and "45", each with the device id and an empty name.
			for(int i = 0;i < svcinfo.length;i ++){
				TXRank_UserRecord record = new TXRank_UserRecord();
				record.uid = uid;
				record.svc = svcinfo[i];
				record.uname = "";
				record.record = Integer.toString(nScore[i]);
				
				arrayRecord.add(record);
			}
			// The records are stored in the shared TXRank_Data instance before the activity is
			// started.
			TXRank_Data.getInstance().setUserRecord(arrayRecord);
			
			// start rank activity
			if(bRank){
				// bRank picks the screen: TXRank_Load when true, TXRank_IdView when false. The
				// listener serves as the Context that starts it.
				Intent rank = new Intent(((Context)listener), TXRank_Load.class);
				( (Context)listener ).startActivity(rank);
			}else{
				Intent rank = new Intent(((Context)listener), TXRank_IdView.class);
				( (Context)listener ).startActivity(rank);
			}
		}
	}
	

	/// item info 
	public static void onSetItemInfo(boolean bNetwork, int nClearStage, int nItemIdx, int nVersion){
		if(listener != null){
			listener.onSetItemInfo(bNetwork, nClearStage, nItemIdx, nVersion);
		}
	}
	
	/// run url
	public static void onSetUrl(){
		if(listener != null){
			listener.onSetUrl();
		}
	}

}
