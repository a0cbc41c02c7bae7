/*
 * Stand-in for the IDE host's side of the form designer's request queue (jblender.dll): the
 * natives of JBlenderReqQueue, JInvokeThread and JClassLoader. It is not a copy of that host.
 *
 * Here the host's requests come from a script, one a line, named by the environment variable
 * JBLENDER_SCRIPT, else read from standard input. JBlenderReqQueue.Connect starts the host's
 * request thread (a JInvokeThread); its NativeRun waits until the designer is in design mode,
 * then for each request line calls JBlenderReqQueue.processRequest1(null, obj), which takes the
 * request in GetRequest and gives back its results in PutRequest, which prints them. Request 1
 * (quit) and the end of the script end the program.
 *
 * A request line is "<code> key=value ...". Keys: i1..i5, s1, s2, tpl (m_codeTemplate), abs
 * (m_AbsOrRel, 0 or 1), obj (the String handed to processRequest1), the frame parameters
 * parent, left, top, right, bottom, grid (0 or 1), gw, gh (set on the params object), and the
 * objects frame, panel, dti, params, given by names of earlier results. as=NAME names the
 * results: NAME (the design-time interface), NAME.frame, NAME.panel, NAME.comp (its component)
 * and NAME.params. A value may be quoted ("a b"); '|' in a value stands for a new line.
 * Lines starting with '#' are comments. Other host calls:
 *   show dti=NAME    prints the control's component; show frame=NAME prints the frame
 *   front dti=NAME   VCFormCompListener.bringToFront of it;  back dti=NAME: sendToBack
 *   load cls=CLASS   JClassLoader.LoadClass, which reads CLASS's .class file
 * initComponent registers each new control with the host's VCFormCompListener, whose VCForm
 * natives print its moves, resizes and removal.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define MAXKEYS 32
#define MAXNAMES 512

static jobject queue;       /* the JBlenderReqQueue */
static jobject listener;    /* the host's VCFormCompListener */
static jobject loader;      /* the host's JClassLoader */
static int lastItem;        /* item handles given to the listener */

static int code;            /* the current request */
static int nkeys;
static char *keys[MAXKEYS], *vals[MAXKEYS];

static struct { char name[80]; jobject ref; } names[MAXNAMES];
static int nnames;

static const char *val(const char *key)
{
    int i;
    for (i = 0; i < nkeys; i++)
        if (strcmp(keys[i], key) == 0)
            return vals[i];
    return NULL;
}

static jobject lookup(const char *name)
{
    int i;
    for (i = nnames - 1; i >= 0; i--)
        if (strcmp(names[i].name, name) == 0)
            return names[i].ref;
    return NULL;
}

static void store(JNIEnv *env, const char *name, const char *suffix, jobject obj)
{
    if (obj == NULL || nnames == MAXNAMES)
        return;
    snprintf(names[nnames].name, sizeof names[nnames].name, "%s%s", name, suffix);
    names[nnames++].ref = (*env)->NewGlobalRef(env, obj);
}

static int check(JNIEnv *env)
{
    if (!(*env)->ExceptionCheck(env))
        return 0;
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    return 1;
}

static jobject call(JNIEnv *env, jobject obj, const char *method, const char *sig, ...)
{
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), method, sig);
    jvalue args[4];
    va_list ap;
    jobject result = NULL;
    const char *p = sig + 1;
    int n = 0;

    if (id == NULL)
        return check(env), NULL;
    va_start(ap, sig);
    while (*p != ')' && n < 4) {
        if (*p == 'I' || *p == 'Z')
            args[n++].i = va_arg(ap, jint), p++;
        else {
            args[n++].l = va_arg(ap, jobject);
            while (*p == '[') p++;
            if (*p == 'L') p = strchr(p, ';');
            p++;
        }
    }
    va_end(ap);
    if (sig[strlen(sig) - 1] == 'V')
        (*env)->CallVoidMethodA(env, obj, id, args);
    else
        result = (*env)->CallObjectMethodA(env, obj, id, args);
    check(env);
    return result;
}

/* the object's toString (or "null") in buf */
static char *str(JNIEnv *env, jobject obj, char *buf, size_t size)
{
    jstring s = obj ? (jstring) call(env, obj, "toString", "()Ljava/lang/String;") : NULL;
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    snprintf(buf, size, "%s", c ? c : "null");
    if (c)
        (*env)->ReleaseStringUTFChars(env, s, c);
    return buf;
}

static char *className(JNIEnv *env, jobject obj, char *buf, size_t size)
{
    return str(env, obj ? call(env, (*env)->GetObjectClass(env, obj), "getName", "()Ljava/lang/String;") : NULL, buf, size);
}

