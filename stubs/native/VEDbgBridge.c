/*
 * Stand-in for the IDE's side of the debugger bridge (VEDbgBridge.dll): the IDE hands the
 * debugger its commands and reads the answers through two shared data blocks. It is not a copy
 * of that host.
 *
 * Bridge.Initialize takes a script file from its first argument, one command a line:
 *   <channel> <code> [@ms] [bOFF=n] [iOFF=n|$last|$N|%text] [sOFF=text] [fOFF=file]
 * channel 0 is the main loop, 1 the runtime channel; bOFF/iOFF/sOFF/fOFF write a byte, a 32-bit
 * little-endian int, a text ('~' stands for a space) or a file's bytes into the channel's block
 * before the command is handed out; $N is the int at offset N of the block, $last the int that ends the
 * previous answer on that channel, %text the int that follows text in the latest answer that
 * holds it (an entry's handle in a list the IDE shows); @ms waits that long first. Lines starting with '#' are skipped.
 * A channel-1 command is handed out once the channel-0 commands above it have been; a channel-0
 * command once the channel-1 commands above it have finished. FinishedCommand prints the status
 * and the bytes written; OutputDebugMessage prints the output pane's text; RunMain calls a
 * class's main in this VM. When the channel-0 commands are done, the process ends (System.exit).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define BLOCK 65536
#define MAXCMDS 1024

typedef struct { int ch; char *text; int issued, finished; } Cmd;

static Cmd cmds[MAXCMDS];
static int ncmds, next[2];
static unsigned char block[2][BLOCK];
static int lo[2], hi[2], code[2];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t changed = PTHREAD_COND_INITIALIZER;

static int getInt(int ch, int off)
{
    unsigned char *p = block[ch] + off;
    return p[0] | (p[1] << 8) | (p[2] << 16) | ((unsigned) p[3] << 24);
}

static void wrote(int ch, int off, int len)
{
    if (off < lo[ch]) lo[ch] = off;
    if (off + len > hi[ch]) hi[ch] = off + len;
}

static int inRange(int off, int len) { return off >= 0 && len >= 0 && off + len <= BLOCK; }

JNIEXPORT jint JNICALL Java_symantec_tools_vedbg_debug_Bridge_Initialize(JNIEnv *env, jobject self,
    jstring script, jstring a, jstring b, jstring c)
{
    const char *name = (*env)->GetStringUTFChars(env, script, NULL);
    FILE *f = fopen(name, "r");
    char line[8192];
    if (!f) { fprintf(stderr, "VEDbgBridge: cannot read script %s\n", name); exit(2); }
    while (fgets(line, sizeof line, f) && ncmds < MAXCMDS) {
        line[strcspn(line, "\r\n")] = 0;
        if ((line[0] == '0' || line[0] == '1') && line[1] == ' ') {
            cmds[ncmds].ch = line[0] - '0';
            cmds[ncmds++].text = strdup(line + 2);
        }
    }
    fclose(f);
    (*env)->ReleaseStringUTFChars(env, script, name);
    return 0;
}

/* The answers given so far, one after the other. */
static unsigned char *answers;
static int answersLen;

/* The int that follows the text in the latest answer that holds it, 0 if none does. */
static int after(const char *text)
{
    int n = (int) strlen(text), i, j;
    for (i = answersLen - n - 4; i >= 0; i--) {
        for (j = 0; j < n && answers[i + j] == (text[j] == '~' ? ' ' : text[j]); j++)
            ;
        if (j == n) {
            unsigned char *p = answers + i + n;
            return p[0] | (p[1] << 8) | (p[2] << 16) | ((unsigned) p[3] << 24);
        }
    }
    return 0;
}

