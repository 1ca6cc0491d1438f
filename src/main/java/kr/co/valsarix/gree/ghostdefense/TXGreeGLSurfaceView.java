/*
 * Sets up a 32-bit RGBA surface, registers this view as its own renderer, and passes surface
 * creation, size changes and each frame to native code, with mInit choosing between first-time
 * setup and restore.
 */
package kr.co.valsarix.gree.ghostdefense;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.android.sdk.view.GreeGLSurfaceView;

import kr.co.valsarix.tx.jni.TXNatives;
import kr.co.valsarix.tx.util.TXLog;

public class TXGreeGLSurfaceView extends GreeGLSurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder mHolder;
	/**
	 * Stays false until the first onSurfaceChanged, so only surfaces created before then run the
	 * native init.
	 */
	private boolean mInit = false;
	
	public TXGreeGLSurfaceView(Context context) {
	    super(context);

	    mHolder = getHolder();
	    mHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
	    setEGLConfigChooser(8, 8, 8, 8, 16, 0); // 32bit
	    mHolder.setFormat(PixelFormat.RGBA_8888);
	    setRenderer(this);	// GL Context       
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		TXLog.w("onSurfaceCreated");

		if(!mInit) TXNatives.onTXGLDrawInit();
		
	}
	
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        TXLog.w("onSurfaceChanged");

        // Restore
        if(mInit) TXNatives.onTXGLDrawReStore();
        
        // Set here rather than in onSurfaceCreated, so the first size change skips restore and
        // later ones run it.
        mInit = true;
        
    }
    
    @Override
    public void onDrawFrame(GL10 gl){
   
    	// Native drawing runs before the superclass's own frame work.
    	TXNatives.onTXGLDrawFrame();
    	super.onDrawFrame(gl);
    }
}
