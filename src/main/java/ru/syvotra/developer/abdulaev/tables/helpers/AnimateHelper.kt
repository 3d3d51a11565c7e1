/*
 * Extension helpers that animate Android views: click feedback through alpha or a color overlay,
 * size changes through layout params, fade or flip swaps of content, collapse and reopen, circular
 * reveal show and hide, and a ripple background. Most helpers start an animator and hand control
 * back through an end callback, so callers can chain steps. collapse and open share state in view
 * tags: collapse saves the pre-collapse size under keyHeight or keyWidth and its animator under
 * keyAnimator. open reads that size back, and each of the two first ends the animator already
 * stored under keyAnimator so two size animations never run at once.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.graphics.ColorUtils

import kotlin.math.hypot
import kotlin.math.roundToInt

import ru.syvotra.developer.abdulaev.tables.R
import splitties.resources.color

/**
 * Tag key for the ValueAnimator started by collapse or open, so the next call can end it before
 * starting its own.
 */
const val keyAnimator = -222

/**
 * Tag key for the height saved before a vertical collapse, which open later animates back to.
 */
const val keyHeight = -111
/**
 * Tag key for the width saved before a horizontal collapse.
 */
const val keyWidth = -112

/**
 * Анимация нажатия: view становится полупрозрачной и затем возвращается к полной видимости
 */
fun View.animateClickAlpha() {
    // The second fade starts only from withEndAction, so the whole pulse lasts 500 ms: 250 ms down
    // to half opacity and 250 ms back to full.
    animate()
        .setDuration(250)
        .alpha(0.5f)
        .withEndAction {
            animate().alpha(1f).setDuration(250).start()
        }
        .start()
}

/**
 * Flashes a gray overlay over the view: 100 ms from the start color to gray, then 500 ms back.
 * animateColor restores the original foreground after each pass, so the view ends unchanged.
 */
fun View.animateClickWithColor() {
    // Stays 0, which is fully transparent, unless the background is a plain ColorDrawable, for
    // example when it is a gradient or a ripple.
    var colorStart = 0
    val startBackground = background
        ?: ColorDrawable()

    if (startBackground is ColorDrawable) {
        colorStart = startBackground.color
    }
    val colorEnd = context.color(
        R.color.gray_transparent
    )

    // The return pass runs from the first pass's end callback, so the two passes never overlap.
    animateColor(
        colorStart, colorEnd, 100
    ) {
        animateColor(
            colorEnd, colorStart,
            500
        )
    }
}

/**
 * Temporarily tints the view. Each frame blends colorFrom toward colorTo by the animated fraction
 * and applies it as the text color of a TextView, or as the foreground of any other view. At the
 * end the original foreground and text colors are put back and only then endAnimate runs.
 */
fun View.animateColor(
    colorFrom: Int,
    colorTo: Int,
    duration: Long = 325,
    endAnimate: () -> Unit = { },
) {
    // A null foreground is replaced by a transparent ColorDrawable so there is a non-null drawable
    // to restore; after the animation the foreground stays that transparent drawable rather than
    // null.
    val transparentColor = ColorDrawable(0)
    if (foreground == null)
        foreground = transparentColor

    val startColor = foreground
    // Captured before any frame changes the text color; it is null for views that are not
    // TextViews, so the restore step skips them.
    val startTextColors = (this as? TextView)?.textColors

    val colorAnim = ValueAnimator.ofFloat(0f, 1f).apply {
        this.duration = duration
        interpolator = DecelerateInterpolator()

        addUpdateListener {
            // Each channel is interpolated linearly; at 0.5, blending opaque black with opaque
            // white gives channels of about 127.
            val fract = it.animatedValue as Float
            val blendedColor =
                ColorUtils.blendARGB(colorFrom, colorTo, fract)

            if (this@animateColor is TextView) {
                this@animateColor.setTextColor(blendedColor)
            } else
                this@animateColor.foreground = ColorDrawable(blendedColor)
        }

        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}

            // ValueAnimator also calls onAnimationEnd after a cancel, so the restore runs even if
            // the animation is cut short.
            override fun onAnimationEnd(p0: Animator) {
                this@animateColor.foreground = startColor
                startTextColors?.let { (this@animateColor as TextView).setTextColor(it) }
                endAnimate()
            }

            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}

        })
    }
    colorAnim.start()
}

