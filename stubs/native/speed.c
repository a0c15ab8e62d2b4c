/*
 * Stand-in for the app's native library (libspeed), which is absent here.
 * It gives Sppt.init and the speed engine's entries that AiShouYou calls. It hooks no clock:
 * it keeps the factor it was handed, reports it on stderr, and answers it back.
 */
#include <jni.h>
#include <stdio.h>

static float current_speed = 1.0f;

JNIEXPORT jint JNICALL Java_com_obrevex_commonlib_api_Sppt_init(JNIEnv *env, jclass clazz, jobject context) {
    fprintf(stderr, "speed stand-in: init\n");
    return 0;
}

JNIEXPORT void JNICALL Java_com_obrevex_speedlib_api_AiShouYou_nativeSpeed(JNIEnv *env, jclass clazz, jfloat speed) {
    current_speed = speed;
    fprintf(stderr, "speed stand-in: factor %.3f\n", speed);
}

JNIEXPORT jfloat JNICALL Java_com_obrevex_speedlib_api_AiShouYou_engineSpeed(JNIEnv *env, jclass clazz) {
    return current_speed;
}
