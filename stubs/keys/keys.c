/*
 * Stand-in for the app's native library "keys" (libkeys.so), built by the pom with gcc.
 * Both getMyApiKey() methods return the Base64 of a made-up test key, the one that the
 * stand-in panel server (stubs/panel.json, "api_key") expects in the x-api-key header.
 */
#include <jni.h>

static const char *TEST_KEY_BASE64 = "bWFkZS11cC10ZXN0LWtleS00NzEx";

JNIEXPORT jstring JNICALL
Java_com_zaltalio_onlinegamesubadminwithdraw_utils_VolleyApi_getMyApiKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, TEST_KEY_BASE64);
}

JNIEXPORT jstring JNICALL
Java_com_zaltalio_onlinegamesubadminwithdraw_utils_VolleyMultipartRequest_getMyApiKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, TEST_KEY_BASE64);
}
