/*
 * Records microphone audio to avr_audio.m4a in the external storage root and plays it back, driven
 * from AIR through five named functions that doCommand dispatches. prepare must set up the
 * recorder before startRecord. Without it, startRecord returns false. While recording, a Timer
 * thread samples amplitude and passes it to the handler, which sends a "Logging" event and
 * schedules the next sample. Playback uses a MediaPlayer on the same file, and onCompletion sends
 * "PlayComplete" when playback ends or cannot start.
 */
package com.mellero.anes.avr;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AURContext extends FREContext implements MediaPlayer.OnCompletionListener {

    private MediaRecorder mediaRecorder;
    private TimerTask timerTask;
    private Timer timer;
    private MediaPlayer mediaPlayer;
    /**
     * Written on the timer thread and copied into the message, so the handler reads the value from
     * msg.arg1, not from this field.
     */
    private int voiceValue;
    /**
     * Each message sends "volume N" to AIR and calls startCalc again. That forms the sampling
     * loop, which keeps going while mediaRecorder is non-null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dispatchStatusEventAsync("Logging", "volume " + msg.arg1);
            startCalc();
        }
    };

    public AURContext() {
    }

    @Override
    public void dispose() {
        // Releases both the recorder and the player so nothing keeps the microphone or the file
        // once the context is gone.
        stopRecord();
        stopReplay();
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        String[] names = new String[]{"prepare", "startRecord", "stopRecord", "startReplay", "stopReplay"};
        Map<String, FREFunction> map = new HashMap<String, FREFunction>();
        for (String name : names) {
            map.put(name, new AURFunc(name));
        }
        return map;
    }

    /**
     * prepare and startRecord return an FRE boolean. The other three commands return null.
     */
    public FREObject doCommand(String name, FREContext context, FREObject[] args) {
        Log.d("AUR", "do command " + name);
        switch (name) {
            case "prepare":
                return prepare();
            case "startRecord":
                return startRecord();
            case "stopRecord":
                stopRecord();
                break;
            case "startReplay":
                startReplay();
                break;
            case "stopReplay":
                stopReplay();
                break;
        }
        return null;
    }

    /**
     * Runs both as the player's completion callback and when startReplay calls it directly on
     * failure. Errors during release are ignored, and the field is cleared before the event is
     * sent.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
        } catch (Exception e) {
        }
        this.mediaPlayer = null;
        dispatchStatusEventAsync("PlayComplete", "");
    }

    private void startReplay() {
        // Any current playback is stopped first, so only one player is active at a time.
        stopReplay();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        try {
            // This path is the same file that prepare gives the recorder as its output.
            File audioFile = new File(Environment.getExternalStorageDirectory() + "/avr_audio.m4a");
            if (!audioFile.exists()) {
                Log.d("AUR", "audio file doesnot exists");
                // A missing file is reported as completion, so AIR receives "PlayComplete" without
                // any sound having played.
                onCompletion(mediaPlayer);
                return;
            }
            // The stream is closed as soon as prepare has returned. Any exception from here on
            // goes to the outer catch and ends in onCompletion.
            try (FileInputStream fis = new FileInputStream(audioFile)) {
                mediaPlayer.setDataSource(fis.getFD());
                mediaPlayer.prepare();
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            onCompletion(mediaPlayer);
        }
    }

    private void stopReplay() {
        if (mediaPlayer == null) {
            return;
        }
        // A player that exists but is not playing is left as it is, and the field keeps it.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Reuses an existing recorder after resetting it. MediaRecorder requires this exact order:
     * source, format, encoder, output file, then prepare(). Returns false if any step throws.
     */
    private FREObject prepare() {
        boolean ret = true;
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        } else {
            mediaRecorder.reset();
        }
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(Environment.getExternalStorageDirectory() + "/avr_audio.m4a");
            Log.d("AUR", "audio file " + Environment.getExternalStorageDirectory() + "/avr_audio.m4a");
            mediaRecorder.prepare();
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        return boolean2fre(ret);
    }

    // Samples the recorder amplitude after 500 ms; the handler reports it and schedules the next sample.
    private void startCalc() {
        if (mediaRecorder == null) {
            return;
        }
        // A new one-shot Timer is created for each sample, and the previous one, whose sample has
        // run, is cancelled. With the 500 ms delay, that gives about two samples per second.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. If the recorder is gone or getMaxAmplitude throws, the
                // value sent is 0.
                voiceValue = 0;
                if (mediaRecorder != null) {
                    try {
                        voiceValue = mediaRecorder.getMaxAmplitude();
                    } catch (Exception e) {
                        voiceValue = 0;
                    }
                }
                // Sending a message moves the event dispatch and the next scheduling back to the
                // handler's thread.
                Message msg = handler.obtainMessage();
                msg.arg1 = voiceValue;
                handler.sendMessage(msg);
            }
        };
        timer.schedule(timerTask, 500);
    }

    private FREObject startRecord() {
        boolean ret = false;
        try {
            // Throws if prepare was not called first (a null recorder) or failed. The exception is
            // caught, so sampling never starts and the result is false.
            mediaRecorder.start();
            startCalc();
            ret = true;
        } catch (Exception e) {
        }
        return boolean2fre(ret);
    }

    /**
     * Nulling the recorder also stops the sampling loop. prepare() must be called again before the
     * next recording. Without a recorder it does nothing.
     */
    private void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        // stop can throw, for example when nothing has been recorded yet. Either way, the recorder
        // is released and the field is set to null.
        try {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        } catch (Exception e) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the FRE object cannot be created.
     */
    private FREObject boolean2fre(boolean id) {
        try {
            return FREObject.newObject(id);
        } catch (Exception e) {
            return null;
        }
    }
}
