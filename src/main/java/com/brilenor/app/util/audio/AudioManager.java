/*
 * Records microphone audio into randomly named AAC files under a folder on external storage,
 * through one shared instance. prepareAudio builds and starts a MediaRecorder, notifies the
 * listener, then starts a timer thread; after about a minute that thread posts to a Handler, which
 * calls stopRecord and passes the "path|seconds" result to recordOver. Callers can instead end a
 * take with stopRecord, discard it with cancel, or poll getVoiceLevel meanwhile. The recorder,
 * current path, start time and flags are shared by these calls and the timer thread.
 */
package com.brilenor.app.util.audio;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brilenor.app.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

/**
 * 录音文件管理类
 */
public class AudioManager {
    /**
     * Non-null from its creation in prepareAudio until stopRecord, release or cancel clears it;
     * stopRecord reports "error" when it is null.
     */
    private MediaRecorder mMediaRecorder;
    private String mDir = "";
    private String mCurrentFilePath;
    private static AudioManager mInstance;
    /**
     * Set only after prepare and start both succeed, so getVoiceLevel reads the amplitude only
     * from a running recorder.
     */
    private boolean isPrepare;



    /**
     * When storage is not mounted this returns an empty string, so the recording folder becomes a
     * path from the file system root.
     */
    public  String getSDPath(){
        String sdDir = "";
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if   (sdCardExist)   {
            sdDir = Environment.getExternalStorageDirectory().toString();
        }
        return sdDir;
    }

    /**
     * dir is appended with no separator, so "voice" gives a folder named "voice" directly inside
     * the fixed subfolder.
     */
    private AudioManager(String dir) {
        mDir = getSDPath()+"/zoosnet/";
        if (!TextUtils.isEmpty(dir)) {
            mDir = mDir + dir;
        }
    }

    /**
     * The dir from the first call fixes the folder for the whole process; dir arguments on later
     * calls are ignored.
     */
    public static AudioManager getInstance(String dir) {
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                if (mInstance == null) {
                    mInstance = new AudioManager(dir);
                }
            }
        }
        return mInstance;
    }

    /**
     * 准备录音监听器
     */
    public interface AudioStateListener {
        void wellPrepared();

        void recordOver(String recordInfo);
    }

    public AudioStateListener mAudioStateListener;

    /**
     * 回调录音准备完毕
     */
    public void setOnAudioStateListener(AudioStateListener wakeListener) {
        mAudioStateListener = wakeListener;
    }

    Thread timeThread;
    /**
     * 记录开始录音的时间
     */
    private long startTime = -1;
    private boolean isRecording = false;

    /**
     * A Handler built without a Looper binds to the thread that constructs this instance, so the
     * automatic stop and recordOver run there, not on the timer thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String recordinfo = stopRecord();

                if (mAudioStateListener != null) {
                    mAudioStateListener.recordOver(recordinfo);
                }
            }
        }
    };

    /**
     * Runs on the timer thread and wakes once a second while isRecording holds. Once more than
     * 59000 ms have passed, it posts message 1. If stopRecord or cancel clears the flag first, the
     * loop ends without posting, so a manual stop gets no extra recordOver.
     */
    private void countTime() {
        boolean timeFlag = false;
        while (isRecording) {
            long mTime = new Date().getTime() - startTime;
            if (mTime <= 59000) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                timeFlag = true;
                break;
            }
        }
        if (timeFlag) {
            Message message = Message.obtain();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    }

    /**
     * 准备录音
     */
    public void prepareAudio() {
        try {
            isPrepare = false;
            // A plain file already at this path is deleted so the folder can be created in its
            // place.
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                if (!dir.isDirectory()) {
                    dir.delete();
                    dir.mkdirs();
                }
            }
            String fileName = generateFileName();
            File file = new File(dir, fileName);

            // The path is kept before the recorder exists so cancel and the error branch of
            // stopRecord can delete the file.
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(file.getAbsolutePath());
//            设置音频来源,MIC表示麦克风风
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
//            设置音频格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
//            设置音频编码AAC
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepare = true;
            if (mAudioStateListener != null) {
                mAudioStateListener.wellPrepared();
            }
            // isRecording must be true before the thread starts, or countTime's loop would exit at
            // once.
            isRecording = true;
            timeThread = new Thread(new Runnable() {
                public void run() {
                    countTime();
                }
            });

            // startTime is set before the thread starts, so countTime never measures from -1.
            startTime = new Date().getTime();
            timeThread.start();

        } catch (IllegalStateException e) {
            e.printStackTrace();
            release();
        } catch (IOException e) {
            e.printStackTrace();
            release();
        }
    }

    /**
     * Returns the absolute file path, "|" and the whole seconds since start; for example, 12,500
     * ms gives "…/name.aac|12". It returns "error" when no recorder exists. Clearing isRecording
     * ends the timer loop.
     */
    public String stopRecord() {
        String recordinfo;
        if (mMediaRecorder == null) {
            return "error";
        }
        try {
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
            recordinfo = mCurrentFilePath;
            mCurrentFilePath = "";
            recordinfo += "|";
            recordinfo += (new Date().getTime() - startTime) / 1000;
            startTime = -1;
            isRecording = false;
            return recordinfo;
        } catch (RuntimeException e) {
            LogUtil.e("err:" + e.toString());
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;

            File file = new File(mCurrentFilePath);
            if (file.exists()) {
                file.delete();
            }
            mCurrentFilePath = "";
            startTime = -1;
            isRecording = false;

            return "error";
        }
    }

    /**
     * 随机生成文件名称
     */
    private String generateFileName() {
        String fileName = UUID.randomUUID().toString() + ".aac";
        return fileName;
    }

    /**
     * Scales the peak amplitude since the last call (0–32767) to 1..maxLevel; with maxLevel 7 and
     * amplitude 16384, 114688/32768 is 3, plus 1 gives 4. Multiplying first keeps integer
     * precision.
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepare) {
            try {
                return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {

            }
        }
        return 1;

    }

    private void release() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Frees the recorder without stopping it and deletes the file. State is reset only when a path
     * is set.
     */
    public void cancel() {
        try {
            release();
            if (mCurrentFilePath != null) {
                File file = new File(mCurrentFilePath);
                file.delete();
                mCurrentFilePath = null;
                startTime = -1;
                isRecording = false;
            }
        } catch (Exception e) {

        }


    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
