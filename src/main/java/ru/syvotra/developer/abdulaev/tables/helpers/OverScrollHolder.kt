/*
 * Base view holder whose itemView has its own spring on translationY, with final position 0, low
 * bounce and medium stiffness. The edge effects from setOverScrollSupport cancel this spring
 * during pulls and start it on release or fling.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.view.View

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter

abstract class OverScrollHolder(view: View) : DragDropSwipeAdapter.ViewHolder(view) {
    val translationY = SpringAnimation(itemView, DynamicAnimation.TRANSLATION_Y)
        .setSpring(
            SpringForce()
                .setFinalPosition(0f)
                .setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY)
                .setStiffness(SpringForce.STIFFNESS_MEDIUM)
        )
}
