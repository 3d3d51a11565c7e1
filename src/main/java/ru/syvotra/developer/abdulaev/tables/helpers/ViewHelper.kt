/*
 * Kotlin extension helpers for Android views cover screen-space geometry, touch and click
 * behaviours, an expand animation, showing the soft keyboard, popup menus, snackbars, progress
 * spinners and text styling. The coordinate helpers x, y, right, bottom, centerX, centerY and
 * isTouchOnView all read the private locations(), so they work in screen coordinates rather than
 * parent-relative ones. Showing the keyboard runs as a chain: showKeyboard, then
 * showKeyboardWhenWindowFocused, then showTheKeyboardNow, which waits for window focus before
 * calling the input method manager. The cursor colour and popup-icon helpers use reflection on
 * Android versions below Q, where the public API is not available.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.Transformation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.annotation.FontRes
import androidx.annotation.MenuRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GestureDetectorCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.snackbar.Snackbar
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.reflect.Field
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import ru.syvotra.developer.abdulaev.tables.R
import splitties.dimensions.dip
import splitties.init.appCtx
import splitties.resources.color
import splitties.resources.drawable
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.view
import splitties.views.padding

/**
 * These hold the same values as ViewGroup.LayoutParams.MATCH_PARENT (-1) and WRAP_CONTENT (-2), so
 * they can be passed anywhere layout params expect those constants.
 */
const val matchParent = -1
const val wrapContent = -2


fun View.addClickEffectRippleBackground() {
    // Replaces the current background entirely; with no content layer and no mask, only the gray
    // ripple is drawn when the view is pressed.
    this.background = RippleDrawable(ColorStateList.valueOf(Color.GRAY), null, null)
}


/**
 * Bottom edge in screen coordinates: the on-screen top plus the height, not the parent-relative
 * View.bottom property.
 */
fun View.bottom() = this.y() + this.height

/**
 * Returns true when the first child plus the horizontal padding is wider than the scroll view. For
 * example, width 300, child 280 and padding 16+16 gives 312 > 300, so true. With no child it
 * returns false.
 */
fun HorizontalScrollView.canScroll(): Boolean {
    getChildAt(0)?.let { child ->
        return (this.width < child.width + this.paddingLeft + this.paddingRight)
    }
    return false
}


/**
 * Screen-space centre, taken as the on-screen left plus half the width as a float.
 */
fun View.centerX() = this.locations()[0] + this.width / 2f

fun View.centerY() = this.locations()[1] + this.height / 2f


/**
 * Sets a new touch listener, so it replaces any earlier one, including the one set by
 * repeatingClickForLongClick. A single tap-up plays the colour animation first and then runs
 * click.
 */
fun View.clickWithTouch(click: (View) -> Unit) {
    val context = this@clickWithTouch.context
    val gestureRecognizer =
        GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                this@clickWithTouch.animateClickWithColor()
                click.invoke(this@clickWithTouch)
                return true
            }
        })
    this.setOnTouchListener { _, motionEvent -> gestureRecognizer.onTouchEvent(motionEvent) }
}


/**
 * MULTIPLY multiplies each source channel by the colour, so white leaves the image unchanged and
 * darker colours darken it.
 */
fun colorFilter(color: Int) = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)


/**
 * Builds a single-line table cell that takes its content's width and fills the parent's height,
 * centres its text, cuts off long text with an ellipsis and has 2dp padding.
 */
fun columnTextView(context: Context) =
    context.textView {
        layoutParams = LinearLayout.LayoutParams(wrapContent, matchParent)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        padding = dip(2)
        isSingleLine = true
        maxLines = 1
    }


/**
 * Measures the view against the parent's exact width with unconstrained height to find its natural
 * height, then animates from almost collapsed to that height. The parent must be a View and
 * already laid out; otherwise the cast fails or the width is 0.
 */
fun View.expand() {
    val matchParentMeasureSpec = View.MeasureSpec.makeMeasureSpec((this.parent as View).width, View.MeasureSpec.EXACTLY)
    val wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    this.measure(matchParentMeasureSpec, wrapContentMeasureSpec)
    val targetHeight = this.measuredHeight
    // The height is set to 1 px before the view becomes VISIBLE, so the view does not show at full
    // height before the first animation frame.
    this.layoutParams.height = 1
    this.visibility = View.VISIBLE
    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // On the last frame the height switches to wrap_content, so later content changes can
            // still resize the view.
            this@expand.layoutParams.height =
                if (interpolatedTime == 1f) wrapContent else (targetHeight * interpolatedTime).toInt()
            this@expand.requestLayout()
        }

        override fun willChangeBounds() = true
    }
    // The duration in milliseconds equals the target height in dp. For example, 300 px at density
    // 2 gives 150 ms.
    animation.duration =
        (targetHeight / this@expand.context.resources.displayMetrics.density).toLong()
    startAnimation(animation)
}


/**
 * Clears the layout and adds one circle per name, in list order, and returns their data in the
 * same order. oldCircleSelected is shared by every circle built in this call, so only one is
 * highlighted at a time. If several names equal pick, the last one stays highlighted. The layout's
 * context must be an AppCompatActivity, or the cast in the Glide call fails.
 */
