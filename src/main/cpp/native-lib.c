/* native-lib: the three addresses behind Constant.baseAppUrl, getSocketUrl and
 * getPrivacyPolicyUrl. They come from the build (pom.xml properties, passed as -D macros). */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_cynoro_voicecall_Constant_baseAppUrl(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, APP_URL);
}

JNIEXPORT jstring JNICALL Java_com_cynoro_voicecall_Constant_getSocketUrl(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, SOCKET_URL);
}

JNIEXPORT jstring JNICALL Java_com_cynoro_voicecall_Constant_getPrivacyPolicyUrl(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, PRIVACY_URL);
}
