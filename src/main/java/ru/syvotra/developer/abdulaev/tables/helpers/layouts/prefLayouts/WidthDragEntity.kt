/*
 * Lets the user drag two handle views that sit on either side of a child of a LinearLayout, to set
 * a column or total width. addDragButtons must run first, because it creates the handles and
 * inserts them. Touches reach onTouch either directly or through touchCheckOfDragButton.
 * ACTION_DOWN records the start centre. ACTION_MOVE shifts the handle by translationX, updates
 * newWidth and moves the guide line. Release resets both handles and gives the view model a
 * callback.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CommonPrefCardActivity
import ru.syvotra.developer.abdulaev.tables.helpers.centerX
import ru.syvotra.developer.abdulaev.tables.helpers.isTouchOnView
import ru.syvotra.developer.abdulaev.tables.helpers.x
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import splitties.dimensions.dip
import splitties.resources.colorSL
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams

class WidthDragEntity(internal val activity: CommonPrefCardActivity) : DragCallback, OnTouchListener {
    lateinit var rightDragButton: FrameLayout
    lateinit var leftDragButton: FrameLayout
    override var isDrag = false
    /**
     * The handle's centerX() at ACTION_DOWN; every move offset is measured from this value.
     */
    override var startDrag = 0f
    @JvmField
	var newWidth = 0
    enum class Type {column,total}
    internal var type = Type.column
    internal var direction = DirectionHor.right
    /**
     * Set once a handle has been clamped at the 70 limit, so that further moves past the limit
     * neither re-clamp nor report the width again until the handle is back inside.
     */
    private val checkOutside = AtomicBoolean(false)
    private fun distance(): Float {
        return rightDragButton.x() - leftDragButton.x()
    }

    private var container: LinearLayout? = null
    private fun initButtons() {
        // The handles are built only on the first call; later calls reuse the same two views.
        if (!this::leftDragButton.isInitialized && !this::rightDragButton.isInitialized) {
            leftDragButton = drawButton(activity)
            rightDragButton = drawButton(activity)
        }
    }

    // Keeps the dragged button at least 70px away from the opposite one
    private fun moveButton(view: View, evenX: Float, setWidth: (Float) -> Unit) {
        var dx = 0f
        var dist = 0f
        // Worked example for the left handle: startDrag 100, evenX 80 and right centre 300 give dx
        // -20 and dist 220. For the right handle: startDrag 300, evenX 280 and left centre 100
        // give dx -20 and dist 180.
        if (direction == DirectionHor.left) {
            dx = (startDrag - evenX) * -1
            dist = rightDragButton.centerX() - startDrag - dx
        } else {
            dx = evenX - startDrag
            dist = startDrag - leftDragButton.centerX() - -1 * (dx)
        }
        // The handle is pinned so that it sits exactly 70 from the opposite handle's centre,
        // measured from startDrag.
        if (dist <= 70f) {
            if (checkOutside.get()) {
                return
            }
            if (direction == DirectionHor.left) {
                view.translationX = rightDragButton.centerX() - startDrag - 70
            } else {
                view.translationX = (startDrag - leftDragButton.centerX() - 70) * -1
            }
            setWidth(distance())
            checkOutside.set(true)
        } else {
            checkOutside.set(false)
            view.translationX = dx
            setWidth(distance())
        }
    }

    fun addDragButtons(container: LinearLayout, position: Int, type: Type) {
        // The handles are detached from any earlier container first. The left handle then goes in
        // at position, which pushes the original child to position + 1, so position + 2 places the
        // right handle just after that child.
        removeDragButtons()
        this.type = type
        this.container = container
        initButtons()
        container.addView(leftDragButton, position)
        container.addView(rightDragButton, position + 2)
    }

    override fun onDrag(dragPoint: Float) {
        // Receives a screen X coordinate, which is computed in onTouch.
        activity.binding.widthDrawer.updateLine(dragPoint, 0)
    }

    override fun onDrop() {
        activity.run {
            binding.widthDrawer.clear()
            binding.recycler.stopScroll()
            // The view model is given a callback built from both the activity and this entity.
            viewModel.card(WidthDragEntityOnDropClosure1x1(this, this@WidthDragEntity))
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Recomputed on every event; any view other than leftDragButton counts as the right
        // handle.
        direction = if (v == leftDragButton) DirectionHor.left else DirectionHor.right
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isDrag = true
                startDrag = v.centerX()
            }
            MotionEvent.ACTION_MOVE -> {
                if (isDrag) {
                    moveButton(v, event.x) {
                        newWidth = it.roundToInt()
                        // The handle's centre on screen is its left edge from getLocationOnScreen
                        // plus half its width.
                        IntArray(2).apply {
                            v.getLocationOnScreen(this)
                        }.let {
                            val center = it[0] + v.width / 2f
                            onDrag(center)
                        }
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                // The translations return to 0, so the handles snap back; the result stays in
                // newWidth.
                isDrag = false
                leftDragButton.translationX = 0f
                rightDragButton.translationX = 0f
                onDrop()
            }
        }
        return true
    }

    fun removeDragButtons() {
        container?.run {
            removeView(leftDragButton)
            removeView(rightDragButton)
        }
    }

    override fun touchCheckOfDragButton(event: MotionEvent): Boolean {
        // Returns false until addDragButtons has created the handles. During a drag, events go to
        // the handle for the current direction even when the finger has left it.
        return if (!this::leftDragButton.isInitialized && !this::rightDragButton.isInitialized) {
            false
        } else if (isDrag) {
            onTouch(if (direction == DirectionHor.right) rightDragButton else leftDragButton, event)
        } else if (leftDragButton.isTouchOnView(event)) {
            onTouch(leftDragButton, event)
        } else if (rightDragButton.isTouchOnView(event)) {
            onTouch(rightDragButton, event)
        } else {
            false
        }
    }
	companion object {

		/**
		 * Builds a handle: a 24dp frame holding an accent circle with a textColorPrimary circle at
		 * half size on top.
		 */
		fun drawButton(context: Context): FrameLayout {
			return context.frameLayout(){
				id = -1
				val m = dip(24)
				elevation = 10f
				addView(imageView {
					id = -1
					setImageResource(R.drawable.ic_circle)
					imageTintList = colorSL(R.color.colorAccent)
				}, lParams(width = m, height = m) {
					gravity = Gravity.CENTER
				})
				addView(imageView {
					id = -1
					setImageResource(R.drawable.ic_circle)
					imageTintList = colorSL(R.color.textColorPrimary)
				}, lParams(width = m / 2, height = m / 2) {
					gravity = Gravity.CENTER
				})
				// A negative half-width margin on each side, for example -24px when 24dp is 48px,
				// lets the handle overlap its neighbours instead of taking up row width.
				val margin = -(m / 2f).roundToInt()
				layoutParams = lParams(width = m, height = ViewGroup.LayoutParams.MATCH_PARENT) {
					gravity = Gravity.CENTER_VERTICAL
					setMargins(margin, 0, margin, 0)
				}
			}
		}
	}
}
