/*
 * Stand-in for the game's native engine "Ghost" (the engine is not rebuilt here). Built into
 * libGhost.so, the library TXNatives.loadLibrary("Ghost") loads. Every native method of
 * TXNatives is here; each hands its name and arguments to the bridge's log callback
 * TXNatives.onSendLog and returns. Nothing else.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define NATIVE(name) JNICALL Java_kr_co_valsarix_tx_jni_TXNatives_##name(JNIEnv *env, jclass cls

static void report(JNIEnv *env, jclass cls, const char *fmt, ...)
{
	char msg[256];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(msg, sizeof msg, fmt, ap);
	va_end(ap);
	jmethodID log = (*env)->GetStaticMethodID(env, cls, "onSendLog", "(Ljava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, cls, log, (*env)->NewStringUTF(env, msg));
}

JNIEXPORT jint NATIVE(onTXCreate), jobject activity)
{
	jclass type = (*env)->GetObjectClass(env, activity);
	jmethodID getName = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, type), "getName", "()Ljava/lang/String;");
	jstring name = (*env)->CallObjectMethod(env, type, getName);
	const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
	report(env, cls, "onTXCreate(%s)", chars);
	(*env)->ReleaseStringUTFChars(env, name, chars);
	return 0;
}

JNIEXPORT void NATIVE(onTXStart)) { report(env, cls, "onTXStart"); }
JNIEXPORT void NATIVE(onTXResume)) { report(env, cls, "onTXResume"); }
JNIEXPORT void NATIVE(onTXRestart)) { report(env, cls, "onTXRestart"); }
JNIEXPORT void NATIVE(onTXPause)) { report(env, cls, "onTXPause"); }
JNIEXPORT void NATIVE(onTXStop)) { report(env, cls, "onTXStop"); }
JNIEXPORT void NATIVE(onTXDestroy)) { report(env, cls, "onTXDestroy"); }

JNIEXPORT void NATIVE(onTXTouchEvent), jint action, jfloat x, jfloat y, jint depth)
{
	report(env, cls, "onTXTouchEvent(%d, %.2f, %.2f, %d)", action, x, y, depth);
}

JNIEXPORT void NATIVE(onTXKeyDown), jint key, jint press) { report(env, cls, "onTXKeyDown(%d, %d)", key, press); }
JNIEXPORT void NATIVE(onTXKeyUp), jint key, jint press) { report(env, cls, "onTXKeyUp(%d, %d)", key, press); }

JNIEXPORT void NATIVE(onTXOemEvent), jint type, jint value, jint value2)
{
	report(env, cls, "onTXOemEvent(%d, %d, %d)", type, value, value2);
}

JNIEXPORT void NATIVE(onTXRankSave), jboolean enable)
{
	report(env, cls, "onTXRankSave(%s)", enable ? "true" : "false");
}

JNIEXPORT void NATIVE(onTXGLDrawInit)) { report(env, cls, "onTXGLDrawInit"); }
JNIEXPORT void NATIVE(onTXGLDrawReStore)) { report(env, cls, "onTXGLDrawReStore"); }
JNIEXPORT void NATIVE(onTXGLDrawFrame)) { report(env, cls, "onTXGLDrawFrame"); }

JNIEXPORT void NATIVE(onTXAccelerometerEvent), jfloat x, jfloat y, jfloat z)
{
	report(env, cls, "onTXAccelerometerEvent(%.2f, %.2f, %.2f)", x, y, z);
}

JNIEXPORT void NATIVE(onTXGyrometerEvent), jfloat x, jfloat y, jfloat z)
{
	report(env, cls, "onTXGyrometerEvent(%.2f, %.2f, %.2f)", x, y, z);
}

JNIEXPORT void NATIVE(onTXWindMeterEvent), jfloat value) { report(env, cls, "onTXWindMeterEvent(%.2f)", value); }

JNIEXPORT void NATIVE(onOEMCallBackMessage), jint arg, jint ret)
{
	report(env, cls, "onOEMCallBackMessage(%d, %d)", arg, ret);
}
