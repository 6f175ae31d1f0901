/*
 * Holds the shared state of one native H.264 decoder: the native entry points, a direct input
 * buffer, three output plane buffers, flags and the display handler. DecodeHandler reads all of
 * this state for each frame, so the buffers and the flags must be set before frames arrive.
 */
package com.welbefen.ffmpeg;

import android.os.Handler;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FfmpegTest{

    /** 类初始加载*/
    static {
        // Runs once when the class loads; if the library is missing, the class fails to
        // initialize.
        System.loadLibrary("ffmpegtest");
    }

    // 定义解码器
    public static native int h264DecodeOpen();
    public static native int[] h264DecodeDecode(ByteBuffer inBuffer, int inBufferLength, ByteBuffer outY,  ByteBuffer outU,  ByteBuffer outV);
    public static native void h264DecodeClose();
    public static native int h264DecodeInit();

    public static Lock locks[] = new Lock[]{new ReentrantLock(), new ReentrantLock(), new ReentrantLock()};
    public static int lockIndex = 0;

    /** 输出 Y缓冲区*/
    public static ByteBuffer planeY = ByteBuffer.allocateDirect(64*80*192);
    /** 输出 U缓冲区*/
    public static ByteBuffer planeU = ByteBuffer.allocateDirect(64*80*48);
    /** 输出 V缓冲区*/
    public static ByteBuffer planeV = ByteBuffer.allocateDirect(64*80*48);
    /** 接收到的编码数据缓冲区*/
    public static ByteBuffer encodedInput = ByteBuffer.allocateDirect(2*32*1024);

    /**
     * DecodeHandler checks this before each decode; while it is false, frames are copied into the
     * 65,536-byte input buffer but not decoded.
     */
    public static boolean decoderOpened = false;
    public static Handler displayHandler;
    public static boolean firstFrame = true;
    public static int decodedFrames = 0;

    public static void setDecoderOpened(boolean decoderOpen) {
        decoderOpened = decoderOpen;
    }

    public static void setDisplayHandler(Handler handler){
        displayHandler = handler;
    }
    public static void allocateBuffers(){
        // Y gets 983,040 bytes, and U and V get a quarter of that each, 245,760 bytes.
        planeY = ByteBuffer.allocateDirect(64*80*192);
        planeU = ByteBuffer.allocateDirect(64*80*48);
        planeV = ByteBuffer.allocateDirect(64*80*48);
    }

    public static void releaseBuffers(){
        // Swapping in one-byte buffers lets the large ones be collected, so allocateBuffers must
        // run again before decoding. Clearing displayHandler stops frame notifications.
        planeY = ByteBuffer.allocateDirect(1);
        planeU = ByteBuffer.allocateDirect(1);
        planeV = ByteBuffer.allocateDirect(1);
        displayHandler = null;
    }

    public static void doNothing() {

    }

    public static Handler decodeHandler = new DecodeHandler();


}