static jobject newObject(JNIEnv *env, const char *cls)
{
    jclass c = (*env)->FindClass(env, cls);
    jobject o = c ? (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V")) : NULL;
    check(env);
    return o ? (*env)->NewGlobalRef(env, o) : NULL;
}

static void exitVM(JNIEnv *env)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    fflush(stdout);
    (*env)->CallStaticVoidMethod(env, sys, (*env)->GetStaticMethodID(env, sys, "exit", "(I)V"), 0);
}

/* splits a line into the request code or verb and its key=value pairs; returns the verb */
static char *parse(char *line)
{
    char *p = line, *verb, *out;
    int more;

    nkeys = 0;
    p += strspn(p, " \t\r\n");
    if (*p == '#' || *p == 0)
        return NULL;
    verb = p;
    p += strcspn(p, " \t\r\n");
    if (*p)
        *p++ = 0;
    for (;;) {
        p += strspn(p, " \t\r\n");
        if (*p == 0 || nkeys == MAXKEYS)
            break;
        keys[nkeys] = p;
        p += strcspn(p, "= \t\r\n");
        if (*p != '=')          /* a word without a value is skipped */
            continue;
        *p++ = 0;
        vals[nkeys] = out = p;
        if (*p == '"') {
            for (p++; *p && *p != '"'; )
                *out++ = *p++;
            if (*p)
                p++;
        } else {
            while (*p && !strchr(" \t\r\n", *p))
                out++, p++;
        }
        more = *p != 0;
        *out = 0;
        if (more)
            p++;
        for (out = vals[nkeys++]; *out; out++)
            if (*out == '|')
                *out = '\n';
    }
    return verb;
}

/* the component of the design-time interface named by key dti, or NULL */
static jobject component(JNIEnv *env)
{
    const char *name = val("dti");
    jobject dti = name ? lookup(name) : NULL;
    if (dti == NULL) {
        printf("no control %s\n", name ? name : "(dti=NAME missing)");
        return NULL;
    }
    return call(env, dti, "GetComponent", "()Ljava/awt/Component;");
}

static void hostCall(JNIEnv *env, const char *verb)
{
    char buf[1024], buf2[256];
    jobject c;
    if (strcmp(verb, "show") == 0 && val("frame") != NULL) {
        printf("%s: %s\n", val("frame"), str(env, lookup(val("frame")), buf, sizeof buf));
    } else if (strcmp(verb, "load") == 0) {
        jclass cls;
        jthrowable e;
        if (loader == NULL)
            loader = newObject(env, "symantec/dti/JClassLoader");
        cls = (jclass) (*env)->CallObjectMethod(env, loader,
                (*env)->GetMethodID(env, (*env)->GetObjectClass(env, loader), "LoadClass",
                                    "(Ljava/lang/String;)Ljava/lang/Class;"),
                (*env)->NewStringUTF(env, val("cls") ? val("cls") : ""));
        if ((e = (*env)->ExceptionOccurred(env)) != NULL) {
            (*env)->ExceptionClear(env);
            printf("load %s: %s\n", val("cls"), str(env, e, buf, sizeof buf));
        } else {
            printf("loaded %s loader=%s\n", str(env, cls, buf, sizeof buf),
                   className(env, call(env, cls, "getClassLoader", "()Ljava/lang/ClassLoader;"), buf2, sizeof buf2));
        }
    } else if ((c = component(env)) == NULL) {
        return;
    } else if (strcmp(verb, "show") == 0) {
        printf("%s: %s\n", val("dti"), str(env, c, buf, sizeof buf));
    } else if (strcmp(verb, "front") == 0 || strcmp(verb, "back") == 0) {
        call(env, listener, verb[0] == 'f' ? "bringToFront" : "sendToBack",
             "(Ljava/awt/Component;)V", c);
    } else {
        printf("unknown host call %s\n", verb);
    }
}

/* waits until the events that the last request posted have been handled */
static void settle(JNIEnv *env)
{
    jclass eq = (*env)->FindClass(env, "java/awt/EventQueue");
    jobject empty = newObject(env, "java/lang/Thread");   /* an unstarted Thread runs nothing */
    (*env)->CallStaticVoidMethod(env, eq,
        (*env)->GetStaticMethodID(env, eq, "invokeAndWait", "(Ljava/lang/Runnable;)V"), empty);
    check(env);
    (*env)->DeleteGlobalRef(env, empty);
}

JNIEXPORT void JNICALL Java_symantec_dti_JBlenderReqQueue_Connect(JNIEnv *env, jobject self)
{
    jobject thread;
    queue = (*env)->NewGlobalRef(env, self);
    listener = newObject(env, "symantec/dti/VCFormCompListener");
    thread = newObject(env, "symantec/dti/JInvokeThread");
    if (thread != NULL)
        call(env, thread, "start", "()V");
}

