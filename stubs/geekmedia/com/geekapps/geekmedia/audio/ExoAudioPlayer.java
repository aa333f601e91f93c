// Stand-in for the private GeekMedia library's com.geekapps.geekmedia.audio.ExoAudioPlayer: an audio
// player that hands the work to ExoPlayer 2.14. Only the members the app calls. Each from() gives a
// new player; it must be used on the main thread. play(source) loads and starts the source (a URL or
// a file path); once it is ready getDuration() knows the length and the prepared listeners added since
// are told (once each; the app adds one after each play).
// While playing, the progress listeners get the position every 100 ms, and the full duration when the
// end is reached. stop() stops and frees the ExoPlayer; the next play() makes a new one.
package com.geekapps.geekmedia.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.geekapps.geekmedia.OnPreparedListener;
import com.geekapps.geekmedia.OnProgressChangeListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExoAudioPlayer {

    private static final long PROGRESS_INTERVAL_MS = 100;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnPreparedListener> preparedListeners = new ArrayList<>();
    private final List<OnProgressChangeListener> progressListeners = new ArrayList<>();
    private SimpleExoPlayer player;
    private boolean prepared;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            notifyProgress((int) player.getCurrentPosition());
            if (player != null && player.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_READY && !prepared) {
                prepared = true;
                // Prepared listeners are for the source being loaded: each is told once, then dropped.
                List<OnPreparedListener> toNotify = new ArrayList<>(preparedListeners);
                preparedListeners.clear();
                for (OnPreparedListener preparedListener : toNotify) {
                    preparedListener.onPrepared();
                }
            } else if (state == Player.STATE_ENDED) {
                handler.removeCallbacks(progressTick);
                notifyProgress(getDuration());
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            handler.removeCallbacks(progressTick);
            if (isPlaying) {
                handler.post(progressTick);
            }
        }
    };

    private ExoAudioPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ExoAudioPlayer from(Context context) {
        return new ExoAudioPlayer(context);
    }

    /** Plays source from its start, replacing whatever was playing. */
    public void play(String source) {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(context).build();
            player.addListener(listener);
        }
        prepared = false;
        Uri uri = source.contains("://") ? Uri.parse(source) : Uri.fromFile(new File(source));
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void stop() {
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.removeListener(listener);
            player.stop();
            player.release();
            player = null;
        }
        prepared = false;
    }

    /** The source's length in milliseconds; 0 until it is prepared. */
    public int getDuration() {
        if (player == null) return 0;
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? 0 : (int) duration;
    }

    public void addOnPreparedListener(OnPreparedListener listener) {
        if (!preparedListeners.contains(listener)) {
            preparedListeners.add(listener);
        }
    }

    public void addOnProgressChangeListener(OnProgressChangeListener listener) {
        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener);
        }
    }

    public void removeOnProgressChangeListener(OnProgressChangeListener listener) {
        progressListeners.remove(listener);
    }

    private void notifyProgress(int progress) {
        for (OnProgressChangeListener progressListener : new ArrayList<>(progressListeners)) {
            progressListener.onProgressChanged(progress);
        }
    }
}
