package com.waterfairy.media.lame;

/*
 * Stand-in for the author's unpublished LAME wrapper: records the microphone (mono, 16-bit) and
 * writes it as MP3 to the path. The handler hears 0 when recording starts, 1 when it stops, and
 * 2 (no buffer size), 3 (file not made), 6 (encoding), 7 (writing) or 8 (closing) on errors.
 */

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;

public class RecMicToMp3 {
    public static final int MSG_REC_STARTED = 0;
    public static final int MSG_REC_STOPPED = 1;
    public static final int MSG_ERROR_GET_MIN_BUFFERSIZE = 2;
    public static final int MSG_ERROR_CREATE_FILE = 3;
    public static final int MSG_ERROR_AUDIO_ENCODE = 6;
    public static final int MSG_ERROR_WRITE_FILE = 7;
    public static final int MSG_ERROR_CLOSE_FILE = 8;
    private final String filePath;
    private final int sampleRate;
    private Handler handler;
    private volatile boolean recording = false;

    public RecMicToMp3(String filePath, int sampleRate) {
        this.filePath = filePath;
        this.sampleRate = sampleRate;
    }

    public void setHandle(Handler handler) {
        this.handler = handler;
    }

    public boolean isRecording() {
        return recording;
    }

    public void start() {
        if (recording) {
            return;
        }
        recording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }).start();
    }

    public void stop() {
        recording = false;
    }

    @SuppressLint("MissingPermission")
    private void record() {
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize <= 0) {
            finish(MSG_ERROR_GET_MIN_BUFFERSIZE);
            return;
        }
        Mp3Encoder encoder;
        try {
            encoder = new Mp3Encoder(sampleRate, 1, new FileOutputStream(filePath));
        } catch (IOException e) {
            finish(MSG_ERROR_CREATE_FILE);
            return;
        }
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
        byte[] pcm = new byte[minBufferSize];
        int error = -1;
        try {
            audioRecord.startRecording();
            send(MSG_REC_STARTED);
            while (recording) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read > 0) {
                    encoder.encode(pcm, read);
                }
            }
        } catch (IOException e) {
            error = MSG_ERROR_WRITE_FILE;
        } catch (RuntimeException e) {
            error = MSG_ERROR_AUDIO_ENCODE;
        } finally {
            audioRecord.stop();
            audioRecord.release();
        }
        try {
            encoder.finish();
        } catch (IOException e) {
            error = error == -1 ? MSG_ERROR_CLOSE_FILE : error;
        }
        finish(error == -1 ? MSG_REC_STOPPED : error);
    }

    private void finish(int what) {
        recording = false;
        send(what);
    }

    private void send(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
