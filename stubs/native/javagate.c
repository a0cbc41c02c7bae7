/*
 * Stand-in for the IDE's side of the gate (javagate.dll): the native host that embeds the JVM
 * and calls into Java through the gate thread. It is not a copy of that host.
 *
 * javagate.NativeRun reads the host's calls, one a line, "<class> [args...]", from the file
 * named by the environment variable JAVAGATE_SCRIPT, else from standard input, and calls that
 * class's static main(String[]) on the gate thread. Blank lines and lines starting with '#' are
 * skipped. An exception thrown by a call is printed and the next line is read. The end of input
 * ends NativeRun, and with it the gate thread.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAXARGS 64

static void runLine(JNIEnv *env, char *line)
{
    char *words[MAXARGS];
    int n = 0, i;
    char *w;
    jclass cls, stringClass;
    jmethodID mainId;
    jobjectArray args;

    for (w = strtok(line, " \t\r\n"); w && n < MAXARGS; w = strtok(NULL, " \t\r\n"))
        words[n++] = w;
    if (n == 0 || words[0][0] == '#')
        return;
    for (w = words[0]; *w; w++)
        if (*w == '.')
            *w = '/';
    cls = (*env)->FindClass(env, words[0]);
    if (cls == NULL) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return;
    }
    mainId = (*env)->GetStaticMethodID(env, cls, "main", "([Ljava/lang/String;)V");
    if (mainId == NULL) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return;
    }
    stringClass = (*env)->FindClass(env, "java/lang/String");
    args = (*env)->NewObjectArray(env, n - 1, stringClass, NULL);
    for (i = 1; i < n; i++) {
        jstring s = (*env)->NewStringUTF(env, words[i]);
        (*env)->SetObjectArrayElement(env, args, i - 1, s);
        (*env)->DeleteLocalRef(env, s);
    }
    (*env)->CallStaticVoidMethod(env, cls, mainId, args);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    fflush(stdout);
    (*env)->DeleteLocalRef(env, args);
    (*env)->DeleteLocalRef(env, stringClass);
    (*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT void JNICALL Java_javagate_NativeRun(JNIEnv *env, jobject self)
{
    const char *script = getenv("JAVAGATE_SCRIPT");
    FILE *in = stdin;
    char line[4096];

    if (script != NULL && *script) {
        in = fopen(script, "r");
        if (in == NULL) {
            perror(script);
            return;
        }
    }
    while (fgets(line, sizeof line, in) != NULL)
        runLine(env, line);
    if (in != stdin)
        fclose(in);
}
