package com.chivox.manager;

/*
 * Stand-in for the speech-evaluation SDK's engine, which no registry serves and whose scoring
 * service is the vendor's: it records the microphone (16 kHz, mono, 16-bit) as a WAV file and
 * scores plainly from the recording: the share of loud enough 50 ms frames, each unit of the
 * text (a character for Chinese, evalType 2 and 3, a word otherwise) taking the score of its part
 * of the recording. The result has the shape the app parses: overall, accuracy, integrity,
 * fluency {overall, pause} and details [{char | chn_char, score}].
 */

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.chivox.listener.OnEvaListener;
import com.chivox.result.EvaResultBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ChivoxManager implements Chivox {
    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME = SAMPLE_RATE / 20;
    private static final int LOUD = 500;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnEvaListener listener;
    private volatile boolean recording = false;

    @Override
    public void initEngine(Context context) {
        // The vendor's engine loads its model here; the plain scoring below needs nothing loaded.
    }

    @Override
    public void setEvaListener(OnEvaListener listener) {
        this.listener = listener;
    }

    @Override
    public void start(final String filePath, final String text, String userId, final int evalType) {
        if (recording) {
            return;
        }
        recording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record(filePath, text, evalType);
            }
        }).start();
    }

    @Override
    public void stop() {
        recording = false;
    }

    @Override
    public void release() {
        recording = false;
        listener = null;
    }

    @SuppressLint("MissingPermission")
    private void record(String filePath, String text, int evalType) {
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME * 2);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        try {
            audioRecord.startRecording();
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    pcm.write(buffer, 0, read);
                }
            }
        } finally {
            audioRecord.stop();
            audioRecord.release();
        }
        byte[] samples = pcm.toByteArray();
        try {
            writeWav(filePath, samples);
            final String result = evaluate(samples, text, evalType);
            final int overall = new JSONObject(result).getInt("overall");
            final String path = filePath;
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onEvaResult(result, new EvaResultBean.ResultBean(overall), path);
                        listener.onStop();
                    }
                }
            });
        } catch (IOException | JSONException e) {
            final String message = samples.length == 0 ? "未录到声音" : "评测失败";
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(message);
                    }
                }
            });
        }
    }

    static String evaluate(byte[] samples, String text, int evalType) throws JSONException, IOException {
        List<Boolean> loud = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(samples).order(ByteOrder.LITTLE_ENDIAN);
        for (int start = 0; start + FRAME * 2 <= samples.length; start += FRAME * 2) {
            long sum = 0;
            for (int i = 0; i < FRAME; i++) {
                int sample = buffer.getShort(start + i * 2);
                sum += (long) sample * sample;
            }
            loud.add(Math.sqrt(sum / (double) FRAME) >= LOUD);
        }
        if (loud.isEmpty()) {
            throw new IOException("empty recording");
        }
        boolean chinese = evalType == 2 || evalType == 3;
        List<String> units = new ArrayList<>();
        for (String unit : (chinese ? text.replaceAll("[\\s\\p{P}]", "").split("") : text.trim().split("\\s+"))) {
            if (!unit.isEmpty()) {
                units.add(unit);
            }
        }
        JSONArray details = new JSONArray();
        int pauses = 0;
        for (int u = 0; u < units.size(); u++) {
            List<Boolean> part = loud.subList(u * loud.size() / units.size(), Math.max((u + 1) * loud.size() / units.size(), u * loud.size() / units.size() + 1));
            details.put(new JSONObject().put(chinese ? "chn_char" : "char", units.get(u)).put("score", share(part)));
        }
        for (int i = 1; i < loud.size(); i++) {
            if (loud.get(i - 1) && !loud.get(i)) {
                pauses++;
            }
        }
        int overall = share(loud);
        return new JSONObject().put("overall", overall).put("accuracy", overall).put("integrity", overall)
                .put("fluency", new JSONObject().put("overall", overall).put("pause", pauses))
                .put("details", details).toString();
    }

    private static int share(List<Boolean> frames) {
        int count = 0;
        for (boolean frame : frames) {
            if (frame) {
                count++;
            }
        }
        return Math.round(count * 100f / frames.size());
    }

    private static void writeWav(String filePath, byte[] samples) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + samples.length).put("WAVE".getBytes("US-ASCII"))
                .put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes("US-ASCII")).putInt(samples.length);
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            out.write(header.array());
            out.write(samples);
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
