package com.waterfairy.media.lame;

/*
 * Part of the stand-in for the author's unpublished LAME wrapper: encodes 16-bit little-endian
 * PCM to MP3 with the served jump3r encoder.
 */

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

class Mp3Encoder {
    private final LameEncoder encoder;
    private final OutputStream out;
    private final byte[] mp3Buffer;

    Mp3Encoder(int sampleRate, int channels, OutputStream out) {
        this.encoder = new LameEncoder(new AudioFormat(sampleRate, 16, channels, true, false), 64,
                channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                LameEncoder.QUALITY_MIDDLE, false);
        this.out = out;
        this.mp3Buffer = new byte[encoder.getMP3BufferSize()];
    }

    void encode(byte[] pcm, int length) throws IOException {
        int chunk = encoder.getPCMBufferSize();
        for (int offset = 0; offset < length; offset += chunk) {
            int count = encoder.encodeBuffer(pcm, offset, Math.min(chunk, length - offset), mp3Buffer);
            out.write(mp3Buffer, 0, count);
        }
    }

    void finish() throws IOException {
        out.write(mp3Buffer, 0, encoder.encodeFinish(mp3Buffer));
        encoder.close();
        out.close();
    }
}
