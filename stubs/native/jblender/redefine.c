/*
 * Stand-in for the IDE host library jblender's RedefClassLoader.redefineClass0: the native that
 * defines a class again in a class loader that has already defined a class of that name (the
 * reload of a changed JAR). It is not a copy of that library.
 *
 * The JVM allows one class of a name per loader, so here the bytes are defined in a fresh child
 * loader of the calling loader (a java.net.URLClassLoader with no URLs whose parent is the
 * caller): the new class sees the caller's classes through its parent, and the caller keeps it in
 * its own table. A class that can't be defined gives null, with the exception cleared.
 */
#include <jni.h>

JNIEXPORT jclass JNICALL
Java_symantec_itools_vcafe_beanhelp_RedefClassLoader_redefineClass0(JNIEnv *env, jobject self,
        jstring name, jbyteArray bytes, jint off, jint len)
{
    jclass urlCls = (*env)->FindClass(env, "java/net/URL");
    jclass loaderCls = (*env)->FindClass(env, "java/net/URLClassLoader");
    jmethodID ctor;
    jobjectArray urls;
    jobject child;
    jbyte *buf;
    jclass result = NULL;

    if (urlCls == NULL || loaderCls == NULL)
        return NULL;
    ctor = (*env)->GetMethodID(env, loaderCls, "<init>", "([Ljava/net/URL;Ljava/lang/ClassLoader;)V");
    urls = (*env)->NewObjectArray(env, 0, urlCls, NULL);
    if (ctor == NULL || urls == NULL)
        return NULL;
    child = (*env)->NewObject(env, loaderCls, ctor, urls, self);
    if (child == NULL)
        return NULL;

    buf = (*env)->GetByteArrayElements(env, bytes, NULL);
    if (buf == NULL)
        return NULL;
    /* the name is taken from the bytes (callers pass null, as to defineClass) */
    if (off >= 0 && len >= 0 && off + len <= (*env)->GetArrayLength(env, bytes))
        result = (*env)->DefineClass(env, NULL, child, buf + off, len);
    (*env)->ReleaseByteArrayElements(env, bytes, buf, JNI_ABORT);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        result = NULL;
    }
    return result;
}