fun LinearLayout.fillWithCircleImages(
    widthHeightDip: Int = 60,
    list: List<String>,
    pick: String,
    click: (CircleImageData) -> Unit
): List<CircleImageData> {
    var oldCircleSelected: CircleImageView? = null
    val padding = dip(8)
    val result: MutableList<CircleImageData> = mutableListOf()
    this.removeAllViews()
    list.forEach { name ->
        CircleImageView(context).apply {
            // Highlights the given circle and clears the highlight of the previously selected one
            fun select(current: CircleImageView) {
                oldCircleSelected?.setBackgroundColor(Color.TRANSPARENT)
                current.setBackgroundResource(R.drawable.background_for_color_in_input_layout)
                oldCircleSelected = current
            }
            setPadding(padding, 0, padding, 0)
            borderColor = Color.BLACK
            borderWidth = dip(1)
            if (name == pick) select(this)
            // Clicking only passes data to click; this selection behaviour runs only when the
            // caller invokes it from the data.
            val selectingBehaviour = {
                select(this)
                visibility = View.GONE
                visibleRipple(startRadius = width / 2f - padding)
            }
            val data = CircleImageData(this, name, selectingBehaviour)
            result.add(data)
            setOnClickListener { click.invoke(data) }
            layoutParams = LinearLayout.LayoutParams(dip(widthHeightDip), dip(widthHeightDip))
            GlideHelper.putImageOnProgress(context as AppCompatActivity, this, pictureFile(name), 1)
            this@fillWithCircleImages.addView(this)
        }
    }
    return result
}


fun View.hideKeyboard() {
    ((this.context
        .getSystemService(Context.INPUT_METHOD_SERVICE)) as (InputMethodManager)
            ).hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * Compares event.x and event.y directly against the view's on-screen rectangle with inclusive
 * edges, so the event's coordinates must be in the same screen space.
 */
fun View.isTouchOnView(event: MotionEvent): Boolean {
    val width = this.width
    val height = this.height
    val loc = this.locations()
    val lX = loc[0].toFloat()
    val rX = lX + width
    val tY = loc[1].toFloat()
    val bY = tY + height
    return event.x in lX..rX && event.y in tY..bY
}

/**
 * Fills [x, y] with the view's top-left corner in absolute screen coordinates.
 */
private fun View.locations(): IntArray {
    val coordinates = intArrayOf(0, 0)
    this.getLocationOnScreen(coordinates)
    return coordinates
}


/**
 * Runs the block with the view as receiver later on the UI thread's message queue and returns
 * post's Boolean result.
 */
fun <T : View> T.postWith(postBlock: T.() -> Unit) = this.post {
    postBlock.invoke(this)
}


/**
 * The touch listener only tracks whether a finger is down and returns false, so the normal
 * long-press detection still fires. Any previous touch listener is replaced.
 */
fun View.repeatingClickForLongClick(repeatDelay: Long = 100, click: ((View) -> Unit)? = null) {
    var isBeingTouched = false
    this.setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> isBeingTouched = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isBeingTouched = false
        }
        false
    }
    this.setOnLongClickListener {
        // The block repeats the click, or performClick when no click is given. Its result becomes
        // true once the finger is lifted or cancelled, or the view is detached.
        loopTo(repeatDelay) {
            click?.invoke(this) ?: performClick()
            !isBeingTouched || !isAttachedToWindow
        }
        true
    }
}


fun View.right() = this.x() + this.width


/**
 * On Q and later the cursor drawable is tinted directly. Below Q, the cursor resource id is read
 * from TextView, two copies are tinted with SRC_IN (shape kept, colour replaced) and set into the
 * Editor's cursor field. Any failure is swallowed, and the cursor keeps its default colour.
 */
fun EditText.setCursorDrawableColor(color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        textCursorDrawable?.setTint(color)
    } else
        // Older versions only expose the cursor drawable through private fields
        try {
            var field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true
            val drawableResId = field.getInt(this)
            field = TextView::class.java.getDeclaredField("mEditor")
            field.isAccessible = true
            val editor: Any? = field.get(this)
            val editorCls: Class<*>? = editor?.javaClass
            val cursorDrawableField: Field? = editorCls?.getDeclaredField("mCursorDrawable")
            cursorDrawableField?.isAccessible = true
            val drawables = arrayOfNulls<Drawable?>(2)
            val resources = this.context.resources
            drawables[0] = ResourcesCompat.getDrawable(resources, drawableResId, null)
            drawables[1] = ResourcesCompat.getDrawable(resources, drawableResId, null)
            drawables[0]?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            drawables[1]?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            cursorDrawableField?.set(editor, drawables)
        } catch (ignored: Throwable) {
        }
}


/**
 * Loads the font resource with the given style. If loading throws, the exception is logged and the
 * typeface stays unchanged.
 */
