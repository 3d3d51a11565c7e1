/*
 * Stores image names in order plus a cover index, serialized by Gson under the keys "ci" and "ip";
 * fromJson returns an empty instance when parsing throws.
 */
package ru.syvotra.developer.abdulaev.tables.model

import com.google.gson.annotations.SerializedName

import ru.syvotra.developer.abdulaev.tables.gson
import ru.syvotra.developer.abdulaev.tables.helpers.logD

class ValueImage : Value {
    @SerializedName("ci")
    var cover = 0

    @SerializedName("ip")
    private val imageNameList = mutableListOf<String>()

    /**
     * Removing first moves an existing name instead of duplicating it, so i must lie within
     * 0..size of the shortened list.
     */
    fun add(i: Int, name: String) {
        imageNameList.remove(name)
        imageNameList.add(i, name)
    }

    /**
     * An out-of-range cover is reset to 0 as a side effect; an empty list gives an empty string.
     */
    fun coverName(): String {
        if(imageNameList.isNotEmpty() && cover in imageNameList.indices) {
            return imageNameList[cover]
        }
        cover = 0

        return if(imageNameList.isNotEmpty()) {
            imageNameList[cover]
        } else {
            ""
        }
    }

    val nameList: List<String> get() {
        return imageNameList
    }

    /**
     * Clamps cover down when it points past the end, e.g. cover 2 becomes 1 when three names
     * shrink to two.
     */
    fun remove(position: Int) {
        imageNameList.removeAt(position)

        if(cover >= imageNameList.size && imageNameList.isNotEmpty()) {
            cover = imageNameList.size - 1
        }
    }

    fun removeAt(position: Int): String {
        if (imageNameList.isNotEmpty() && position in imageNameList.indices) {
            return imageNameList.removeAt(position)
        }

        return ""
    }

    companion object {

        fun fromJson(json: String): ValueImage {
            return try {
                gson.fromJson(json, ValueImage::class.java)
            } catch (e: Exception) {
                this.logD("error getting ValueImage from: $json")
                ValueImage()
            }
        }
    }
}