/**
 * Анимация изменения высоты, duration - время выполнения анимации, end - действие после
 * того как закончиться анимация
 */
fun View.animateHeight(to: Float, duration: Long = 300, end: () -> Unit = {}) {
    // Animates from the current laid-out height, which is 0 before the first layout, to the given
    // pixel value. For 100 to 300 the mid-point frame sets 200.
    val oa = ValueAnimator.ofFloat(height.toFloat(), to)
    oa.duration = duration
    oa.addUpdateListener {
        // The existing layoutParams object is changed in place rather than reassigned, so a layout
        // request is needed to apply the new height.
        layoutParams.height = (it.animatedValue as Float).roundToInt()
        if (parent != null) parent.requestLayout()
        else requestLayout()
    }
    oa.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator) {}
        override fun onAnimationEnd(p0: Animator) {
            end()
        }

        override fun onAnimationCancel(p0: Animator) {}
        override fun onAnimationStart(p0: Animator) {}
    })
    oa.start()

}

/**
 * Анимация изменения минимальной высоты, duration - время выполнения анимации, end - действие после
 * того как закончиться анимация
 */
fun View.animateMinHeight(to: Float, duration: Long = 300, end: () -> Unit = {}) {
    // Changes only the lower bound on the view's height; a view whose content is taller than the
    // bound does not shrink.
    val oa = ValueAnimator.ofFloat(minimumHeight.toFloat(), to)
    oa.duration = duration
    oa.addUpdateListener {
        minimumHeight = (it.animatedValue as Float).roundToInt()
    }
    oa.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator) {}
        override fun onAnimationEnd(p0: Animator) {
            end()
        }

        override fun onAnimationCancel(p0: Animator) {}
        override fun onAnimationStart(p0: Animator) {}
    })
    oa.start()

}

/**
 * Анимация изменения ширины, duration - время выполнения анимации, end - действие после
 * того как закончиться анимация
 */
fun View.animateWidth(to: Float, duration: Long = 350, end: () -> Unit = {}) {
    // Same pattern as animateHeight but on width, with a 350 ms default instead of 300 ms.
    val oa = ValueAnimator.ofFloat(width.toFloat(), to)
    oa.duration = duration
    oa.addUpdateListener {
        layoutParams.width = (it.animatedValue as Float).roundToInt()
        if (parent != null) parent.requestLayout()
        else requestLayout()
    }
    oa.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator) {}
        override fun onAnimationEnd(p0: Animator) {
            end()
        }

        override fun onAnimationCancel(p0: Animator) {}
        override fun onAnimationStart(p0: Animator) {}
    })
    oa.start()

}

/**
 * Анимация - смена значения через исчезновение и появление view
 * @param peakMoment момент когда view полностью не видно
 */
fun <T : View> T.changeWithAlphaAnimation(
    targetAlpha: Float = 1f,
    duration: Long = 250, peakMoment: T.() -> Unit
) {
    // Fades to 0, runs peakMoment while the view is invisible, then fades to targetAlpha, so the
    // swap takes twice the duration. The T receiver lets peakMoment use members of the concrete
    // view type.
    this
        .animate()
        .alpha(0f)
        .setDuration(duration)
        .withEndAction {
            peakMoment()
            this
                .animate()
                .alpha(targetAlpha)
                .setDuration(duration)
                .start()
        }
        .start()
}

/**
 * Анимация - куб, менение значения с переворотом
 * @param peakMoment момент когда view полностью не видно
 */
fun View.changeWithRotateAnimation(peakMoment: (isolatedView: View) -> Unit) {
    // At 90 degrees the view is edge-on, so peakMoment changes it unseen. Jumping to -90 makes the
    // second half continue the turn in the same direction, like a rotating cube; the whole flip
    // takes 300 ms.
    this
        .animate()
        .rotationX(90f)
        .setDuration(150)
        .withEndAction {
            peakMoment(this)
            rotationX = -90f
            this
                .animate()
                .rotationX(0f)
                .setDuration(150)
                .start()
        }
        .start()
}