JNIEXPORT void JNICALL Java_symantec_dti_JInvokeThread_NativeRun(JNIEnv *env, jobject self)
{
    const char *script = getenv("JBLENDER_SCRIPT");
    FILE *in = stdin;
    char line[8192], *verb;
    jclass beans = (*env)->FindClass(env, "java/beans/Beans");
    jmethodID isDesignTime = (*env)->GetStaticMethodID(env, beans, "isDesignTime", "()Z");
    jclass qc = (*env)->GetObjectClass(env, queue);
    jmethodID process = (*env)->GetStaticMethodID(env, qc, "processRequest1",
                                                  "(Ljava/lang/Object;Ljava/lang/Object;)V");
    int i;

    /* the host sends requests once the designer is in design mode (after Connect returns) */
    for (i = 0; i < 500 && !(*env)->CallStaticBooleanMethod(env, beans, isDesignTime); i++)
        usleep(10000);
    if (script != NULL && *script && (in = fopen(script, "r")) == NULL) {
        perror(script);
        exitVM(env);
        return;
    }
    while (fgets(line, sizeof line, in) != NULL) {
        if ((verb = parse(line)) == NULL)
            continue;
        if (*verb < '0' || *verb > '9') {
            hostCall(env, verb);
        } else {
            jstring obj = val("obj") ? (*env)->NewStringUTF(env, val("obj")) : NULL;
            code = atoi(verb);
            (*env)->CallStaticVoidMethod(env, qc, process, NULL, obj);
            check(env);
            if (code == 1)
                break;
        }
        settle(env);
        fflush(stdout);
    }
    exitVM(env);
}

static void setInt(JNIEnv *env, jobject o, const char *field, const char *key)
{
    jclass c = (*env)->GetObjectClass(env, o);
    const char *v = val(key);
    if (v != NULL)
        (*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, field, "I"), atoi(v));
}

static void setBool(JNIEnv *env, jobject o, const char *field, const char *key)
{
    jclass c = (*env)->GetObjectClass(env, o);
    const char *v = val(key);
    if (v != NULL)
        (*env)->SetBooleanField(env, o, (*env)->GetFieldID(env, c, field, "Z"), atoi(v) != 0);
}

static void setString(JNIEnv *env, jobject o, const char *field, const char *key)
{
    jclass c = (*env)->GetObjectClass(env, o);
    const char *v = val(key);
    if (v != NULL)
        (*env)->SetObjectField(env, o, (*env)->GetFieldID(env, c, field, "Ljava/lang/String;"),
                               (*env)->NewStringUTF(env, v));
}

/* sets an object field from a named earlier result, if that has the field's type */
static jobject setObject(JNIEnv *env, jobject o, const char *field, const char *type, const char *key)
{
    char sig[128];
    const char *name = val(key);
    jobject v = name ? lookup(name) : NULL;
    jclass t = (*env)->FindClass(env, type);
    if (name == NULL)
        return NULL;
    if (v == NULL || !(*env)->IsInstanceOf(env, v, t)) {
        printf("%s=%s: no %s of that name\n", key, name, type);
        return NULL;
    }
    snprintf(sig, sizeof sig, "L%s;", type);
    (*env)->SetObjectField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), field, sig), v);
    return v;
}

JNIEXPORT void JNICALL Java_symantec_dti_JBlenderReqQueue_GetRequest(JNIEnv *env, jobject self, jobject r)
{
    jobject p;
    char field[16], key[4];
    int i;

    (*env)->SetIntField(env, r, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, r), "m_request", "I"), code);
    for (i = 1; i <= 5; i++) {
        snprintf(field, sizeof field, "m_param_int_%d", i);
        snprintf(key, sizeof key, "i%d", i);
        setInt(env, r, field, key);
    }
    setBool(env, r, "m_AbsOrRel", "abs");
    setString(env, r, "m_param_str_1", "s1");
    setString(env, r, "m_param_str_2", "s2");
    setString(env, r, "m_codeTemplate", "tpl");
    setObject(env, r, "m_frame", "java/awt/Frame", "frame");
    setObject(env, r, "m_panel", "java/awt/Container", "panel");
    setObject(env, r, "m_designTimeInterface", "symantec/dti/ControlDesignTimeInterface", "dti");
    p = setObject(env, r, "m_createFrameParams", "symantec/dti/JBlenderFrameCreateParams", "params");
    if (p != NULL) {
        setInt(env, p, "parent", "parent");
        setInt(env, p, "left", "left");
        setInt(env, p, "top", "top");
        setInt(env, p, "right", "right");
        setInt(env, p, "bottom", "bottom");
        setBool(env, p, "displayGrid", "grid");
        setInt(env, p, "gridWidth", "gw");
        setInt(env, p, "gridHeight", "gh");
    }
}