fun TextView.setFont(@FontRes fontRes: Int = R.font.roboto, style: Int = 0) {
    try {
        this.setTypeface(ResourcesCompat.getFont(this.context, fontRes), style)
    } catch (e: Exception) {
        logD("___tryCatch ex: ${e.fillInStackTrace()}")
    }
}


/**
 * Posts the work so the view's size is known before the radius is computed from the smaller side.
 * For example, 90x60 gives 60 / 1.5 / 2 = 20. The returned closure clears the foreground; if it
 * runs before the posted block, the spinner is still set afterwards.
 */
fun setProgressBackground(view: View): () -> Unit {
    view.post {
        CircularProgressDrawable(view.context).apply {
            setTint(appCtx.color(R.color.colorAccent))
            strokeWidth = 5f
            centerRadius = (if (view.width > view.height) view.height else view.width) / 1.5f / 2
            setColorSchemeColors(Color.WHITE)
            start()
            view.foreground = this
        }
    }
    return {
        view.foreground = null
    }
}


fun View.setSelectableItemBackground() {
    val outValue = TypedValue()
    // With resolveRefs true, resourceId holds the drawable that the theme attribute points to.
    this.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    this.setBackgroundResource(outValue.resourceId)
}


fun View.setSelectableItemBackgroundBorderless() {
    val outValue = TypedValue()
    this.context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
    this.setBackgroundResource(outValue.resourceId)
}


fun View.setSelectableItemForeground() {
    val outValue = TypedValue()
    this.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    // Same lookup as the background variant, but the ripple is set as the foreground so the
    // existing background is kept.
    this.foreground = drawable(outValue.resourceId)
}


/**
 * Shows a dialog with the bitmap above the text in a vertical layout; the bitmap is set in a post,
 * after the image view is attached.
 */
fun Context.showImageTest(text: String, image: Bitmap) {
    AlertDialog.Builder(this).apply {
        this@showImageTest.view(::LinearLayout) {
            orientation = LinearLayout.VERTICAL

            addView(ImageView(this@showImageTest).apply {
                post { setImageBitmap(image) }
            })
            addView(TextView(this@showImageTest).apply {
                this.text = text
            })
        }.also {
            setView(it)
            show()
        }
    }
}

/**
 * If the window already has focus, the keyboard is shown at once. Otherwise a one-shot listener
 * waits for focus, shows it and then removes itself. It stays registered if focus is never gained.
 */
private fun EditText.showKeyboardWhenWindowFocused() {
    requestFocus()
    if (hasWindowFocus()) showTheKeyboardNow(this, this)
    else viewTreeObserver.addOnWindowFocusChangeListener(
        object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    showTheKeyboardNow(this@showKeyboardWhenWindowFocused, this@showKeyboardWhenWindowFocused)
                    this@showKeyboardWhenWindowFocused.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
}

fun EditText.showKeyboard(activity: Activity? = null) {
    // When the given activity already shows the keyboard, only the focus moves; otherwise, or with
    // no activity, the full focus-waiting path runs.
    if (activity?.let { KeyboardVisibilityEvent.isKeyboardVisible(it) } == true) requestFocus()
    else showKeyboardWhenWindowFocused()
}

/**
 * Does nothing unless the view still holds focus. The request is posted, and the cursor is then
 * placed at the end of the text.
 */
private fun showTheKeyboardNow(view: View, text: EditText) {
    if (view.isFocused)
        view.post {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            text.setSelection(text.text.length)
        }
}


/**
 * Inflates the menu and passes the clicked item's id, returning true to mark it handled. Below Q,
 * reflection finds the mPopup helper and calls setForceShowIcon(true); on failure the trace is
 * printed and the menu shows without icons.
 */
fun View.showPopupMenu(@MenuRes menuRes: Int, selected: (Int) -> Unit) {
    PopupMenu(context, this).apply {
        menuInflater.inflate(menuRes, menu)
        setOnMenuItemClickListener {
            selected.invoke(it.itemId)
            true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceShowIcon(true)
        } else {
            try {
                val fields = javaClass.declaredFields
                for (field in fields) {
                    if ("mPopup" == field.name) {
                        field.isAccessible = true
                        val menuPopupHelper = field.get(this)
                        val classPopupHelper = Class.forName(menuPopupHelper.javaClass.name)
                        val setForceIcons = classPopupHelper.getMethod("setForceShowIcon", Boolean::class.java)
                        setForceIcons.invoke(menuPopupHelper, true)
                        break
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        show()
    }
}


fun View.snack(
    text: String,
    buttonText: String? = null,
    click: () -> Unit = ViewHelperSnackClosure
) {
    // Uses LENGTH_SHORT without a button and LENGTH_LONG with one; click is used only when
    // buttonText is given.
    Snackbar.make(this, text, if (buttonText == null) Snackbar.LENGTH_SHORT else Snackbar.LENGTH_LONG).also { snackbar ->
        buttonText?.let {
            snackbar.setAction(buttonText, ViewHelperSnackClosure2x1(click))
        }
    }.show()
}


/**
 * Left and top edges in screen coordinates, taken from locations().
 */
fun View.x() = this.locations()[0].toFloat()

fun View.y() = this.locations()[1].toFloat()
