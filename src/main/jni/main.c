/* The game's native side: what AppActivity asks of the native library. */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_dalvodor_godkiller_AppActivity_nativeIsLandScape(JNIEnv *env, jclass cls)
{
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_dalvodor_godkiller_AppActivity_nativeIsDebug(JNIEnv *env, jclass cls)
{
#ifdef COCOS2D_DEBUG
	return JNI_TRUE;
#else
	return JNI_FALSE;
#endif
}
