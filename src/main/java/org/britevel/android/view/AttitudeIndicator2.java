/*
 * Draws a round attitude and heading dial in layers: a base disc, a sky ball with a green segment
 * set by pitch and roll, a dashed grid, a heading ring whose N/E/S/W letters turn against the
 * heading, and a centred aircraft icon. onSizeChanged derives padding, radii, icon bounds and
 * rectangles from the view size, and onDraw reads them, so a size pass must come before the first
 * draw. Callers set the public attitude fields and then request a redraw.
 */
package org.britevel.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galbedex.fly.R;

/**
 * 姿态仪表（AttitudeIndicator2），用于显示飞机姿态和航向。
 *
 * 功能概述：
 * - 绘制圆形姿态球（显示 roll/pitch）
 * - 绘制航向指示（N/E/S/W）
 * - 绘制飞机图标
 */
public class AttitudeIndicator2 extends View {

    /** 外边距和半径等参数 */
    public float padding = 30;           // 边距（用于绘制）
    /**
     * Set in onSizeChanged to w/2 - padding. For w = 500, padding is 60 and radius is 190, the
     * same as the base disc radius in onDraw, so the sky ball covers that disc exactly.
     */
    public float radius;                 // 姿态球半径
    public float centerX, centerY;       // 中心点坐标
    public int ringColor = Color.parseColor("#80000000");   // 航向环背景颜色
    /**
     * Square around the origin, matching the translated canvas in onDraw; null until the first
     * onSizeChanged.
     */
    public RectF horizonRect;            // 姿态球绘制范围

    /** 固定填充色 */
    public int fillColor = Color.parseColor("#50FFFFFF");   // 最内层填充颜色
    public int iconColor = Color.parseColor("#40FFFFFF");   // 飞机图标颜色
    public int textSize = 24;            // 航向文本大小
    public float iconWidth = 80, iconHeight = 80;  // 飞机图标大小

    /** 画笔 */
    public Paint paint = new Paint();
    public DashPathEffect dashEffect = new DashPathEffect(new float[]{4, 4, 4, 4}, 1);
    public int northColor = Color.BLACK; // 北向文字颜色
    public int textColor = Color.WHITE;  // 其它文字颜色

    /** 姿态数据 */
    public float rollOffset;             // 横滚角偏移
    /**
     * Degrees, kept within -45..45 because onDraw takes acos(pitch / 45). At 0 the lower half is
     * green, at 45 the green segment shrinks to nothing, and at -45 it fills the whole ball.
     */
    public float pitch;                  // 俯仰角
    public float heading;                // 航向角

    /** 画布定位相关 */
    public Paint greenPaint, bluePaint; // 地平线上下部分颜色（蓝色天空/绿色地面）
    public Drawable aircraftIcon;       // 飞机图标
    public RectF arcRect = new RectF(); // 航向环中央半圆区域
    public RectF pathRect = new RectF(); // 航向环绘制区域
    public Path gridPath = new Path();   // 网格路径
    public Path labelPath = new Path();  // 航向标签路径（用于文字绕圈绘制）
    public Path horizonPath = new Path();// 姿态地平线路径

    public AttitudeIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化画笔样式（蓝天绿地）
        Paint blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        blackPaint.setStyle(Paint.Style.FILL);

        Paint grayPaint = new Paint(blackPaint);
        grayPaint.setColor(Color.GRAY);

        greenPaint = new Paint(blackPaint);
        bluePaint = new Paint(blackPaint);

        // 加载飞机图标
        aircraftIcon = VectorDrawableCompat.create(this.getResources(), R.drawable.uxsdk_ic_map_aircraft, null);

        // 配置上下区域渐变色
        float halfHeight = this.radius;
        bluePaint.setShader(new LinearGradient(0, -halfHeight, 0, halfHeight,
                Color.parseColor("#0082d6"), Color.parseColor("#2cb1e1"), Shader.TileMode.CLAMP));
        greenPaint.setShader(new LinearGradient(0, halfHeight, 0, halfHeight,
                Color.parseColor("#4bbba1"), Color.parseColor("#008f63"), Shader.TileMode.CLAMP));

        // 初始姿态
        this.rollOffset = -30;
        this.pitch = 20;
        this.heading = 0;

        // 强制刷新
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 计算中心点和盘面半径
        float cx = getMeasuredWidth() >> 1;
        float cy = getMeasuredHeight() >> 1;
        float discRadius = cx - padding;

        // 最底层，画仪表背景圆
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(cx, cy, discRadius, paint);

        // 画地平线及姿态球（蓝天绿地）
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.drawCircle(0, 0, radius, bluePaint);

        horizonPath.reset();
        // Half-sweep of the green segment. With pitch 20 and rollOffset -30, acos(20/45) ≈ 63.6°,
        // so the arc starts at 90 - 63.6 + 30 = 56.4° and sweeps 127.2°. It is centred on 120°,
        // the bottom point turned 30° clockwise.
        float angle = (float) Math.toDegrees(Math.acos(pitch / 45));
        horizonPath.addArc(horizonRect, 90 - angle - rollOffset, angle * 2);
        // The arc path is open; filling closes it with a straight chord, and that chord is the
        // horizon line.
        canvas.drawPath(horizonPath, greenPaint);

