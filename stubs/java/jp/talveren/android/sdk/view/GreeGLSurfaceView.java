/*
 * Stand-in for the social platform SDK's GL view (not rebuilt here): a GLSurfaceView that is its
 * own Renderer. The platform draws nothing of its own in it, so the three renderer methods are
 * empty; the game's subclass overrides them.
 */
package jp.talveren.android.sdk.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GreeGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

	public GreeGLSurfaceView(Context context) {
		super(context);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	public void onDrawFrame(GL10 gl) {
	}
}
