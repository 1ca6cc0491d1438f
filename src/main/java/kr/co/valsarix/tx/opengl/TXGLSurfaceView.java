/*
 * Provides a GL surface whose renderer callbacks hand off to native code. Creation triggers native
 * init, later surface changes trigger a native state restore, and each frame calls the native
 * draw. The mInit flag, set on the first surface change, tells the first creation apart from a
 * later re-creation.
 */
package kr.co.valsarix.tx.opengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import kr.co.valsarix.tx.jni.TXNatives;
import kr.co.valsarix.tx.util.TXLog;

public class TXGLSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback, GLSurfaceView.Renderer{
	
	private boolean mInit = false;
	private SurfaceHolder mHolder;

	public TXGLSurfaceView(Context context) {
		super(context);
		mHolder = getHolder();
		mHolder.setFormat(PixelFormat.RGBA_8888);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		
		// Requests RGBA 8888 with a 16-bit depth buffer and no stencil; getConfigSpec lists the
		// same sizes.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		setRenderer(this); // rendering callbacks are forwarded to native code
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		TXLog.w("onSurfaceCreated");
		// Once a surface change has been seen, a re-created surface skips init and relies on the
		// restore call in onSurfaceChanged instead.
		if(!mInit) {
			TXNatives.onTXGLDrawInit();
		}
		
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		TXLog.w("onSurfaceChanged");
		// the first change follows initialization; later ones restore native GL state
		if(mInit) TXNatives.onTXGLDrawReStore();
		mInit = true;
	}
	
	public void onDrawFrame(GL10 gl) {
		TXNatives.onTXGLDrawFrame();
	}

	public int[] getConfigSpec(){
		return new int[] { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
				EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
	}
}