/**
 * Анимация - спрятать view, схлопнуть view по orientation и установить visibility = GONE,
 * исходный размер сохраняется в тэгах для open
 * @param endAnimate - дейтсвие после анимации
 */
fun View.collapse(
    orientation: Int,
    duration: Long = 350,
    endAnimate: () -> Unit = { }
) {
    (getTag(keyAnimator) as? ValueAnimator)?.end()

    // Any orientation other than LinearLayout.VERTICAL is treated as horizontal. Only that one
    // dimension shrinks to 0; the other keeps its value.
    val collapseAnimator = ValueAnimator.ofInt(
        if (orientation == LinearLayout.VERTICAL) height else width,
        0
    )

    // Only the dimension being collapsed is saved; a tag written by an earlier collapse in the
    // other orientation stays in place.
    if (orientation == LinearLayout.VERTICAL)
        setTag(keyHeight, height)
    else
        setTag(keyWidth, width)

    setTag(keyAnimator, collapseAnimator)

    collapseAnimator.duration = duration
    collapseAnimator.interpolator = LinearInterpolator()
    collapseAnimator.addUpdateListener { valueAnimator ->
        val value = valueAnimator.animatedValue as Int

        val layoutParams = this.layoutParams

        if (orientation == LinearLayout.VERTICAL)
            layoutParams.height = value
        else
            layoutParams.width = value

        // Reassigning layoutParams makes the view request a new layout, so each frame is applied.
        this.layoutParams = layoutParams
    }

    collapseAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(p0: Animator) {}

        override fun onAnimationEnd(p0: Animator) {
            // GONE removes the view from layout. Its layout param stays at 0, so open has to
            // restore a size before the view shows again.
            visibility = View.GONE
            endAnimate()
        }

        override fun onAnimationCancel(p0: Animator) {}

        override fun onAnimationRepeat(p0: Animator) {}

    })

    collapseAnimator.start()
}

/**
 * Анимация на спрятывание view через анимацию круговой маски, начинает исчезать с размера - startRadius
 * и заканчивает на radius = finalRadius
 * @see visibleRipple
 */
fun View.goneRipple(
    cx: Int = width / 2,
    cy: Int = height / 2,
    startRadius: Float = hypot(cx.toDouble(), cy.toDouble()).toFloat(),
    finalRadius: Float = 0f,
    duration: Long = 250,
    endAnimate: (animation: Animator) -> Unit = { },
) {
    // Returns without calling endAnimate when the view is already hidden or not attached, since a
    // circular reveal needs a visible, attached view.
    if (visibility != View.VISIBLE) return
    if (isAttachedToWindow.not()) return

    // With the defaults, a 200 by 100 view gives a center of (100, 50) and a start radius of about
    // 111.8, half its diagonal, so the mask starts by covering the whole view.
    val circularReveal =
        ViewAnimationUtils.createCircularReveal(this, cx, cy, startRadius, finalRadius)

    circularReveal.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(p0: Animator) {}

        override fun onAnimationEnd(p0: Animator) {
            // Set at the end because the reveal clip is released once the animator finishes;
            // without GONE the full view would show again.
            visibility = View.GONE
            endAnimate(p0)
        }

        override fun onAnimationCancel(p0: Animator) {}

        override fun onAnimationRepeat(p0: Animator) {}

    })
    circularReveal.interpolator = DecelerateInterpolator()
    circularReveal.duration = duration
    circularReveal.start()
}

/**
 * Анимация - открыть view, раскрыть до initWidth / initHeight, а если они не заданы -
 * до размера, сохраненного в тэгах при collapse.
 * Если анимацию запустить не удалось, размер устанавливается в WRAP_CONTENT
 * @param endAnimate - дейтсвие после анимации
 */
