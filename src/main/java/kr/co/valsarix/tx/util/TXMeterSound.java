/*
 * Records the microphone to a 3GP file on external storage so that its level can be polled. start
 * opens the recorder, getAmplitude reads the peak since the previous read, and stop releases the
 * recorder. Before start, after a failed prepare, or after stop, getAmplitude returns 0.
 */
package kr.co.valsarix.tx.util;

import android.media.MediaRecorder;
import android.os.Environment;

public class TXMeterSound {
	private MediaRecorder mRecorder = null;
	private float mMeterValue = 0.0f;
	public int frequency;
	
	public void start(){
		String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(sdCardPath + "/tx_metersound.3gp");
        try {
        	mRecorder.prepare();
        } catch(Exception ex) {
        	ex.printStackTrace();
        	// Never started, so it is released without stop(), which would throw.
        	mRecorder.release();
        	mRecorder = null;
        	return;
        }
        mRecorder.start();
	}

	public float getAmplitude(){
		if(mRecorder  == null)
			return 0.0f;
		float amp = mRecorder.getMaxAmplitude();
		// The update adds the whole difference, so the stored value always equals the latest peak;
		// for example, a stored 0 and a reading of 1200 give 1200.
		mMeterValue += (amp - mMeterValue);
		return mMeterValue;
	}

	public void stop(){
		if(mRecorder != null){
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}
	}
}
