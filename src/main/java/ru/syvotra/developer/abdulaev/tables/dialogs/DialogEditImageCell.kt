/*
 * Shows a dialog for editing an image-valued table cell. The dialog works on a JSON copy of the
 * cell's image list, held in the companion's static data, and writes it back to the cell only when
 * OK is pressed. A horizontal snapping RecyclerView shows one image per page, and a strip of
 * circle thumbnails mirrors it; both are kept in the same index order as imageValue.nameList.
 * Scrolling the pager updates the cover index and highlights the matching circle. Swiping an image
 * up or down deletes it, and gallery or camera picks add new images.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.stfalcon.imageviewer.StfalconImageViewer

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.displayParam
import ru.syvotra.developer.abdulaev.tables.gson
import ru.syvotra.developer.abdulaev.tables.databinding.EditCellImageBinding
import ru.syvotra.developer.abdulaev.tables.helpers.CircleImageData
import ru.syvotra.developer.abdulaev.tables.helpers.GlideHelper
import ru.syvotra.developer.abdulaev.tables.helpers.collapse
import ru.syvotra.developer.abdulaev.tables.helpers.compressImage
import ru.syvotra.developer.abdulaev.tables.helpers.fillWithCircleImages
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.observeCardChangesFromFire
import ru.syvotra.developer.abdulaev.tables.helpers.pictureFile
import ru.syvotra.developer.abdulaev.tables.helpers.remove
import ru.syvotra.developer.abdulaev.tables.helpers.right
import ru.syvotra.developer.abdulaev.tables.helpers.runMainOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.helpers.setAlertButtonColorsAfterShown
import ru.syvotra.developer.abdulaev.tables.helpers.x
import ru.syvotra.developer.abdulaev.tables.helpers.result_callers.CameraImagePickHelper
import ru.syvotra.developer.abdulaev.tables.helpers.result_callers.GalleryImagePickHelper
import ru.syvotra.developer.abdulaev.tables.model.Cell
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.ValueImage

import splitties.dimensions.dip
import splitties.resources.color

class DialogEditImageCell : DialogFragment() {

    /**
     * Holds the column, the cell being edited and the callback to run after a save; imageValue is
     * the working copy that every edit in the dialog mutates.
     */
    internal class DataForImageDialog(
        var column: Column,
        var cell: Cell,
        var changed: () -> Unit
    ) {
        // Copied through JSON so edits stay off the cell until OK is pressed
        var imageValue: ValueImage = gson.fromJson(
            gson.toJson(ValueImage.fromJson(cell.source()) as ValueImage, ValueImage::class.java),
            ValueImage::class.java
        )
    }

    /**
     * Assigned only in initImageViewer, and only when data is non-null.
     */
    private lateinit var adapter:ImageAdapter
    internal lateinit var binding: EditCellImageBinding
    /**
     * Set to true when a circle is tapped or an image is removed, so that onScrolled does not also
     * scroll the circle strip; a user drag resets it to false.
     */
    private var isClickedToTab = false
    /**
     * Must stay index-aligned with imageValue.nameList, because onScrolled and remove index both
     * lists with the same position.
     */
    internal val circleImagesData = mutableListOf<CircleImageData>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val alert = getImageDialog()

        // context!! throws if the fragment is not attached when the dialog is built.
        alert.window?.setBackgroundDrawable(
            ColorDrawable(
                context!!.color(R.color.color_dialog_background)
            )
        )

        return alert
    }

    private fun getAlertDialog(): AlertDialog.Builder {

        val alert = AlertDialog.Builder(context)

        // On OK the copied imageValue replaces the cell's value, then the changed callback runs
        // and the shared data is cleared; if data is already null, OK only dismisses.
        alert.setPositiveButton(R.string.ok) { dialog, _ ->
            data?.let {
                it.cell.setTypeValue(it.imageValue)
                it.changed()
                data = null
            }
            dialog.dismiss()
        }

        // Cancel drops the copy, so no edit reaches the cell.
        alert.setNegativeButton(R.string.cancel) { dialog, _ ->
            data = null
            dialog.dismiss()
        }

        return alert
    }

    private fun getImageDialog(): AlertDialog {
        val alert = getAlertDialog()

        // Passes this fragment and the column's card and page ids, and only when data exists.
        data?.let { observeCardChangesFromFire(this, it.column.cardId, it.column.pageId) }

        binding = EditCellImageBinding.inflate(layoutInflater)

        binding.imagesRecycler.apply {

            val manager = LinearLayoutManager(alert.context, LinearLayoutManager.HORIZONTAL, false)

            layoutManager = manager
            addItemDecoration(DividerItemDecoration(alert.context, DividerItemDecoration.VERTICAL))

            // The snap helper settles one image in view, and onScrolled reads that snapped view to
            // decide the cover.
            val helper = LinearSnapHelper()
            helper.attachToRecyclerView(this)

            addOnScrollListener(object:RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                    super.onScrollStateChanged(recyclerView, newState)

                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) isClickedToTab = false

                }

                // Makes the snapped item the cover whenever its position differs from the current
                // cover, then highlights that circle. Unless a tap or removal started the scroll,
                // it also brings the circle into view. For example, if the circle's left edge is
                // at 20 and the strip's left is at 50, the strip scrolls by -30; a right edge at
                // 400 against 360 scrolls by +40.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    helper.findSnapView(manager)?.let { view ->
                        data?.imageValue?.let {
                            val position = manager.getPosition(view)
                            if (it.cover != position) {
                                it.cover = position
                                // Throws if circleImagesData has fallen out of step with the
                                // adapter's items.
                                val circleImageData = circleImagesData[position]
                                circleImageData.selectBlock()
                                if (isClickedToTab) return
                                val imageShower = circleImageData.imageView

                                val tabContainerScrollView = binding.tabContainerScrollView
                                val imageShowerRectLeft = imageShower.x()
                                val tabContainerRectLeft = tabContainerScrollView.x()

                                if (imageShowerRectLeft < tabContainerRectLeft) {
                                    tabContainerScrollView.smoothScrollBy(
                                        (imageShowerRectLeft - tabContainerRectLeft).toInt(),
                                        0
                                    )
                                } else {

                                    val imageShowerRectRight = imageShower.right()
                                    val tabContainerRectRight = tabContainerScrollView.right()

                                    if (imageShowerRectRight > tabContainerRectRight) {
                                        tabContainerScrollView.smoothScrollBy(
                                            (imageShowerRectRight - tabContainerRectRight).toInt(),
                                            0
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            })

        }

        // No drag flags are set and onMove returns false, so items cannot be reordered; only
        // vertical swipes are handled, and each one deletes the item.
        val itemTouchCallback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                val swipeFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                return makeMovementFlags(0, swipeFlags)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.bindingAdapterPosition
                adapter.remove(position)
            }
        }

        ItemTouchHelper(itemTouchCallback).attachToRecyclerView(binding.imagesRecycler)

        binding.imagePickButton.setOnClickListener {
            galleryImagePickHelper.launch()
        }

        binding.cameraPickButton.setOnClickListener {
            cameraImagePickHelper.launch()
        }

        alert.setView(binding.root)

        // initImageViewer runs after binding is inflated, because it writes into binding's views.
        val dialog = alert.create()

        initImageViewer()

        dialog.setAlertButtonColorsAfterShown(R.color.colorAccent, R.color.colorAccent)

        return dialog
    }

    /**
     * The adapter is built on the same ValueImage object as data, so its removals change the copy
     * that OK saves. The circles are rebuilt from scratch at size 60, with the cover name passed
     * in. Tapping a circle scrolls the pager to the first index of that name, so with duplicate
     * names the first match wins.
     */
    internal fun initImageViewer() {
        data?.imageValue?.let { imageValue ->

            adapter = ImageAdapter(imageValue)
            binding.imagesRecycler.adapter = adapter
            val nameList = imageValue.nameList
            circleImagesData.clear()
            circleImagesData.addAll(
                binding.tabContainer.fillWithCircleImages(
                    60,
                    nameList,
                    imageValue.coverName()
                ) {
                    isClickedToTab = true
                    binding.imagesRecycler.smoothScrollToPosition(nameList.indexOf(it.name))
                }
            )
            binding.tabContainerScrollView.smoothScrollTo(0, 0)

        }
    }

    private val cameraImagePickHelper = CameraImagePickHelper(this).apply {
        // Results that are not a String are ignored; a String is handed to the closure while a
        // progress dialog runs under childFragmentManager.
        callback = { result ->
            if (result is String) {
                ProgressDialog.runOnProgress(
                    childFragmentManager,
                    block = DialogEditImageCellCameraImagePickHelperClosure1x1x1(result, this@DialogEditImageCell)
                )
            }
        }
    }

    private val galleryImagePickHelper = GalleryImagePickHelper(this).apply {
        callback = { result ->
            if (result is List<*>) runMainOnLifeCycle {
                // The cover is reset to 0 because every new image is inserted at the front.
                data?.imageValue?.cover = 0
                // Each String item is compressed, then inserted at index 0, so picks [a, b] end up
                // as [b, a, …] with b as the cover. Items that are not Strings are skipped.
                result.forEach { item ->
                    if (item is String) {
                        requireActivity().compressImage(pictureFile(item))
                        data?.imageValue?.add(0, item)
                        main(DialogEditImageCellGalleryImagePickHelperClosure1x1x1x1(this@DialogEditImageCell))
                    }
                }
            }
        }
    }

    inner class ImageAdapter(internal val imageValue:ValueImage): RecyclerView.Adapter<ImageAdapter.ImageHolder>() {

        override fun getItemCount() = imageValue.nameList.size

        /**
         * Each bind loads the named picture into the card and sets a click listener that opens a
         * full-screen viewer for that one file.
         */
        override fun onBindViewHolder(holder: ImageHolder, position: Int) {
            val name = imageValue.nameList[position]
            val file = pictureFile(name)
            holder.imageView.apply {
                setOnClickListener {
                    StfalconImageViewer.Builder<String>(this@DialogEditImageCell.requireActivity(), arrayOf(file.absolutePath))
                    { view, _ ->
                        GlideHelper.putImageOnProgress(
                            this@DialogEditImageCell,
                            view,
                            file,
                            0
                        )
                    }.show()
                }
                GlideHelper.putImageOnProgress(
                    this@DialogEditImageCell,
                    this,
                    file,
                    0
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
            val context = parent.context
            val imageHolder:ImageHolder
            FrameLayout(context).apply {
                // Each page is a frame with 16dp side padding whose image is 1/1.8 of the display
                // width and 300dp tall; for example, a 1080px-wide display gives a 600px image.
                setPadding(dip(16), 0, dip(16), 0)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER }
                imageHolder = ImageHolder(this)
                addView(ImageView(context).apply {
                    imageHolder.imageView = this
                    adjustViewBounds = true
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setBackgroundResource(R.color.imageCellWindowBackgroundColor)
                    layoutParams = FrameLayout.LayoutParams((displayParam.width / 1.8f).toInt(), dip(300)).apply { gravity = Gravity.CENTER }
                })
            }
            return imageHolder
        }

        /**
         * Removes the item from the value and the circle at the same index. When count is in
         * 1..position, the removed item was the last one and others remain: its circle is removed
         * at once and the new last circle is selected (3 items, remove 2 → count 2 → select 1). In
         * every other case, including when no items remain (count 0) or position 0 of 3 (empty
         * range 1..0), the circle collapses over 250 ms and the closure receives the circle, the
         * count and this adapter.
         */
        fun remove(position: Int) {
            isClickedToTab = true
            imageValue.removeAt(position)
            notifyItemRemoved(position)
            val circleImageData = circleImagesData.removeAt(position)
            val count = itemCount
            if (count in 1..position) {
                binding.tabContainer.remove(circleImageData.imageView)
                circleImagesData[position - 1].selectBlock()
            } else {
                circleImageData.imageView.collapse(
                    0,
                    250L,
                    DialogEditImageCellImageAdapterRemoveClosure(this@DialogEditImageCell, circleImageData, count, this)
                )
            }
        }

        inner class ImageHolder(layout:View) : RecyclerView.ViewHolder(layout) {
            /**
             * Set inside onCreateViewHolder before the holder is returned.
             */
            lateinit var imageView: ImageView
        }

    }

    companion object {

        /**
         * Static, so only one dialog's edit session exists at a time; a later create call replaces
         * an unsaved copy.
         */
        internal var data: DataForImageDialog? = null

        /**
         * Must be called rather than the constructor, since the new dialog reads its data from the
         * companion, not from arguments.
         */
        fun create(column: Column,cell: Cell, changed: () -> Unit): DialogEditImageCell {
            data = DataForImageDialog(column, cell, changed)
            return DialogEditImageCell()
        }
    }

}
