// Stand-in for K4LVideoTrimmer (life.knowledge4.videotrimmer.K4LVideoTrimmer, not served by any
// registry). Only the members the app calls; its views are built in code. It shows the video (a tap
// plays or pauses it from the selection's start), a range bar to choose the part to keep (at most the
// max duration, in seconds), the chosen times, and Cancel and Save buttons. Save copies the chosen
// part, from the key frame at or before its start, into a new MP4 file in the destination folder with
// MediaExtractor and MediaMuxer on a background thread, then reports the file's URI through
// OnTrimVideoListener.getResult (or onError); Cancel reports cancelAction.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends FrameLayout {

    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoView videoView;
    private final RangeBar rangeBar;
    private final TextView timeText;

    private OnTrimVideoListener listener;
    private Uri videoUri;
    private String destinationPath;
    private int maxDurationMs = Integer.MAX_VALUE;
    private int durationMs;
    private int startMs;
    private int endMs;
    private volatile boolean destroyed;

    private final Runnable stopAtEnd = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying() && videoView.getCurrentPosition() >= endMs) {
                videoView.pause();
                videoView.seekTo(startMs);
            } else if (videoView.isPlaying()) {
                mainHandler.postDelayed(this, 100);
            }
        }
    };

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.BLACK);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        FrameLayout videoFrame = new FrameLayout(context);
        videoView = new VideoView(context);
        videoFrame.addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        column.addView(videoFrame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        videoFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        rangeBar = new RangeBar(context);
        column.addView(rangeBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));

        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setGravity(Gravity.CENTER);
        column.addView(timeText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                if (listener != null) listener.cancelAction();
            }
        });
        Button save = new Button(context);
        save.setText("Save");
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        column.addView(buttons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setDuration(mp.getDuration());
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) listener.onError("Something went wrong reason : " + what);
                return true;
            }
        });
        updateTimeText();
    }

    /** The longest part that may be kept, in seconds. */
    public void setMaxDuration(int maxDurationSeconds) {
        maxDurationMs = maxDurationSeconds * 1000;
        if (durationMs > 0) setDuration(durationMs);
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    /** The folder the trimmed file is written to (created if missing). */
    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    public void setVideoURI(Uri videoUri) {
        this.videoUri = videoUri;
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        int known = readDuration();
        if (known > 0) setDuration(known);
    }

    /** Stops playback and drops any trim still running; nothing more is reported. */
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
    }

    // ---- selection ----

    private int readDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isFile(videoUri)) {
                retriever.setDataSource(videoUri.getPath());
            } else {
                retriever.setDataSource(getContext(), videoUri);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    private void setDuration(int duration) {
        durationMs = Math.max(duration, 0);
        startMs = 0;
        endMs = Math.min(durationMs, maxDurationMs);
        rangeBar.invalidate();
        updateTimeText();
    }

    private void updateTimeText() {
        timeText.setText(String.format(Locale.getDefault(), "%s - %s (%s)",
                format(startMs), format(endMs), format(endMs - startMs)));
    }

    private static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            mainHandler.removeCallbacks(stopAtEnd);
        } else {
            if (videoView.getCurrentPosition() < startMs || videoView.getCurrentPosition() >= endMs) {
                videoView.seekTo(startMs);
            }
            videoView.start();
            mainHandler.post(stopAtEnd);
        }
    }

    /** Two thumbs over the video's timeline: the start and the end of the part to keep. */
    private class RangeBar extends View {
        private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float thumbRadius;
        private int draggedThumb; // 0 none, 1 start, 2 end

        RangeBar(Context context) {
            super(context);
            thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
            trackPaint.setColor(Color.DKGRAY);
            selectedPaint.setColor(Color.LTGRAY);
            thumbPaint.setColor(Color.WHITE);
        }

        private float left() {
            return thumbRadius * 2;
        }

        private float width() {
            return Math.max(1f, getWidth() - thumbRadius * 4);
        }

        private float toX(int ms) {
            return durationMs == 0 ? left() : left() + width() * ms / durationMs;
        }

        private int toMs(float x) {
            return (int) Math.max(0, Math.min(durationMs, (x - left()) / width() * durationMs));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float y = getHeight() / 2f;
            canvas.drawRect(left(), y - thumbRadius / 2, left() + width(), y + thumbRadius / 2, trackPaint);
            canvas.drawRect(toX(startMs), y - thumbRadius / 2, toX(endMs), y + thumbRadius / 2, selectedPaint);
            canvas.drawCircle(toX(startMs), y, thumbRadius, thumbPaint);
            canvas.drawCircle(toX(endMs), y, thumbRadius, thumbPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (durationMs == 0) return false;
            int ms = toMs(event.getX());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    draggedThumb = Math.abs(event.getX() - toX(startMs)) <= Math.abs(event.getX() - toX(endMs)) ? 1 : 2;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // fall through: the thumb jumps to the finger
                case MotionEvent.ACTION_MOVE:
                    if (draggedThumb == 1) {
                        startMs = Math.min(ms, endMs - 1000 > 0 ? endMs - 1000 : endMs);
                        if (endMs - startMs > maxDurationMs) endMs = startMs + maxDurationMs;
                    } else if (draggedThumb == 2) {
                        endMs = Math.max(ms, Math.min(durationMs, startMs + 1000));
                        if (endMs - startMs > maxDurationMs) startMs = endMs - maxDurationMs;
                    }
                    invalidate();
                    updateTimeText();
                    return true;
                default:
                    if (draggedThumb != 0 && !videoView.isPlaying()) videoView.seekTo(startMs);
                    draggedThumb = 0;
                    return true;
            }
        }
    }

    // ---- trimming ----

    private static boolean isFile(Uri uri) {
        return uri.getScheme() == null || "file".equalsIgnoreCase(uri.getScheme());
    }

    private void save() {
        if (videoUri == null || destinationPath == null) {
            if (listener != null) listener.onError("No video or destination");
            return;
        }
        videoView.pause();
        mainHandler.removeCallbacks(stopAtEnd);
        if (listener != null) listener.onTrimStarted();
        final Uri source = videoUri;
        final File folder = new File(destinationPath);
        final long startUs = startMs * 1000L;
        final long endUs = endMs * 1000L;
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File output = trim(context, source, folder, startUs, endUs);
                    // This stub posts the result to the main thread. The library calls getResult
                    // from its background trimming thread, so callers there switch to the UI
                    // thread themselves.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed && listener != null) listener.getResult(Uri.fromFile(output));
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed && listener != null) listener.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "K4LVideoTrimmer-trim").start();
    }

    private static File trim(Context context, Uri source, File folder, long startUs, long endUs) throws IOException {
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File output = new File(folder, "MP4_" + System.currentTimeMillis() + ".mp4");
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            if (isFile(source)) {
                extractor.setDataSource(source.getPath());
            } else {
                extractor.setDataSource(context, source, null);
            }
            muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Map<Integer, Integer> trackMap = new HashMap<>();
            int bufferSize = DEFAULT_BUFFER_SIZE;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap.put(i, muxer.addTrack(format));
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            if (trackMap.isEmpty()) {
                throw new IOException("No audio or video track in " + source);
            }
            muxer.setOrientationHint(readRotation(context, source));
            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstSampleUs = -1;
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) break;
                long sampleUs = extractor.getSampleTime();
                if (sampleUs > endUs) break;
                if (firstSampleUs < 0) firstSampleUs = sampleUs;
                info.presentationTimeUs = Math.max(0, sampleUs - firstSampleUs);
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                Integer track = trackMap.get(extractor.getSampleTrackIndex());
                if (track != null) {
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
            return output;
        } catch (IOException | RuntimeException e) {
            //noinspection ResultOfMethodCallIgnored
            output.delete();
            throw e;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // already failed
                }
            }
        }
    }

    private static int readRotation(Context context, Uri source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isFile(source)) {
                retriever.setDataSource(source.getPath());
            } else {
                retriever.setDataSource(context, source);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}
