/* Stand-in for the game's native library (part of the game, not rebuilt): each call logs one line
 * through android.util.Log under the tag native-lib with what it got. */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "native-lib"),
                                (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_solneza_boot_GgActivity_registerCallBack(JNIEnv *env, jobject thiz, jobject act,
                                                                         jobject am, jint showlevel) {
    char text[64];
    snprintf(text, sizeof text, "registerCallBack showlevel=%d", (int) showlevel);
    logLine(env, text);
}

JNIEXPORT void JNICALL Java_com_solneza_boot_GgActivity_rewardEnd(JNIEnv *env, jobject thiz) {
    logLine(env, "rewardEnd");
}
