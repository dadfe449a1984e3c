package com.zenronix.star.util;

//用于在PCM输出流程中输出一个mp3
public class RecordMP3Util {
    /***
     * 	Encode a frame buffer to a mp3 buffer
     * 	@param buff_l
     * 	@param buff_r
     * 	@param samples # of samples per channel
     * 	@param mp3buf Result encoded MP3 stream
     ***/
    public static native int encode(short[] buff_l, short[] buff_r, int samples, byte[] mp3buf);

    /***flush mp3buf to output stream***
     * 	@param mp3buf
     * */
    public static native int flush(byte[] mp3buf);

	/*
	 *  Initalize encoder
	 *  @param inSamplerate
	 *  @param outChannel
	 *  @param outSamplerate
	 *  @param outBitrate
	 *  @param quality
	 *  */
    public static native void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate, int quality);

    /**
     * Same as the native init but with quality fixed at 7. Callers that need another quality call
     * the five-argument form.
     */
    public static void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate) {
        init(inSamplerate, outChannel, outSamplerate, outBitrate, 7);
    }

    public static native void close();
}
