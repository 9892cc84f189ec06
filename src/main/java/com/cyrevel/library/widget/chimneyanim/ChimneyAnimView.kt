/*
 * Animates a row of images drifting out of a chimney: each child ImageView sits at the bottom of
 * the layout and, on every frame of one shared infinite ValueAnimator, moves right and up, grows
 * and fades. The items are staggered by equal fractions of a cycle, so three items sit at phases
 * 0, 1/3 and 2/3. onSizeChanged sizes the children and computes maxTransX, which trans reads each
 * frame, so motion has extent only after layout. setItemNum rebuilds the children and the list the
 * animator walks, so setImgRes must follow it for new children to show the picture.
 */
package com.cyrevel.library.widget.chimneyanim

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

/**
 * 烟囱动画
 */
class ChimneyAnimView : RelativeLayout {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // The property initializers below have already run when this body executes, so itemNum and
        // imageViewList are ready.
        setItemNum(itemNum)
    }

    private val decelerateInterpolator = DecelerateInterpolator()
    private val accelerateInterpolator = AccelerateInterpolator()
    /**
     * Built on the first startAnim and reused by later calls, so animDuration is read only at that
     * first creation.
     */
    private var valueAnimator: ValueAnimator? = null

    private var itemNum = 3

    /**
     * 动画时长
     */
    var animDuration: Long = 5000

    /**
     * 烟囱缩放进矩形内部比例
     */
    var scaleInRootView = 0.3f

    /**
     * Starts every new image at scale 0 so it stays invisible until the animator first positions
     * it; a num of zero leaves the view empty.
     */
    fun setItemNum(num: Int) {
        itemNum = num
        removeAllViews()
        imageViewList.clear()
        repeat(num) {
            val imageView = ImageView(context).apply {
                setImageViewScale(this, 0f)
            }
            imageViewList.add(imageView)
            addView(imageView)
            (imageView.layoutParams as LayoutParams).addRule(ALIGN_PARENT_BOTTOM)
        }
    }


    /**
     * 烟囱图片
     */
    fun setImgRes(imgRes: Int) {
        imageViewList.forEach {
            it.setImageResource(imgRes)
        }
    }

    /**
     * 最大移动距离
     */
    private var maxTransX = 0

    /**
     * List order gives each image its index, and so its phase offset in startAnim.
     */
    private var imageViewList = ArrayList<ImageView>()

    /**
     * 启动动画
     */
    fun startAnim() {
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator().apply {
                duration = animDuration
                // With a single value the animator runs from 0 to this value, so each frame yields
                // a phase in [0, 1].
                setFloatValues(1f)
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                interpolator = LinearInterpolator()
                addUpdateListener {
                    val ratio = it.animatedValue as Float
                    // Item i gets the phase shifted back by i/size, so the items stay evenly
                    // spaced along the path.
                    imageViewList.forEachIndexed { index, imageView ->
                        trans(imageView, getRatio(ratio, index.toFloat() / imageViewList.size))
                    }
                }
            }
        }
        valueAnimator?.start()
    }


    /**
     * 获取下一个item位置比例
     */
    private fun getRatio(ratio: Float, v: Float) = if (ratio < v) {
        // Wraps the phase into [0, 1), staggering item i by i/size of a cycle. Example: ratio 0.2
        // and v 0.667 give 0.533.
        1 + (ratio - v)
    } else ratio - v

    /**
     * 停止动画
     */
    fun stop() {
        valueAnimator?.end()
    }

    /**
     * 移动烟囱
     */
    private fun trans(chimney: ImageView, ratio: Float) {
        // Worked case with maxTransX 200 and ratio 0.5: decelerated 0.75, rise 75, shift right
        // 100, scale 0.75, alpha 1 - 0.25 = 0.75.
        val deceleratedRatio = decelerateInterpolator.getInterpolation(ratio)
        val transY = deceleratedRatio * maxTransX / 2
        chimney.translationX = maxTransX * ratio
        chimney.translationY = -transY
        setImageViewScale(chimney, deceleratedRatio)
        // Alpha falls slowly at first and fast near the end, reaching 0 at ratio 1 so the wrap
        // back to the start is hidden.
        chimney.alpha = 1 - accelerateInterpolator.getInterpolation(ratio)
    }

    /**
     * 设置缩放
     */
    private fun setImageViewScale(imageView: ImageView, scale: Float) {
        imageView.scaleX = scale
        imageView.scaleY = scale
    }

    /**
     * 设置大小
     */
    private fun setImageViewSize(scale: Float) {
        // Children are square, with their side a fraction of the view height.
        val childHeight = (height * scale).toInt()
        maxTransX = width - childHeight
        val maxTransY = height - childHeight
        // Capping the horizontal travel at twice the vertical room keeps the rise, half of it,
        // inside the view: width 1000, height 300, scale 0.3 give side 90, maxTransX 910,
        // maxTransY 210, capped to 420.
        if (maxTransX > maxTransY * 2) maxTransX = maxTransY * 2
        imageViewList.forEach {
            val layoutParams = it.layoutParams
            layoutParams.height = childHeight
            layoutParams.width = childHeight
            it.layoutParams = layoutParams
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputed on every resize, since both the child size and the travel depend on the view
        // size.
        setImageViewSize(scaleInRootView)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the looping animator when the view leaves the window; startAnim can restart the
        // same instance.
        valueAnimator?.end()
    }
}
