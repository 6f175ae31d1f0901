/*
 * Plain stand-in for the native H.264 decoder library "ffmpegtest" that
 * com.welbefen.ffmpeg.FfmpegTest loads: the decoder can't be had here, so opening, setting up and
 * closing it succeed, and decoding gives no picture.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_welbefen_ffmpeg_FfmpegTest_h264DecodeOpen(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_welbefen_ffmpeg_FfmpegTest_h264DecodeInit(JNIEnv *env, jclass cls)
{
    return 0;
}

/* no picture: callers show a frame only for a result {0, width, height} */
JNIEXPORT jintArray JNICALL Java_com_welbefen_ffmpeg_FfmpegTest_h264DecodeDecode(JNIEnv *env, jclass cls,
        jobject inBuffer, jint inBufferLength, jobject outY, jobject outU, jobject outV)
{
    return NULL;
}

JNIEXPORT void JNICALL Java_com_welbefen_ffmpeg_FfmpegTest_h264DecodeClose(JNIEnv *env, jclass cls)
{
}
