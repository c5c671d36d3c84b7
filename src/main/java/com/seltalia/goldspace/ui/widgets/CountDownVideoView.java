/*
 * Counts whole seconds on a main-thread Handler and draws the progress as a clockwise arc that
 * starts at the top, over a filled circle. start schedules a tick each second. Each tick adds one
 * to elapsed and redraws. When elapsed reaches time, playing is cleared and the listener's finish
 * runs. pause and resume remove and repost the pending tick, and the redbox flag only changes the
 * fill colour.
 */
package com.seltalia.goldspace.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills over the given seconds and then calls finish(); showRedbox fills it red. */
public class CountDownVideoView extends View {

    public interface CountDownVideoListener {
        void finish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Runnable tick = this::tick;
    private CountDownVideoListener listener;
    private int time;
    private int elapsed;
    private boolean playing;
    private boolean paused;
    private boolean redbox;

    public CountDownVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The stroke is 6 dp converted to pixels, and onDraw also uses it as the inset.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setCountDownVideoListener(CountDownVideoListener listener) {
        this.listener = listener;
    }

    public void setTime(int seconds) {
        time = seconds;
        // Resets the progress but does not stop a running count, so the new total applies to ticks
        // already scheduled.
        elapsed = 0;
        invalidate();
    }

    public void start() {
        // Removing any pending tick first stops repeated start calls from running two tick chains
        // at once.
        handler.removeCallbacks(tick);
        elapsed = 0;
        playing = true;
        paused = false;
        handler.postDelayed(tick, 1000);
        invalidate();
    }

    public void stop() {
        handler.removeCallbacks(tick);
        playing = false;
        paused = false;
    }

    public void pause() {
        if (!playing || paused) return;
        paused = true;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (!playing || !paused) return;
        paused = false;
        // The wait restarts at a full second, so time spent in the interrupted second is lost: if
        // pause comes 0.7 s into a second, the next tick arrives 1 s after resume.
        handler.postDelayed(tick, 1000);
    }

    public void reset() {
        stop();
        elapsed = 0;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void showRedbox() {
        redbox = true;
        invalidate();
    }

    public void stopRedbox() {
        redbox = false;
        invalidate();
    }

    private void tick() {
        elapsed++;
        invalidate();
        // With time 15, ticks 1 to 14 schedule the next one and tick 15 ends the count about 15 s
        // after start; with time 0, the first tick already finishes.
        if (elapsed < time) {
            handler.postDelayed(tick, 1000);
            return;
        }
        playing = false;
        if (listener != null) listener.finish();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so no callback runs after the view leaves the window.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Insetting by the stroke width keeps the whole outline inside the view's bounds.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(redbox ? Color.RED : Color.argb(102, 0, 0, 0));
        canvas.drawOval(bounds, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawOval(bounds, paint);
        paint.setColor(Color.rgb(255, 200, 60));
        // The sweep is 360 × elapsed / time, with elapsed capped at time: 5 of 15 seconds gives
        // 120°, and time 0 draws a full ring.
        canvas.drawArc(bounds, -90, time > 0 ? 360f * Math.min(elapsed, time) / time : 360f, false, paint);
    }
}
