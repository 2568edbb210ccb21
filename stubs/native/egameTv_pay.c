/*
 * Stand-in for the pay SDK's native library libegameTv_pay, which is not here: the JNI side of
 * cn.egame.tv.pay.sdk.jni.EgamePayProtocol. Every call does nothing: no payment is made, no
 * init result is given, and the key callbacks (dispatchKeyEvent, onKeyDown) answer "not
 * handled" (Boolean.FALSE) so the activity's own handling runs.
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *        -o target/native/libegameTv_pay.so stubs/native/egameTv_pay.c
 */
#include <jni.h>
#include <string.h>

static jobject answer(JNIEnv *env, jstring method) {
    const char *name;
    jobject result = NULL;
    if (method == NULL) {
        return NULL;
    }
    name = (*env)->GetStringUTFChars(env, method, NULL);
    if (name != NULL && (strcmp(name, "dispatchKeyEvent") == 0 || strcmp(name, "onKeyDown") == 0)) {
        jclass booleanClass = (*env)->FindClass(env, "java/lang/Boolean");
        jfieldID falseField = (*env)->GetStaticFieldID(env, booleanClass, "FALSE", "Ljava/lang/Boolean;");
        result = (*env)->GetStaticObjectField(env, booleanClass, falseField);
    }
    if (name != NULL) {
        (*env)->ReleaseStringUTFChars(env, method, name);
    }
    return result;
}

JNIEXPORT jobject JNICALL
Java_cn_egame_tv_pay_sdk_jni_EgamePayProtocol_call__Ljava_lang_String_2Ljava_util_Map_2(
        JNIEnv *env, jclass cls, jstring method, jobject params) {
    return answer(env, method);
}

JNIEXPORT jobject JNICALL
Java_cn_egame_tv_pay_sdk_jni_EgamePayProtocol_call__Ljava_lang_String_2Ljava_lang_String_2Ljava_util_Map_2(
        JNIEnv *env, jclass cls, jstring name, jstring method, jobject params) {
    return answer(env, method);
}

JNIEXPORT void JNICALL
Java_cn_egame_tv_pay_sdk_jni_EgamePayProtocol_pay(JNIEnv *env, jclass cls, jobject context, jobject params, jobject callback) {
}

JNIEXPORT jobject JNICALL
Java_cn_egame_tv_pay_sdk_jni_EgamePayProtocol_initPay(JNIEnv *env, jclass cls, jobject context, jobject params, jobject callback) {
    return NULL;
}
