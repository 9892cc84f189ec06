package com.waterfairy.media.lame;

/*
 * Stand-in for the author's unpublished LAME wrapper: converts a 16-bit PCM WAV file to MP3 in
 * the background and reports on the main thread.
 */

import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CoverMp3Tool {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void trans(final String wavPath, final String mp3Path, final OnCoverListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    convert(wavPath, mp3Path, listener);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCoverSuccess(mp3Path);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCoverError();
                        }
                    });
                }
            }
        }).start();
    }

    private void convert(String wavPath, String mp3Path, final OnCoverListener listener) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(wavPath))) {
            byte[] header = new byte[12];
            in.readFully(header);
            if (!"RIFF".equals(new String(header, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(header, 8, 4, "US-ASCII"))) {
                throw new IOException("not a WAV file");
            }
            int channels = 1;
            int sampleRate = 16000;
            byte[] chunkHeader = new byte[8];
            while (true) {
                in.readFully(chunkHeader);
                String id = new String(chunkHeader, 0, 4, "US-ASCII");
                int size = ByteBuffer.wrap(chunkHeader, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if ("fmt ".equals(id)) {
                    byte[] fmt = new byte[size];
                    in.readFully(fmt);
                    ByteBuffer buffer = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    channels = buffer.getShort(2);
                    sampleRate = buffer.getInt(4);
                } else if ("data".equals(id)) {
                    Mp3Encoder encoder = new Mp3Encoder(sampleRate, channels, new FileOutputStream(mp3Path));
                    byte[] pcm = new byte[8192];
                    int done = 0;
                    int read;
                    while (done < size && (read = in.read(pcm, 0, Math.min(pcm.length, size - done))) > 0) {
                        encoder.encode(pcm, read);
                        done += read;
                        final int progress = (int) (done * 100L / size);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCoverProgress(progress);
                            }
                        });
                    }
                    encoder.finish();
                    return;
                } else if (in.skipBytes(size) < size) {
                    throw new EOFException("no data chunk");
                }
            }
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public interface OnCoverListener {
        void onCoverSuccess(String mp3Path);

        void onCoverProgress(int progress);

        void onCoverError();
    }
}