static void applyWord(int ch, char *w, int lastInt)
{
    int off;
    char *v = strchr(w, '=');
    if (!v || w[0] == '@') return;
    off = atoi(w + 1);
    v++;
    if (w[0] == 'b' && inRange(off, 1)) {
        block[ch][off] = (unsigned char) atoi(v);
    } else if (w[0] == 'i' && inRange(off, 4)) {
        int n = strcmp(v, "$last") == 0 ? lastInt : v[0] == '%' ? after(v + 1)
              : v[0] == '$' && inRange(atoi(v + 1), 4) ? getInt(ch, atoi(v + 1)) : atoi(v);
        block[ch][off] = n; block[ch][off + 1] = n >> 8;
        block[ch][off + 2] = n >> 16; block[ch][off + 3] = n >> 24;
    } else if (w[0] == 's' && inRange(off, (int) strlen(v))) {
        int i;
        for (i = 0; v[i]; i++) block[ch][off + i] = v[i] == '~' ? ' ' : v[i];
    } else if (w[0] == 'f' && inRange(off, 0)) {
        FILE *f = fopen(v, "rb");
        if (f) {
            fread(block[ch] + off, 1, BLOCK - off, f);
            fclose(f);
        }
    }
}

static int ready(int i)
{
    int j;
    for (j = 0; j < i; j++)
        if (cmds[j].ch != cmds[i].ch && !(cmds[i].ch == 1 ? cmds[j].issued : cmds[j].finished))
            return 0;
    return 1;
}

JNIEXPORT jint JNICALL Java_symantec_tools_vedbg_debug_Bridge_GetCommand(JNIEnv *env, jobject self, jboolean chan)
{
    int ch = chan ? 1 : 0, i, lastInt, delay = 0;
    char *text, *w, *save;
    pthread_mutex_lock(&lock);
    for (;;) {
        for (i = next[ch]; i < ncmds && cmds[i].ch != ch; i++)
            ;
        if (i < ncmds && ready(i)) break;
        if (i >= ncmds && ch == 0) {
            for (i = 0; i < ncmds && (cmds[i].ch == 0 || cmds[i].finished); i++)
                ;
            if (i >= ncmds) {
                jclass sys = (*env)->FindClass(env, "java/lang/System");
                pthread_mutex_unlock(&lock);
                printf("[bridge] script done\n");
                fflush(stdout);
                (*env)->CallStaticVoidMethod(env, sys, (*env)->GetStaticMethodID(env, sys, "exit", "(I)V"), 0);
                return -1;
            }
        }
        pthread_cond_wait(&changed, &lock);
    }
    next[ch] = i + 1;
    text = strdup(cmds[i].text);
    pthread_mutex_unlock(&lock);

    code[ch] = atoi(text);
    for (w = strtok_r(text, " ", &save); w; w = strtok_r(NULL, " ", &save))
        if (w[0] == '@') delay = atoi(w + 1);
    if (delay > 0) usleep(delay * 1000);
    strcpy(text, cmds[i].text);
    lastInt = hi[ch] >= 4 ? getInt(ch, hi[ch] - 4) : 0;
    for (w = strtok_r(text, " ", &save); w; w = strtok_r(NULL, " ", &save))
        applyWord(ch, w, lastInt);
    free(text);
    lo[ch] = BLOCK; hi[ch] = 0;

    pthread_mutex_lock(&lock);
    cmds[i].issued = 1;
    pthread_cond_broadcast(&changed);
    pthread_mutex_unlock(&lock);
    printf("[bridge] %d %s\n", ch, cmds[i].text);
    fflush(stdout);
    return code[ch];
}

