/*
 * A TextView that paints its text with a horizontal linear gradient, rebuilt on every draw from
 * two color fields. startGradientAnimation animates the end color from white to red over three
 * seconds. Each frame invalidates the view, so onDraw picks up the new color. When the animation
 * ends, both colors become white and the caller's callback runs. isAnimating blocks overlapping
 * runs.
 */
package com.galbedex.userlib.ui.animations

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class GradientTextView(context: Context, attrs: AttributeSet?) :
    TextView(context, attrs) {
    private var animator: ValueAnimator? = null
    private var gradientColorStart: Int = Color.WHITE // 白色
    private var gradientColorEnd: Int = Color.RED // 红色

    private var isAnimating = false

    init {
        setTextColor(Color.WHITE)
    }

    override fun onDraw(canvas: Canvas) {
        val paint = paint
        val width = width.toFloat()
        val height = height.toFloat()

        // The shader is rebuilt each draw so it follows the current width and the animated end
        // color. At width 200, the start color sits at x 0 and the end color at x 200, and CLAMP
        // holds the edge colors beyond that range.
        val shader = LinearGradient(
            0f, 0f, width, 0f,
            intArrayOf(gradientColorStart, gradientColorEnd), null, Shader.TileMode.CLAMP
        )
        // The shader is set on the view's own paint before super.onDraw, so the text is drawn with
        // it.
        paint.shader = shader

        super.onDraw(canvas)
    }

    private var onAnimationEndCallback: (() -> Unit)? = null

    fun startGradientAnimation(onEndCallback: () -> Unit) {
        // A call made while an animation is running returns at once, and its callback is never
        // invoked.
        if (isAnimating) return

        onAnimationEndCallback = onEndCallback

        val fixedValue = Color.RED
        animator = ValueAnimator.ofArgb(Color.WHITE, fixedValue)
        animator?.apply {
            duration = 3000
            // Each frame writes the interpolated ARGB color into the end color; invalidate then
            // triggers onDraw.
            addUpdateListener { valueAnimator ->
                gradientColorEnd = valueAnimator.animatedValue as Int
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // With both ends white the text renders plain white, and clearing isAnimating
                    // lets the next call start a new run.
                    gradientColorStart = Color.WHITE
                    gradientColorEnd = Color.WHITE
                    setTextColor(gradientColorStart)
                    isAnimating = false

                    // 在动画结束时调用回调函数
                    onEndCallback.invoke()
                }
            })
            start()
        }
        isAnimating = true
    }
}
