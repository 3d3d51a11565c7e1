// Stand-in for StfalconImageViewer: a full-screen dialog paging through the images, each loaded by the
// given ImageLoader; a tap or back closes it.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.stfalcon.imageviewer.loader.ImageLoader

class StfalconImageViewer<T> private constructor(
    private val context: Context,
    private val images: List<T>,
    private val imageLoader: ImageLoader<T>,
) {
    private var dialog: Dialog? = null

    fun show() {
        val pager = ViewPager2(context).apply {
            setBackgroundColor(Color.BLACK)
            adapter = ImagesAdapter()
        }
        dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(pager)
            show()
        }
    }

    private fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    private inner class ImagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // A plain ImageView, without the library's pinch zoom.
                scaleType = ImageView.ScaleType.FIT_CENTER
                setOnClickListener { dismiss() }
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            imageLoader.loadImage(holder.itemView as ImageView, images[position])
        }
    }

    /**
     * Takes no options, so the viewer always opens at the first image; the library's Builder also
     * has withStartPosition.
     */
    class Builder<T>(private val context: Context, private val images: Array<T>, private val imageLoader: ImageLoader<T>) {
        fun show(): StfalconImageViewer<T> = StfalconImageViewer(context, images.toList(), imageLoader).also { it.show() }
    }
}
