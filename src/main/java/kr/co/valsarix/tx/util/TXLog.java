package kr.co.valsarix.tx.util;

import android.util.Log;

/**
 * Logging is off until setEnable(true). Each call is tagged "TXLog(CallerClass)" and prefixed with
 * the caller's method name and line.
 */
public class TXLog {

    public static final String TAG = TXLog.class.getSimpleName(); 
    private static String mLogMsg; 
    private static boolean mEnable = false; 
	
    public static void setEnable(boolean enable){
    	mEnable = enable;
    }
	
    public static synchronized void w(String msg) { 
		// Arguments are evaluated left to right, so getStackTrace sets mLogMsg before it is read;
		// synchronized, so that a call on another thread (the engine's) cannot replace it between.
		if(mEnable)
		Log.w(getStackTrace(msg), mLogMsg); 
	}

	public static synchronized void i(String msg) { 
		if(mEnable)
		Log.i(getStackTrace(msg), mLogMsg); 
	}

	public static synchronized void d(String msg) { 
		if(mEnable)
		Log.d(getStackTrace(msg), mLogMsg); 
	}

	public static synchronized void v(String msg) { 
		if(mEnable)
		Log.v(getStackTrace(msg), mLogMsg); 
	}

	public static synchronized void e(String msg) { 
		if(mEnable)
		Log.e(getStackTrace(msg), mLogMsg); 
	}
	
	private static String getStackTrace(String msg) { 
        if(msg == null) msg = ""; 
         
        // index 2 is the caller of the public logging method
        final StackTraceElement ste = new Throwable().getStackTrace()[2]; 
                 
        String className = ste.getClassName(); 
        String methodName = ste.getMethodName(); 
        int lineNum = ste.getLineNumber(); 
                 
        mLogMsg = methodName + "(" + lineNum + "):" + msg; 
        // "a.b.Foo" becomes "Foo". A class with no package keeps its name because lastIndexOf
        // returns -1.
        className = className.substring(className.lastIndexOf(".") + 1); 
        return TAG +"("+ className +")"; 
    } 
}