fun View.open(
    initHeight: Int = 0,
    initWidth: Int = 0,
    duration: Long = 350,
    endAnimate: () -> Unit = { }
) {
    (getTag(keyAnimator) as? ValueAnimator)?.end()

    // Made visible before animating so each new size is drawn as it is laid out.
    visibility = View.VISIBLE

    try {
        val width = getTag(keyWidth)
        val height = getTag(keyHeight)

        // Target priority is initWidth, then initHeight, then the saved width, then the saved
        // height. For example, after a vertical collapse of a 240 px view only keyHeight is set,
        // so the height animates from its current value to 240.
        val finalAnimator =
            if (initWidth > 0)
                ValueAnimator.ofInt(this.width, initWidth)
            else if (initHeight > 0)
                ValueAnimator.ofInt(this.height, initHeight)
            else if (width != null)
                // The tag holds a boxed Int, so it is read back through its string form.
                ValueAnimator.ofInt(this.width, width.toString().toInt())
            else if (height != null)
                ValueAnimator.ofInt(this.height, height.toString().toInt())
            else
                ValueAnimator.ofInt(0, -2)

        setTag(keyAnimator, finalAnimator)

        finalAnimator.duration = duration
        finalAnimator.interpolator = LinearInterpolator()
        finalAnimator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int

            val layoutParams = this.layoutParams

            // The dimensions written each frame are chosen by the same tags and arguments as the
            // target above.
            if (width != null || initWidth > 0)
                layoutParams.width = value

            if (height != null || initHeight > 0)
                layoutParams.height = value

            this.layoutParams = layoutParams
        }

        finalAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                endAnimate()
            }

            override fun onAnimationCancel(p0: Animator) {}

            override fun onAnimationRepeat(p0: Animator) {}

        })
        finalAnimator.start()
    } catch (ex: Exception) {
        // If building or starting the animator throws, the view jumps straight to wrap-content in
        // both dimensions, and endAnimate is not called.
        logD("___tryCatchResult ex: ${ex.fillInStackTrace()}")

        val layoutParams = this.layoutParams

        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

        this.layoutParams = layoutParams
    }
}

/**
 * Sets contentDrawable as the background and keeps a light-gray ripple on touch.
 */
fun View.setBackgroundWithClickAnimation(contentDrawable: Drawable) {
    val clickBackground = background

    if (clickBackground is RippleDrawable) {
        // A ripple built by this function holds the content at layer 0, so swapping that layer
        // changes the content and keeps the ripple.
        clickBackground.setDrawable(0, contentDrawable)
        invalidate()
    } else {
        // With no mask, the ripple is clipped to the content drawable's shape.
        val ripple = RippleDrawable(
            ColorStateList.valueOf(Color.LTGRAY),
            contentDrawable,
            null
        )
        // The hotspot uses the size at call time; before layout that is (0, 0).
        ripple.setHotspot((width / 2).toFloat(), (height / 2).toFloat())

        background = ripple
    }
}

/**
 * Fades out, changes the text while it is invisible and fades back to full opacity, 250 ms each
 * way.
 */
fun TextView.setTextWithAlphaAnimation(text: String) {
    changeWithAlphaAnimation {
        this.text = text
    }
}

/**
 * Анимация на появление view через анимацию круговой маски, начинает появляться с размера - startRadius
 * и заканчивает на radius = finalRadius
 * @see goneRipple
 */
fun View.visibleRipple(
    cx: Int = width / 2,
    cy: Int = height / 2,
    startRadius: Float = 0f,
    finalRadius: Float = hypot(cx.toDouble(), cy.toDouble()).toFloat(),
    duration: Long = 250,
    endAnimate: (animation: Animator) -> Unit = { },
) {
    // Only a hidden, attached view is revealed; in other cases it returns early without calling
    // endAnimate.
    if (visibility == View.VISIBLE) return
    if (isAttachedToWindow.not()) return

    // Made visible before the reveal starts; with the default startRadius of 0 the mask then grows
    // from the center to half the diagonal.
    visibility = View.VISIBLE
    if (isAttachedToWindow) {
        val circularReveal =
            ViewAnimationUtils.createCircularReveal(this, cx, cy, startRadius, finalRadius)

        circularReveal.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                endAnimate(p0)
            }

            override fun onAnimationCancel(p0: Animator) {}

            override fun onAnimationRepeat(p0: Animator) {}

        })
        circularReveal.interpolator = DecelerateInterpolator()
        circularReveal.duration = duration
        circularReveal.start()
    }
}

/**
 * Runs end when the animation finishes. setAnimationListener keeps a single listener, so any
 * listener set earlier is replaced. If the animation has already ended, end runs at once; one that
 * has not started yet waits.
 */
fun Animation.withEnd(end: () -> Unit) {
    if (!this.hasEnded())
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                end()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
    else end()
}
