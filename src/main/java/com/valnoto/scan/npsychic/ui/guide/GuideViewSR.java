/*
 * Draws a guide overlay that dims the whole view and places tutorial bitmaps around up to three
 * target views, one step at a time. Callers register the targets with setView under keys 0, 1 and
 * 2. onDraw reads the current step in next and draws that step's bitmaps at the target's window
 * position. Each click moves next to the following step whose target is VISIBLE and redraws. When
 * no such step is left, the overlay removes itself from its parent and calls the dismiss listener.
 */
package com.valnoto.scan.npsychic.ui.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valnoto.scan.npsychic.R;

import java.util.HashMap;
import java.util.Map;

public class GuideViewSR extends FrameLayout implements View.OnClickListener {
    private Bitmap mBitmap11;
    private Bitmap mBitmap12;
    private Bitmap mBitmap21;
    private Bitmap mBitmap22;
    private Bitmap mBitmap31;
    private Bitmap mBitmap32;

    private Paint rectPaint;
    private int maskColor;

    /**
     * Maps a step number (0, 1 or 2) to the view that step highlights.
     */
    private Map<Integer, View> map;

    /**
     * Current step, from 0 to 2. onClick only ever increases it, and onDraw uses it to pick which
     * bitmaps to draw.
     */
    private int next = 0;

    private Paint textPaint;
    private Paint rPaint;


    private Path mPath;

    public GuideViewSR(@NonNull Context context) {
        this(context, null);
    }

    public GuideViewSR(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideViewSR(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * An int overload, separate from View.setAlpha(float), that only changes the mask; alpha runs
     * from 0 to 255. It does not invalidate, so the new mask shows on the next redraw.
     */
    public void setAlpha(int alpha) {
        maskColor = Color.argb(alpha, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mask is drawn first, so the guide bitmaps appear on top of it.
        canvas.drawColor(maskColor);

        // Step 0: the highlight is 11dp wider than the target and keeps mBitmap11's aspect ratio.
        // At density 3 a 300px target gives meW 333, and a 200x100 bitmap then gives meH 166 after
        // integer division. The rectangle is shifted half of 11dp up and left, so the extra width
        // is split evenly around the target.
        if (next == 0 && map.get(0) != null) {
            int[] location = new int[2];
            // Window coordinates are used directly as canvas coordinates for this view.
            map.get(0).getLocationInWindow(location);
            int meW = map.get(0).getMeasuredWidth() + toPx(11);
            int w = mBitmap11.getWidth();
            int h = mBitmap11.getHeight();
            int meH = h * meW / w;
            int top = (meH - map.get(0).getMeasuredHeight()) / 2;
            int tipW = mBitmap12.getWidth();
            int tipH = mBitmap12.getHeight();
            // The tip spans the width minus 51dp on each side and keeps mBitmap12's aspect ratio.
            // For example, at density 3 a 1080px view leaves 774px, and a 600x300 bitmap then
            // gives tipRectHeight 387.
            int tipRectHeight = (getMeasuredWidth() - toPx(102)) * tipH / tipW;
            Log.i("GuideView", "meH:" + meH + "=" + top + getMeasuredHeight() + location[1]);
            RectF rectF0 = new RectF(location[0] - toPx(11) / 2, location[1] - toPx(11) / 2, location[0] - toPx(11) / 2 + meW, location[1] - toPx(11) / 2 + meH);
            // The tip is inset 51dp from each side and starts 3dp below the highlight.
            RectF rectF1 = new RectF(toPx(51), location[1] - toPx(11) / 2 + meH + toPx(3), getMeasuredWidth() - toPx(51), location[1] - toPx(11) / 2 + meH + toPx(3) + tipRectHeight);
            Log.i("GuideView" + 0, rectF0.toString());
            canvas.drawBitmap(mBitmap11, null, rectF0, rectPaint);
            canvas.drawBitmap(mBitmap12, null, rectF1, rectPaint);
        } else if (next == 1 && map.get(1) != null) {
            int[] location = new int[2];
            map.get(1).getLocationInWindow(location);
            // Step 1: mBitmap21 covers the target exactly, and the tip fills a fixed band from
            // 69dp to 213dp below the target's top.
            RectF rectF0 = new RectF(location[0], location[1], map.get(1).getMeasuredWidth() + location[0], map.get(1).getMeasuredHeight() + location[1]);
            Log.i("GuideView" + 1, rectF0.toString());
            RectF rectF1 = new RectF(toPx(51), location[1] + toPx(69), getMeasuredWidth() - toPx(51), location[1] + toPx(213));
            canvas.drawBitmap(mBitmap21, null, rectF0, rectPaint);
            canvas.drawBitmap(mBitmap22, null, rectF1, rectPaint);
        } else if (next == 2 && map.get(2) != null && map.get(2).getVisibility() == VISIBLE) {
            int[] location = new int[2];
            map.get(2).getLocationInWindow(location);
            int meW = map.get(2).getMeasuredWidth() + toPx(20);
            int w = mBitmap31.getWidth();
            int h = mBitmap31.getHeight();
            int meH = h * meW / w;
            int top = (meH - map.get(2).getMeasuredHeight()) / 2;
            RectF rectF0 = new RectF(location[0], location[1], getMeasuredWidth(), getMeasuredHeight());
            RectF rectF1 = new RectF(location[0] - toPx(142), location[1] - toPx(165), getMeasuredWidth() - toPx(15), location[1] - toPx(5));
            Log.i("GuideView" + 2, rectF0.toString());
            canvas.drawBitmap(mBitmap31, null, rectF0, rectPaint);
            canvas.drawBitmap(mBitmap32, null, rectF1, rectPaint);
        }

    }

    /**
     * Draws an arrowhead whose tip is at (x1, y1) and points along the line from (x0, y0). Its
     * base is centred a px back along that line and reaches b px to each side. For example, from
     * (0,0) to (10,0) with a=4 and b=2 it draws (10,0), (6,-2), (6,2). If both points coincide,
     * distance is 0 and the float division gives non-finite coordinates instead of throwing.
     */
    private void drawTriangle(Canvas canvas, Paint paintLine, float x0, float y0, float x1, float y1, int a, int b) {
        try {
            float distance = (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
            float dx = x1 - x0;
            float dy = y1 - y0;

            //顶点坐标
            float x2 = x1 - a / distance * dx;
            float y2 = y1 - a / distance * dy;
            float x3 = x0 + a / distance * dx;
            float y3 = y0 + a / distance * dy;

            mPath.reset();// 重置Path，不然的话，画的是同一个三角形
            mPath.moveTo(x1, y1); // 此点为起点
            mPath.lineTo(x2 + b / distance * dy, y2 - b / distance * dx);
            mPath.lineTo(x2 - b / distance * dy, y2 + b / distance * dx);
            mPath.close(); // 使这些点构成封闭的多边形
            canvas.drawPath(mPath, paintLine);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * All six bitmaps are decoded once, when the view is built, and reused on every draw; the
     * default mask alpha is 170.
     */
    private void init() {
        mBitmap11 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_11);
        mBitmap12 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_12);
        mBitmap21 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_21);
        mBitmap22 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_22);
        mBitmap31 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_31);
        mBitmap32 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_32);

        rectPaint = new Paint();
        maskColor = Color.argb(170, 0, 0, 0);

        map = new HashMap<>();

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);//字体颜色
        textPaint.setStyle(Paint.Style.FILL);//填充
        textPaint.setTextSize(70);//字体大小
        textPaint.setTextAlign(Paint.Align.CENTER);