static jobject getObject(JNIEnv *env, jobject r, const char *field, const char *sig)
{
    return (*env)->GetObjectField(env, r, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, r), field, sig));
}

static int getInt(JNIEnv *env, jobject r, const char *field)
{
    return (*env)->GetIntField(env, r, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, r), field, "I"));
}

JNIEXPORT void JNICALL Java_symantec_dti_JBlenderReqQueue_PutRequest(JNIEnv *env, jobject self, jobject r)
{
    const char *as = val("as");
    jobject props = getObject(env, r, "m_propInfo", "Ljava/util/Vector;");
    jobject obj = getObject(env, r, "m_param_obj_1", "Ljava/lang/Object;");
    jobject comp = getObject(env, r, "m_Component", "Ljava/awt/Component;");
    jobject dti = getObject(env, r, "m_designTimeInterface", "Lsymantec/dti/ControlDesignTimeInterface;");
    char line[2048], buf[1024];
    size_t n;

    /* the line is printed at once, as the VCForm reports come from another thread */
    n = snprintf(line, sizeof line, "req=%d result=%d int1=%d int2=%d", getInt(env, r, "m_request"),
                 getInt(env, r, "m_result"), getInt(env, r, "m_param_int_1"), getInt(env, r, "m_param_int_2"));
    if (props != NULL)
        n += snprintf(line + n, sizeof line - n, " props=%d", (*env)->CallIntMethod(env, props,
                      (*env)->GetMethodID(env, (*env)->GetObjectClass(env, props), "size", "()I")));
    if (obj != NULL && !(*env)->IsInstanceOf(env, obj, (*env)->FindClass(env, "java/lang/String")) && n < sizeof line)
        n += snprintf(line + n, sizeof line - n, " obj=%s", str(env, obj, buf, sizeof buf));
    if (comp != NULL && n < sizeof line)
        n += snprintf(line + n, sizeof line - n, " comp=%s", className(env, comp, buf, sizeof buf));
    if (as != NULL) {
        store(env, as, ".frame", getObject(env, r, "m_frame", "Ljava/awt/Frame;"));
        store(env, as, ".panel", getObject(env, r, "m_panel", "Ljava/awt/Container;"));
        store(env, as, ".params", getObject(env, r, "m_createFrameParams", "Lsymantec/dti/JBlenderFrameCreateParams;"));
        if (comp == NULL && dti != NULL)
            comp = call(env, dti, "GetComponent", "()Ljava/awt/Component;");
        store(env, as, ".comp", comp);
        if (dti != NULL && n < sizeof line) {
            store(env, as, "", dti);
            snprintf(line + n, sizeof line - n, " %s=%s", as, comp ? className(env, comp, buf, sizeof buf) : "null");
        }
    }
    printf("%s\n", line);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_symantec_dti_JBlenderReqQueue_initComponent(JNIEnv *env, jobject self, jobject c)
{
    jclass panelClass = (*env)->FindClass(env, "symantec/dti/JBlenderPanel");
    jobject root;

    if (c == NULL || listener == NULL)
        return;
    /* a control already registered keeps its item */
    if (call(env, listener, "getItem", "(Ljava/awt/Component;)Lsymantec/dti/VCFormCompListener$Item;", c))
        return;
    /* the listener watches the containers from the control up to its form's panel; the form's
       panel itself is no control */
    root = call(env, c, "getParent", "()Ljava/awt/Container;");
    while (root != NULL && !(*env)->IsInstanceOf(env, root, panelClass))
        root = call(env, root, "getParent", "()Ljava/awt/Container;");
    if (root != NULL)
        call(env, listener, "add", "(Ljava/awt/Component;ILjava/awt/Container;)V", c, ++lastItem, root);
}

JNIEXPORT jclass JNICALL Java_symantec_dti_JClassLoader_redefineClass(JNIEnv *env, jobject self,
        jbyteArray bytes, jint off, jint len)
{
    jbyte *buf = (*env)->GetByteArrayElements(env, bytes, NULL);
    jclass result = NULL;
    if (buf == NULL)
        return NULL;
    /* defined by the JClassLoader itself, which defines each name once */
    if (off >= 0 && len >= 0 && off + len <= (*env)->GetArrayLength(env, bytes))
        result = (*env)->DefineClass(env, NULL, self, buf + off, len);
    (*env)->ReleaseByteArrayElements(env, bytes, buf, JNI_ABORT);
    return result;
}
