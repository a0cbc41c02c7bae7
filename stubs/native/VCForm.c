/*
 * Stand-in for the IDE host's form library (VCForm.dll), which VCFormCompListener tells of the
 * moves, resizes and removal of the controls on a form. It is not a copy of that library: it
 * prints each report, with the control's item handle and its bounds (left, top, right, bottom,
 * relative to the form's panel).
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_symantec_dti_VCFormCompListener_moveOrSize(JNIEnv *env, jobject self,
        jint item, jint left, jint top, jint right, jint bottom)
{
    printf("vcform item=%d bounds=%d,%d,%d,%d\n", item, left, top, right, bottom);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_symantec_dti_VCFormCompListener_onRemoveItem(JNIEnv *env, jobject self,
        jint item)
{
    printf("vcform item=%d removed\n", item);
    fflush(stdout);
}