        canvas.restore();

        // 画网格线
        cx = getMeasuredWidth() >> 1;
        cy = getMeasuredHeight() >> 1;
        float effectiveRadius = cx - padding;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(textColor);
        paint.setPathEffect(dashEffect);
        paint.setStrokeWidth(2);

        // Thirds of the disc radius: a radius of 190 puts the dashed circles at about 63 and 127.
        float gridStep = effectiveRadius / 3.0f;
        canvas.drawCircle(cx, cy, gridStep * 2, paint); // 两个圆环
        canvas.drawCircle(cx, cy, gridStep, paint);

        // 垂直线
        gridPath.reset();
        gridPath.moveTo(cx, padding);
        gridPath.lineTo(cx, getMeasuredHeight() - padding);
        canvas.drawPath(gridPath, paint);

        // 水平线
        gridPath.reset();
        gridPath.moveTo(padding, cy);
        gridPath.lineTo(getMeasuredWidth() - padding, cy);
        canvas.drawPath(gridPath, paint);

        // 画航向环（方向刻度）
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringColor);
        paint.setStrokeWidth(padding);

        // 方向文字路径
        labelPath.reset();
        // A 45° arc of pathRect centred on 270°, the top. Centre alignment puts each letter at the
        // arc's midpoint, and the canvas rotations below carry it round the ring.
        labelPath.addArc(pathRect, 247.5f, 45);

        cx = getMeasuredWidth() >> 1;
        cy = getMeasuredHeight() >> 1;

        // 画航向环背景圆
        canvas.drawCircle(cx, cy, (cx - padding * 0.5f), paint);

        // 旋转画布显示方向刻度
        canvas.save();
        // Rotation is clockwise, so 360 - heading turns the dial against the heading. At heading
        // 90, N lands on the left and E, drawn 90° further on, lands at the top.
        canvas.rotate(360 - heading, cx, cy);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);

        // (bottom - top)/2 + top is the middle of the glyph box relative to the baseline. Negating
        // it together with padding/2 moves the text from the path on the disc edge out to the
        // middle of the ring, centred vertically there.
        float textOffset = (paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2
                + paint.getFontMetrics().top;
        textOffset = -(padding / 2 + textOffset);

        // 半圆背景
        canvas.drawArc(arcRect, 0, 180, true, paint);

        // 方向字母
        paint.setColor(northColor);
        canvas.drawTextOnPath("N", labelPath, 0, textOffset, paint);

        canvas.restore();

        // 画正东方向
        canvas.save();
        canvas.rotate(360 - heading + 90, cx, cy);
        paint.setColor(textColor);
        canvas.drawTextOnPath("E", labelPath, 0, textOffset, paint);
        canvas.restore();

        // 画正南方向
        canvas.save();
        canvas.rotate(360 - heading + 180, cx, cy);
        paint.setColor(textColor);
        canvas.drawTextOnPath("S", labelPath, 0, textOffset, paint);
        canvas.restore();

        // 画正西方向
        canvas.save();
        canvas.rotate(360 - heading + 270, cx, cy);
        paint.setColor(textColor);
        canvas.drawTextOnPath("W", labelPath, 0, textOffset, paint);
        canvas.restore();

        // 最后画飞机图标
        cx = getMeasuredWidth() >> 1;
        cy = getMeasuredHeight() >> 1;

        paint.setColor(iconColor);
        paint.setStyle(Paint.Style.FILL);

        canvas.save();
        // Icon bounds start at (0,0), so shifting by half the icon size centres it.
        canvas.translate(cx - (iconWidth / 2), cy - (iconHeight / 2));
        aircraftIcon.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 以宽高比例设置内边距、图标大小
        this.padding = 0.12f * w;
        centerX = w / 2f;
        centerY = h / 2f;

        this.iconWidth = w * 0.2f;
        this.iconHeight = h * 0.2f;

        // 设置图标实际范围
        Rect bound = new Rect();
        bound.left = 0;
        bound.top = 0;
        bound.right = (int) iconWidth;
        bound.bottom = (int) iconHeight;
        aircraftIcon.setBounds(bound);

        // 航向半圆区域
        this.arcRect.left = centerX - 0.8f * padding;
        this.arcRect.right = centerX + 0.8f * padding;
        this.arcRect.top = -0.8f * padding;
        this.arcRect.bottom = 0.8f * padding;

        // 刻度环路径范围
        pathRect.left = padding;
        // pathRect is inset by padding on each side; its edge carries the heading labels and
        // bounds the sky ball.
        pathRect.right = getMeasuredWidth() - padding;
        pathRect.top = padding;
        pathRect.bottom = getMeasuredHeight() - padding;

        // 半径、姿态球绘制范围计算
        radius = pathRect.width() / 2.0f;
        horizonRect = new RectF(-radius, -radius, radius, radius);
    }
}