        rPaint = new Paint();
        rPaint.setStyle(Paint.Style.FILL);
        rPaint.setColor(0xFF3C7BFF);//填充颜色
        rPaint.setAntiAlias(true);// 抗锯齿

        mPath = new Path();

        // A FrameLayout skips onDraw by default, so without this call the overlay would never be
        // painted.
        setWillNotDraw(false);
        // Being clickable makes the overlay consume taps, so a tap anywhere on it advances the
        // guide.
        setClickable(true);
        setOnClickListener(this);
    }


    /**
     * Returns the bounds' bottom plus their height. For bounds from top -50 to bottom 10, that
     * gives 10 + 60 = 70.
     */
    public int getTextHeight(String str, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.bottom + rect.height();
    }

    @Override
    public void onClick(View v) {
        // The views under keys 1 and 2 are read here without null checks, so both must be
        // registered before the first click.
        if (next == 0) {
            if (map.get(1).getVisibility() == View.VISIBLE) {
                next = 1;
                invalidate();
            } else if (map.get(2).getVisibility() == View.VISIBLE) {
                next = 2;
                invalidate();
            } else {
                remove();
                if (listener != null)
                    listener.dismiss();
            }
        } else if (next == 1) {
            if (map.get(2).getVisibility() == View.VISIBLE) {
                next = 2;
                invalidate();
            } else {
                remove();
                if (listener != null)
                    listener.dismiss();
            }
        } else {
            remove();
            if (listener != null)
                listener.dismiss();
        }
    }

    /**
     * Expects the parent to be a ViewGroup. Removal happens before the listener is told.
     */
    private void remove() {
        ((ViewGroup) getParent()).removeView(this);
    }

    /**
     * A later call with the same index replaces the view registered earlier.
     */
    public void setView(View view, int i) {
        map.put(i, view);
    }

    private OnDismissListener listener;

    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    public interface OnDismissListener {
        void dismiss();
    }


    /**
     * Converts dp to px, rounding to the nearest pixel; at density 2.75, 11dp becomes (int)(30.25
     * + 0.5) = 30.
     */
    public int toPx(float f) {
        float scale;
        scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (f * scale + 0.5f);
    }
}
