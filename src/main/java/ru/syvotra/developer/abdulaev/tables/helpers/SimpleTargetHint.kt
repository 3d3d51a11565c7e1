/*
 * Shows a tap-target highlight over a view with a fixed red circle style, configured by chained
 * setters that each return the same instance. Callers chain doOnClick, doOnDismiss and setRadius,
 * then call show. The radius is read when show runs, while the callbacks are read only when the
 * click or dismiss event fires.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.app.Activity
import android.view.View
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import ru.syvotra.developer.abdulaev.tables.R

public class SimpleTargetHint {
    /**
     * Null until doOnClick is called; while null, a target click gets only the library's default
     * handling.
     */
    private var clickCallback: (() -> Unit)? =null
    private var dismissCallback: (() -> Unit)? =null
    private  var titleSize:Int=20
    private var radius:Int = 40

    fun doOnClick(callback: () -> Unit): SimpleTargetHint {
    clickCallback =callback
        return this
}

    fun doOnDismiss(callback: () -> Unit): SimpleTargetHint {
        dismissCallback =callback
        return this
    }

    /**
     * @param radius
     * - metrics dp
     * */
    fun setRadius(radius: Int):SimpleTargetHint{
        this.radius = radius
        return this
    }

    fun setTitleSize(titleSize: Int):SimpleTargetHint{
         this.titleSize =titleSize
        return this
    }

     /**
      * targetRadius receives the radius field unchanged, so the value given to setRadius is
      * treated as dp, with 40 used if it was never called.
      */
     fun show(activity: Activity,targetView: View,title:String,subtitle:String?=null) {
        TapTargetView.showFor(
            activity, TapTarget.forView(targetView, title, subtitle)
                .outerCircleColor(splitties.material.colors.R.color.red_500)
                .outerCircleAlpha(0.96f)
                .targetCircleColor(R.color.md_white_1000)
                .titleTextSize(18)
                .descriptionTextAlpha(0.85f)
                .titleTextColor(R.color.textColorPrimary)
                .drawShadow(true)
                .tintTarget(true)
                .transparentTarget(true)
                .targetRadius(radius),
            object : TapTargetView.Listener() {
                // super runs first so the library's own click handling happens before the caller's
                // callback.
                override fun onTargetClick(view: TapTargetView?) {
                    super.onTargetClick(view)
                    clickCallback?.invoke()
                }

                // Fires for every dismissal, whether or not the user caused it; userInitiated is
                // not passed on to the callback.
                override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
                    super.onTargetDismissed(view, userInitiated)
                    dismissCallback?.invoke()
                }
            })
    }
}
