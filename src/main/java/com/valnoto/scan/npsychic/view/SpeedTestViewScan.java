/*
 * Draws a speed gauge: a gradient arc spanning 240° clockwise from canvas angle 150°, nine scale
 * labels along an inner circle that light up as the speed passes them, and a needle rotated to the
 * current speed. onMeasure fixes the padding, centre and the bounding rectangles that onDraw
 * reads, so drawing depends on a prior measure pass. setCreditValue divides its input by 1024 and
 * animates mSpeed toward the result, invalidating on every frame. onDraw turns mSpeed into an
 * angle with calculateRelativeAngleWithValue, which maps the uneven 0–100 label scale onto equal
 * 29° steps, and getTextPosition turns label angles into coordinates.
 */
package com.valnoto.scan.npsychic.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SpeedTestViewScan extends View {

    //开始角度
    private int mStartAngle = 150;

    //弧形扫过的角度(相对于开始角度而言)
    private int mSweepAngle = 240;

    //文字所在圆弧的半径
    private int innerRadius;

    //圆心坐标
    private float mCenterX, mCenterY;

    //画笔
    private Paint mPaint;

    //字笔
    private Paint mTextPaint;

    //内部圆弧半径
    private int mRadius;

    //刻度线宽度
    private int mMarkWidth;

    //进度圆弧宽度
    private int mProgressWidth;

    //内部圆弧的外接矩形
    private RectF mRectInsideArc;

    //进度弧的外接矩形
    private RectF mRectProgressArc;

    //路径
    private Path mPath;

    //圆弧距控件边缘的距离
    private float mArcInset;

    private float mLength3;

    //文字所在圆弧的外接矩形
    private RectF mRectTextArc;

    //padding值
    private int mPadding;

    /**
     * Degrees kept free at each end of the arc: the label span is mSweepAngle − 2·1 = 238°, and
     * the first label sits 1° past the arc start.
     */
    private int mMarkOffsetDegree = 1;

    /**
     * Base colour for the background arc and the needle; while a shader is set, the arc's visible
     * colour comes from the shader instead.
     */
    private static final int COLOR_POINT = Color.parseColor("#ffffff");

    private static final int COLOR_PROGRESS = Color.parseColor("#ff5894f0");

    private int indicatorHeight = dp2px(93);

    private int indicatorWidth = dp2px(93);

    //速度变化动画
    private ValueAnimator mSpeedAnim;

    /**
     * Low-alpha white for labels the speed has not reached; reached labels switch to opaque white.
     */
    private int mTextColor = Color.parseColor("#1affffff");

    private int mTextColorSwipe = Color.parseColor("#ffffffff");

    private SimpleDateFormat mDateFormat;

    public SpeedTestViewScan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SpeedTestViewScan(Context context) {
        this(context, null);
    }

    public SpeedTestViewScan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stops for the background arc's SweepGradient, spread evenly around the full circle, so the
     * arc brightens from alpha 0x4b toward 0xb3 along its length.
     */
    int[] colors = new int[]{0x4bffffff, 0xb3ffffff};

    //指示的文字(提示文字)
    private String[] mTextIndicator = new String[]{"0", "1", "2", "5", "10", "25", "50", "75", "100"};


    /**
     * Creates the two paints, the three RectF objects and the Path once; onMeasure fills the
     * rectangles and onDraw resets the path on every frame.
     */
    private void init() {

        //禁用硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        //速度进度圆环宽度
        mProgressWidth = dp2px(8);
        //刻度线宽度
        mMarkWidth = dp2px(1);
        //内部圆弧画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setColor(Color.WHITE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp2px(10));

        //内部圆弧矩形
        mRectInsideArc = new RectF();
        //进度圆弧矩形
        mRectProgressArc = new RectF();
        mPath = new Path();
        //文字圆弧外接矩形
        mRectTextArc = new RectF();
    }


    //定义速度
    private float mSpeed = 0;

    /**
     * Lowest raw value setCreditValue accepts; it is checked before the division by 1024.
     */
    private int mMin = 0;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //控件留白区域(取最大值)
        mPadding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()),
                Math.max(getPaddingRight(), getPaddingBottom()));
        // The largest padding is applied to all four sides so the square arc rectangles stay
        // centred; paddings 4, 8, 0, 2 become 8 on every side.
        setPadding(mPadding, mPadding, mPadding, mPadding);

        mArcInset = mPadding;

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float textHeight = Math.abs(fontMetrics.top);

        mLength3 = mArcInset + mProgressWidth + textHeight + dp2px(10);

        //获得控件宽度
        int width = resolveSize(dp2px(220), widthMeasureSpec);
        mRadius = (width - mPadding * 2) / 2;

        //设置控件宽高
        setMeasuredDimension(width, width - dp2px(50));

        //获得圆心坐标
        mCenterX = mCenterY = getMeasuredWidth() / 2.0f;

        //设置内部圆弧的外接矩形位置
        mRectInsideArc.set(mArcInset + mProgressWidth / 2, mArcInset + mProgressWidth / 2,
                getMeasuredWidth() - mArcInset - mProgressWidth / 2, getMeasuredWidth() - mArcInset - mProgressWidth / 2);

        // Both rectangles are squares built from the measured width, and the centre sits at
        // width/2 on both axes although the height is width − 50dp. With width 220dp and no
        // padding, the inside arc (inset 4dp) has radius 106dp; its lowest points, the arc ends
        // 30° below horizontal, lie 110 + 53 = 163dp down, inside the 170dp height.
        mRectProgressArc.set(mArcInset + mProgressWidth, mArcInset + mProgressWidth,
                getMeasuredWidth() - mArcInset - mProgressWidth, getMeasuredWidth() - mArcInset - mProgressWidth);

        mPaint.setTextSize(sp2px(10));

        //计算文字所在圆弧的外接矩形位置
        mRectTextArc.set(mArcInset + mProgressWidth / 2 + dp2px(25), mArcInset + mProgressWidth / 2 + dp2px(25),
                getMeasuredWidth() - mArcInset - mProgressWidth / 2 - dp2px(25), getMeasuredWidth() - mArcInset - mProgressWidth / 2 - dp2px(25));

        // Labels are placed on a circle of this radius, 25dp inside the background arc's centre
        // line: 81dp in the 220dp example. The value is truncated to int.
        innerRadius = (int) (mRectTextArc.width() / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景圆弧
        mPaint.setColor(COLOR_POINT);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mProgressWidth);

        // A new gradient and matrix are built each frame. Rotating by mStartAngle − 1 = 149° puts
        // the gradient's start 1° before the arc start, so the arc runs from the dim stop toward
        // the bright one and reaches about 241/360 of the way at its end.
        SweepGradient sweepGradient = new SweepGradient(mCenterX, mCenterY, colors, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(mStartAngle - 1, mCenterX, mCenterY);
        sweepGradient.setLocalMatrix(matrix);
        mPaint.setShader(sweepGradient);
        canvas.drawArc(mRectInsideArc, mStartAngle, mSweepAngle, false, mPaint);

        // 计算当前速度对应的角度
        float speedAngle = calculateRelativeAngleWithValue(mSpeed);

        mPaint.setAlpha(255);
        mPaint.setColor(COLOR_POINT);

        // 238°: the arc minus the 1° margin at each end, split below into eight label gaps.
        int startMarkDegree = mSweepAngle - mMarkOffsetDegree * 2;

        float labelAngle;

        mPaint.setStrokeWidth(mMarkWidth);

        mPaint.setShader(null);

        //刻度文字部分
        canvas.save();
        mPaint.setStyle(Paint.Style.FILL);
        // Integer division: 238 / 8 gives 29, so the nine labels span 1° to 233° and the last 7°
        // of the arc carry no label.
        int stepAngle = startMarkDegree / 8;

        // Each label sits at, and lights from, the angle calculateRelativeAngleWithValue gives its
        // value: label k at mMarkOffsetDegree + k·29 after the arc start. Unlit labels are dim.
        labelAngle = mMarkOffsetDegree + stepAngle * 4;
        // At speed exactly 0, speedAngle is 0, below label "0" at 1°, so even that label stays
        // dim.
        mTextPaint.setColor(speedAngle >= labelAngle ? Color.WHITE : mTextColor);
        String indicator = mTextIndicator[4];

        // Label "10" (index 4) goes at 117° after the start, canvas 267°, just left of the top.
        PointF textPosition = getTextPosition(convertDegree(mStartAngle + labelAngle), indicator);

        canvas.drawText(indicator, textPosition.x, textPosition.y, mTextPaint);

        // Draws labels 0 to 3 from the arc start; the second loop continues past label 4, which
        // was drawn just above.
        for (int i = 0; i < 4; i++) {
            float markAngle = mMarkOffsetDegree + stepAngle * i;
            mPaint.setTextAlign(Paint.Align.CENTER);

            mTextPaint.setColor(speedAngle >= markAngle ? Color.WHITE : mTextColor);
            indicator = mTextIndicator[i];
            // Labels 0, 1, 2 and 5 sit at canvas 151°, 180°, 209° and 238°.
            textPosition = getTextPosition(convertDegree(mStartAngle + markAngle), indicator);
            canvas.drawText(indicator, textPosition.x, textPosition.y, mTextPaint);
        }
        canvas.restore();

        canvas.save();
        labelAngle = mMarkOffsetDegree + stepAngle * 4;
        // labelAngle climbs by one step per label: 146, 175, 204 and 233 for 25, 50, 75 and 100.
        for (int i = 0; i < 4; i++) {
            labelAngle += stepAngle;
            mTextPaint.setColor(speedAngle >= labelAngle ? Color.WHITE : mTextColor);
            indicator = mTextIndicator[i + 5];
            // Labels 25 to 100 sit at canvas 296°, 325°, 354° and 383°. The last one converts to −23°.
            textPosition = getTextPosition(convertDegree(mStartAngle + labelAngle), indicator);
            canvas.drawText(indicator, textPosition.x, textPosition.y, mTextPaint);
        }
        canvas.restore();

        //绘制指针
        canvas.save();

        float halfSweep = mSweepAngle / 2f;

        // The needle path points straight up, at the middle of the sweep. Rotating by speedAngle − 120
        // moves it to −120° at speed 0 and +113° at 100.
        canvas.rotate(speedAngle - halfSweep, mCenterX, mCenterY);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPath.reset();
        // Trapezoid needle built with relative moves: a 3dp-wide tip 63dp above the centre,
        // widening to an 8dp base on the centre line (from cx − 6dp to cx + 2dp); the canvas
        // rotation above turns it about the centre.
        mPath.moveTo(mCenterX, mCenterY - dp2px(93 - 30));
        mPath.rLineTo(-dp2px(3), 0);
        mPath.rLineTo(-dp2px(3), dp2px(93 - 30));
        mPath.rLineTo(dp2px(8), 0);
        mPath.rLineTo(-dp2px(3), -dp2px(93 - 30));
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        mPaint.setShader(null);

        canvas.restore();
    }

    // convert css degree to canvas rotate degree
    private double convertDegree(double origin) {
        // Mirrors a clockwise canvas angle into a counter-clockwise one for getTextPosition's sin
        // and cos: 267 becomes 93 and 383 becomes −23, so results can fall below zero.
        return 360.0 - origin;
    }

    // calculate text position on the text arc for the given degree
    private PointF getTextPosition(double degree, String text) {
        // 1. get text bound to position baseline
        Rect bound = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), bound);

        PointF absPoint;
        // degree runs counter-clockwise from +x with y up. Each branch multiplies |cos| by the
        // radius and gives it its quadrant's sign, while y subtracts sin because screen y grows
        // downward. Example: 93° for "10" gives x just left of centre and y about innerRadius
        // above it.
        if (degree <= 90.0 && degree >= 0.0) {
            absPoint = new PointF(
                    mRectTextArc.left + mRectTextArc.width() / 2 + (float) Math.abs(Math.cos(Math.toRadians(degree)) * innerRadius),
                    mRectTextArc.top + mRectTextArc.width() / 2 - (float) (Math.sin(Math.toRadians(degree)) * innerRadius));
        } else if (degree > 90.0 && degree <= 180.0) {
            absPoint = new PointF(
                    mRectTextArc.left + mRectTextArc.width() / 2 - (float) Math.abs(Math.cos(Math.toRadians(degree)) * innerRadius),
                    mRectTextArc.top + mRectTextArc.width() / 2 - (float) (Math.sin(Math.toRadians(degree)) * innerRadius));
        } else if (degree > 180.0 && degree <= 270.0) {
            absPoint = new PointF(
                    mRectTextArc.left + mRectTextArc.width() / 2 - (float) Math.abs(Math.cos(Math.toRadians(degree)) * innerRadius),
                    mRectTextArc.top + mRectTextArc.width() / 2 - (float) (Math.sin(Math.toRadians(degree)) * innerRadius));
        } else {
            // This branch also receives negative angles such as −23° for "100". cos is positive
            // there, so adding it is still correct.
            absPoint = new PointF(
                    mRectTextArc.left + mRectTextArc.width() / 2 + (float) Math.abs(Math.cos(Math.toRadians(degree)) * innerRadius),
                    mRectTextArc.top + mRectTextArc.width() / 2 - (float) (Math.sin(Math.toRadians(degree)) * innerRadius));
        }
        // Shifting down by the text height makes the glyphs hang below the arc point instead of
        // standing on it as a baseline; horizontal centring comes from mTextPaint's CENTER
        // alignment.
        absPoint.y += bound.height();
        return absPoint;
    }


    /**
     * dp转px
     *
     * @param dpVal 尺寸
     * @return 结果
     */
    private int dp2px(int dpVal) {
        // Uses the system display metrics, not this view's context, and truncates toward zero:
        // 93dp at density 2.75 gives 255 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * sp转px
     *
     * @param spVal 尺寸
     * @return 结果
     */
    private int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 需要注意的是 SweepGradient 梯度颜色的设置 按照时钟走向
     *
     * @return 内圈梯度变化
     */
    private SweepGradient generateSweepGradient() {

        // Ramps from transparent to alpha 200 between the gradient start and the fraction
        // speedAngle/360; at speed 10 that fraction is 117/360 ≈ 0.325. It is rotated to 149° like
        // the background arc.
        SweepGradient sweepGradient = new SweepGradient(mCenterX, mCenterY,
                new int[]{Color.argb(0, 153, 237, 255), Color.argb(200, 153, 237, 255)},
                new float[]{0, calculateRelativeAngleWithValue(mSpeed) / 360f});

        Matrix matrix = new Matrix();
        matrix.setRotate(mStartAngle - 1, mCenterX, mCenterY);
        sweepGradient.setLocalMatrix(matrix);
        return sweepGradient;
    }

    private SweepGradient generateInsideSweepGradient() {
        SweepGradient sweepGradient = new SweepGradient(mCenterX, mCenterY,
                new int[]{Color.argb(255, 253, 226, 104), Color.argb(255, 153, 237, 169)},
                new float[]{0, 360f});

        Matrix matrix = new Matrix();
        matrix.setRotate(mStartAngle - 1, mCenterX, mCenterY);
        sweepGradient.setLocalMatrix(matrix);
        return sweepGradient;
    }

    private RadialGradient generateProgressRadiaGradient() {
        // Centred on the view with radius mCenterX / 2, a quarter of the measured width.
        return new RadialGradient(mCenterX, mCenterY, mCenterX / 2,
                new int[]{Color.parseColor("#0094FCF1"), Color.parseColor("#195894F0")}, null, Shader.TileMode.CLAMP);
    }

    private SweepGradient generateProgressSweepGradient() {
        SweepGradient sweepGradient = new SweepGradient(mCenterX, mCenterY,
                new int[]{COLOR_PROGRESS, Color.parseColor("#ff94fcf1")},
                null);

        Matrix matrix = new Matrix();
        matrix.setRotate(mStartAngle - 1, mCenterX, mCenterY);
        sweepGradient.setLocalMatrix(matrix);
        return sweepGradient;
    }

    /**
     * 渐变色的有效范围 以坐标原点（mCenterX,mCenterY）---（mCenterX,mCenterY - 93dp）
     */
    private LinearGradient generateInsideSweepGradient1() {
        return new LinearGradient(mCenterX, mCenterY,
                mCenterX, mCenterY - dp2px(93),
                new int[]{Color.parseColor("#1fffffff"), Color.parseColor("#ffffffff")},
                null,
                Shader.TileMode.CLAMP);
    }


    /**
     * Maps a speed to degrees past the arc start through eight linear segments, one for each gap
     * between neighbouring labels, each 29° wide whatever its value range. Example: speed 3 falls
     * in the 2–5 segment, giving 1 + 58 + 29·(1/3) ≈ 68.7°.
     */
    private float calculateRelativeAngleWithValue(float speed) {
        // Zero and negative speeds give 0, one degree short of label "0".
        if (speed <= 0) {
            return 0;
        }
        int startMarkDegree = mSweepAngle - mMarkOffsetDegree * 2;
        int stepAngle = startMarkDegree / 8;

        int defaultStartMark = mMarkOffsetDegree;
        float degree;
        if (speed <= 1) {
            degree = (float) (defaultStartMark + stepAngle * (speed / 1.0));
        } else if (speed <= 2) {
            degree = (float) (defaultStartMark + stepAngle + stepAngle * ((speed - 1) / 1.0));
        } else if (speed <= 5) {
            degree = (float) (defaultStartMark + stepAngle * 2 + stepAngle * ((speed - 2) / 3.0));
        } else if (speed <= 10) {
            degree = (float) (defaultStartMark + stepAngle * 3 + stepAngle * ((speed - 5) / 5.0));
        } else if (speed <= 25) {
            degree = (float) (defaultStartMark + stepAngle * 4 + stepAngle * ((speed - 10) / 15.0));
        } else if (speed <= 50) {
            degree = (float) (defaultStartMark + stepAngle * 5 + stepAngle * ((speed - 25) / 25.0));
        } else if (speed <= 75) {
            degree = (float) (defaultStartMark + stepAngle * 6 + stepAngle * ((speed - 50) / 25.0));
        } else if (speed <= 100) {
            degree = (float) (defaultStartMark + stepAngle * 7 + stepAngle * ((speed - 75) / 25.0));
        } else {
            // Every speed above 100 returns startMarkDegree, 238°; speed 100 itself gives 233°.
            degree = startMarkDegree;
        }

        return degree;

    }

    private String getFormatTimeStr() {
        if (mDateFormat == null) {
            // Created on first use and then reused; the pattern gives the current date only, with
            // no time of day.
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }
        return String.format("评估时间:%s", mDateFormat.format(new Date()));
    }

    private float[] getCoordinatePoint(float radius, float angle) {
        float[] point = new float[2];

        double arcAngle = Math.toRadians(angle); //将角度转换为弧度
        // Works in canvas angles, clockwise from +x with y down; each quadrant uses its reference
        // angle, and exact multiples of 90° skip the trigonometry. Example: 150° uses 30°, giving
        // (cx − 0.866r, cy + 0.5r), lower left, where the gauge arc begins.
        if (angle < 90) {
            point[0] = (float) (mCenterX + Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY + Math.sin(arcAngle) * radius);
        } else if (angle == 90) {
            point[0] = mCenterX;
            point[1] = mCenterY + radius;
        } else if (angle > 90 && angle < 180) {
            arcAngle = Math.PI * (180 - angle) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY + Math.sin(arcAngle) * radius);
        } else if (angle == 180) {
            point[0] = mCenterX - radius;
            point[1] = mCenterY;
        } else if (angle > 180 && angle < 270) {
            arcAngle = Math.PI * (angle - 180) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY - Math.sin(arcAngle) * radius);
        } else if (angle == 270) {
            point[0] = mCenterX;
            point[1] = mCenterY - radius;
        } else {
            // Also takes negative angles and angles of 360 or more, since 360 − angle keeps the
            // right cos and sin: −30 becomes 390, placing the point at (cx + 0.866r, cy − 0.5r),
            // up and to the right.
            arcAngle = Math.PI * (360 - angle) / 180.0;
            point[0] = (float) (mCenterX + Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY - Math.sin(arcAngle) * radius);
        }

        return point;
    }

    public double getCreditValue() {
        // Returns the scaled speed being drawn, which mid-animation lies between the old and new
        // targets, not the raw value given to setCreditValue.
        return mSpeed;
    }

    public void setCreditValue(float creditValue) {
        // Inputs below mMin (0) are ignored, and so is a value whose scaled speed is mSpeed already.
        if (mSpeed == (float) (creditValue / 1024.0) || creditValue < mMin) {
            return;
        }
        // oldSpeed is the speed on screen now, so a cancelled animation carries on from its last
        // frame instead of jumping. The equality test above also compares with this shown value,
        // so repeating the same target mid-animation starts a fresh 300ms run from here.
        float oldSpeed = mSpeed;
        // 传入值除以1024后作为目标速度
        float newSpeed = (float) (creditValue / 1024.0);

        if (mSpeedAnim != null && mSpeedAnim.isRunning()) {
            mSpeedAnim.cancel();
        }
        // Example: 51200 becomes 50, moving the needle from its current angle to 175° past the arc
        // start over 300ms.
        mSpeedAnim = ObjectAnimator.ofFloat(oldSpeed, newSpeed).setDuration(300);
        mSpeedAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the interpolated speed and invalidates, so onDraw recomputes
                // label colours and needle rotation from it.
                mSpeed = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSpeedAnim.start();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops further frames from writing mSpeed and invalidating once the view is
        // off screen.
        if (mSpeedAnim != null && mSpeedAnim.isRunning()) {
            mSpeedAnim.cancel();
        }
    }
}