JNIEXPORT void JNICALL Java_symantec_tools_vedbg_debug_Bridge_FinishedCommand(JNIEnv *env, jobject self,
    jboolean chan, jint status)
{
    int ch = chan ? 1 : 0, i;
    printf("[bridge] %d %d: status=%d", ch, code[ch], status);
    if (hi[ch] > lo[ch]) {
        printf(" data@%d:", lo[ch]);
        for (i = lo[ch]; i < hi[ch]; i++) printf(" %02x", block[ch][i]);
        printf(" text:");
        for (i = lo[ch]; i < hi[ch]; i++) putchar(block[ch][i] >= 32 && block[ch][i] < 127 ? block[ch][i] : '.');
    }
    printf("\n");
    fflush(stdout);
    pthread_mutex_lock(&lock);
    if (hi[ch] > lo[ch] && (answers = realloc(answers, answersLen + hi[ch] - lo[ch])) != NULL) {
        memcpy(answers + answersLen, block[ch] + lo[ch], hi[ch] - lo[ch]);
        answersLen += hi[ch] - lo[ch];
    } else if (!answers) {
        answersLen = 0;
    }
    for (i = 0; i < next[ch]; i++)
        if (cmds[i].ch == ch) cmds[i].finished = 1;
    pthread_cond_broadcast(&changed);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_symantec_tools_vedbg_debug_Bridge_GetDataByte(JNIEnv *env, jobject self, jboolean ch, jint off)
{
    return inRange(off, 1) ? block[ch ? 1 : 0][off] : 0;
}

JNIEXPORT void JNICALL Java_symantec_tools_vedbg_debug_Bridge_SetDataByte(JNIEnv *env, jobject self, jboolean ch, jint off, jint v)
{
    if (!inRange(off, 1)) return;
    block[ch ? 1 : 0][off] = (unsigned char) v;
    wrote(ch ? 1 : 0, off, 1);
}

JNIEXPORT jint JNICALL Java_symantec_tools_vedbg_debug_Bridge_GetDataInt(JNIEnv *env, jobject self, jboolean ch, jint off)
{
    return inRange(off, 4) ? getInt(ch ? 1 : 0, off) : 0;
}

JNIEXPORT void JNICALL Java_symantec_tools_vedbg_debug_Bridge_SetDataInt(JNIEnv *env, jobject self, jboolean chan, jint off, jint v)
{
    int ch = chan ? 1 : 0;
    if (!inRange(off, 4)) return;
    block[ch][off] = v; block[ch][off + 1] = v >> 8; block[ch][off + 2] = v >> 16; block[ch][off + 3] = v >> 24;
    wrote(ch, off, 4);
}

JNIEXPORT jbyteArray JNICALL Java_symantec_tools_vedbg_debug_Bridge_GetDataBlock(JNIEnv *env, jobject self, jboolean ch, jint off, jint len)
{
    jbyteArray a;
    if (!inRange(off, len)) len = 0;
    a = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, a, 0, len, (jbyte *) block[ch ? 1 : 0] + off);
    return a;
}

JNIEXPORT void JNICALL Java_symantec_tools_vedbg_debug_Bridge_SetDataBlock(JNIEnv *env, jobject self, jboolean ch,
    jint off, jbyteArray buf, jint len)
{
    if (!inRange(off, len) || len > (*env)->GetArrayLength(env, buf)) return;
    (*env)->GetByteArrayRegion(env, buf, 0, len, (jbyte *) block[ch ? 1 : 0] + off);
    wrote(ch ? 1 : 0, off, len);
}

JNIEXPORT jintArray JNICALL Java_symantec_tools_vedbg_debug_Bridge_GetDataWordBlock(JNIEnv *env, jobject self, jboolean ch, jint off, jint n)
{
    jintArray a;
    jint i, v;
    if (!inRange(off, n * 4)) n = 0;
    a = (*env)->NewIntArray(env, n);
    for (i = 0; i < n; i++) {
        v = getInt(ch ? 1 : 0, off + 4 * i);
        (*env)->SetIntArrayRegion(env, a, i, 1, &v);
    }
    return a;
}

JNIEXPORT void JNICALL Java_symantec_tools_vedbg_debug_Bridge_OutputDebugMessage(JNIEnv *env, jobject self, jint len, jstring msg)
{
    const char *s = (*env)->GetStringUTFChars(env, msg, NULL);
    printf("[ide-output] %s\n", s);
    fflush(stdout);
    (*env)->ReleaseStringUTFChars(env, msg, s);
}

JNIEXPORT void JNICALL Java_symantec_tools_vedbg_debug_Bridge_RunMain(JNIEnv *env, jobject self, jclass cls, jobjectArray args)
{
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "main", "([Ljava/lang/String;)V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, args);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

/* Writes src as UTF-8 into dst at off, as far as dst reaches; returns the byte count. */
JNIEXPORT jint JNICALL Java_symantec_tools_vedbg_debug_Bridge_SetMultiByte(JNIEnv *env, jclass cls, jstring src,
    jbyteArray dst, jint off, jint mode)
{
    const char *s = (*env)->GetStringUTFChars(env, src, NULL);
    jint n = (jint) strlen(s), room = (*env)->GetArrayLength(env, dst) - off;
    if (n > room) n = room < 0 ? 0 : room;
    (*env)->SetByteArrayRegion(env, dst, off, n, (const jbyte *) s);
    (*env)->ReleaseStringUTFChars(env, src, s);
    return n;
}
