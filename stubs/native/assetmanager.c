/*
 * Stand-in for the game's native libraries lzma and tolua, which are not here. The build compiles
 * this file into each of them, with SETTER naming the JNI function that library holds. Like the
 * game's asset loaders, each keeps a global reference to the AssetManager it is handed, releasing
 * the one before.
 */
#include <jni.h>

static jobject assetManager = NULL;

JNIEXPORT void JNICALL SETTER(JNIEnv *env, jclass cls, jobject manager)
{
    if (assetManager != NULL) {
        (*env)->DeleteGlobalRef(env, assetManager);
    }
    assetManager = manager != NULL ? (*env)->NewGlobalRef(env, manager) : NULL;
}
