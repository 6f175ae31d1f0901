/*
 * Takes encoded frames from messages, copies each into FfmpegTest's shared input buffer and
 * decodes it into the shared Y, U and V planes. After a successful decode it forwards two result
 * values to FfmpegTest's display handler.
 */
package com.welbefen.ffmpeg;

import android.os.Handler;
import android.os.Message;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that first loads
 * FfmpegTest.
 */
final class DecodeHandler extends Handler {
    DecodeHandler() {
    }

    public final void handleMessage(Message msg) {
        // Only what == 1 is handled, with arg2 giving the byte count to copy from the byte[] in
        // obj.
        int nalType = msg.what;
        if(nalType == 1) {
            int timeStamp = msg.arg1;
            int frameLength = msg.arg2;
            // A frame larger than the input buffer is dropped.
            if(frameLength > FfmpegTest.encodedInput.capacity())
                return;
            // clear() resets the position to zero, so each frame overwrites the previous one from
            // the start.
            FfmpegTest.encodedInput.clear();
            FfmpegTest.encodedInput.put((byte[])msg.obj, 0, frameLength);
            if(frameLength > 0 && FfmpegTest.decoderOpened) {
                int[] w_h;
                w_h = FfmpegTest.h264DecodeDecode(FfmpegTest.encodedInput, frameLength, FfmpegTest.planeY, FfmpegTest.planeU, FfmpegTest.planeV);
                FfmpegTest.decodedFrames++;
                // A null result or a nonzero first entry gives no output, although decodedFrames
                // has already counted the attempt.
                if(w_h != null && w_h[0] == 0) {
                    Message decodeMessage = new Message();
                    // 第一帧用 what = 0 通知，之后用 1
                    if(FfmpegTest.firstFrame) {
                        decodeMessage.what = 0;
                        FfmpegTest.firstFrame = false;
                    } else {
                        decodeMessage.what = 1;
                    }
                    decodeMessage.arg1 = w_h[1];
                    decodeMessage.arg2 = w_h[2];
                    // When the second entry is zero, nothing is sent.
                    if(w_h[1] != 0) {
                        if(FfmpegTest.displayHandler != null)
                            FfmpegTest.displayHandler.sendMessage(decodeMessage);
                    }
                }
            }
        }

    }


}
