/*
 * Plays 16-bit PCM audio at 48 kHz through an Android AudioTrack. configure maps a layout code to
 * a channel mask and a chunk size, then tries up to four buffer-size and latency combinations,
 * keeping the first track that builds and starts playing. write forwards bytes to that track only
 * while start has cleared the paused flag and several app and game state checks pass; stop sets
 * the flag again. release stops writing, then pauses, flushes and frees an initialized track.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

public class AudioTrackRenderer implements AudioSink {
    /**
     * Starts true, so nothing is written until start is called, even after configure has created a
     * playing track.
     */
    private boolean paused = true;

    private AudioTrack track;

    /**
     * Picks the construction path by API level: below 21 the legacy stream-type constructor; 21 to
     * 25 attributes with the low-latency flag when b is set; 26 and up the builder with
     * low-latency performance mode when b is set. Channels is a channel mask, and size is in
     * bytes.
     */
    private AudioTrack createTrack(int channels,int size,boolean b){
        int sdk=Build.VERSION.SDK_INT;
        AudioTrack audioTrack;
        if(sdk<21){
            audioTrack=new AudioTrack(AudioManager.STREAM_MUSIC, 48000, channels, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        }else {
            AudioAttributes.Builder audioAttr = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME);
            AudioFormat format = new AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(48000)
                    .setChannelMask(channels)
                    .build();
            // On 21 to 25 low latency can only be requested through attribute flags; from 26 the
            // performance mode on the builder does this instead.
            if (sdk < 26) {
                if (b) {
                    audioAttr.setFlags(AudioAttributes.FLAG_LOW_LATENCY);
                }
            }
            if (sdk >= 26) {
                AudioTrack.Builder builder = new AudioTrack.Builder();
                builder.setAudioFormat(format).setAudioAttributes(audioAttr.build()).setTransferMode(AudioTrack.MODE_STREAM).setBufferSizeInBytes(size);
                if (b) {
                    builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
                }
                audioTrack = builder.build();
            }else{
                audioTrack = new AudioTrack(audioAttr.build(), format, size, AudioTrack.MODE_STREAM, 0);
            }
        }
        return audioTrack;
    }

    @Override
    public int configure(int i) {
        int channelFormat=AudioFormat.CHANNEL_OUT_FRONT_LEFT|AudioFormat.CHANNEL_OUT_FRONT_RIGHT;
        // 960 bytes is 240 stereo 16-bit frames, or 5 ms at 48 kHz; the 5.1 size of 2880 bytes is
        // also 240 frames at 12 bytes each.
        int perSize=960;
        switch (i){
            case 1:
                channelFormat=AudioFormat.CHANNEL_OUT_5POINT1;
                perSize=2880;
                break;
            case 0:
                channelFormat=AudioFormat.CHANNEL_OUT_STEREO;
                perSize=960;
                break;
            default:
                AppLog.fatal("AndroidAudioRenderer:Decoder returned unhandled channel count");
                return -1;
        }
        boolean tryLowLatency;
        int bufferSize=perSize*2;
        // Attempts run in order: low latency with two chunks, low latency with the rounded minimum
        // size, then the same two sizes without low latency. The first success breaks out of the
        // loop.
        for (int j = 0; j < 4; j++) {
            switch (j){
                case 0:case 1:
                    tryLowLatency=true;
                    break;
                case 2:case 3:
                    tryLowLatency=false;
                    break;
                default:
                    AppLog.fatal("AndroidAudioRenderer:i1="+j);
                    throw new IllegalStateException();
            }
            switch (j){
                case 0:
                    bufferSize=perSize*2;
                    break;
                case 1:
                    // Rounds the platform minimum, floored at two chunks, up to a whole number of
                    // chunks. Example for stereo: a minimum of 3000 gives max(3000, 1920) = 3000,
                    // then (3000 + 959) / 960 * 960 = 3840.
                    int minSize=AudioTrack.getMinBufferSize(48000,channelFormat,AudioFormat.ENCODING_PCM_16BIT);
                    minSize=Math.max(minSize,perSize*2);
                    minSize=minSize+perSize-1;
                    minSize=minSize/perSize*perSize;
                    bufferSize=minSize;
                    break;
                case 2:
                    bufferSize=2*perSize;
                    break;
                case 3:
                    minSize=AudioTrack.getMinBufferSize(48000,channelFormat,AudioFormat.ENCODING_PCM_16BIT);
                    minSize=Math.max(minSize,perSize*2);
                    minSize=minSize+perSize-1;
                    minSize=minSize/perSize*perSize;
                    bufferSize=minSize;
                    break;
                default:
                    AppLog.fatal("AndroidAudioRenderer:i2="+j);
                    throw new IllegalStateException();
            }
            // If the device's native output rate is not 48000, the low-latency attempts (0 and 1)
            // are skipped and only the normal-latency ones run.
            if(AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC)!=48000){
                if(tryLowLatency){
                    continue;
                }
            }
            try {
                track = createTrack(channelFormat, bufferSize, tryLowLatency);
                track.play();
                AppLog.info("Audio track configuration: " +bufferSize+" "+ tryLowLatency);
                break;
            } catch (Exception e){
                e.printStackTrace();
                try {
                    if (track != null) {
                        track.release();
                        track = null;
                    }
                }catch (Exception e2){}
            }
        }
        if(track==null){
            AppLog.fatal("AndroidAudioRenderer:track==null");
            return -2;
        }
        return 0;
    }

    /**
     * 释放引用
     */
    @Override
    public void release() {
        // Setting paused first makes write stop forwarding before the track is torn down.
        stop();
        // A track that is not in the initialized state is left untouched and keeps its reference.
        if(track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
            try {
                track.pause();
                track.flush();
                track.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            track = null;
        }
    }

    /**
     * 播放
     */
    @Override
    public void write(byte[] bytes) {
        // Bytes are dropped, not queued, while muted, blocking, not playing, paused, in the
        // background or without a track; the whole array is written in one call.
        if(!AppContext.getInstance().getPlayerState().isMuted()&&!AppContext.getInstance().getUiState().isBlocking()&&GameFlowManager.getInstance().isPlaying()&&!paused&&!AppContext.getInstance().getPlayerState().isBackground()&&track != null) {
                track.write(bytes, 0, bytes.length);
        }
    }

    /**
     * 开始
     */
    @Override
    public void start() {
        paused = false;
    }

    /**
     * 暂停
     */
    @Override
    public void stop() {
        paused = true;
    }
}
