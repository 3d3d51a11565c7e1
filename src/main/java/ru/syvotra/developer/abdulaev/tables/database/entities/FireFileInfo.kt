/*
 * Room entity that tracks one file by name: whether it is being added, deleted or loaded, its
 * kind, its remote url, its upload flag and its transfer progress.
 */
package ru.syvotra.developer.abdulaev.tables.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.File
import ru.syvotra.developer.abdulaev.tables.helpers.pictureFile

@Entity
class FireFileInfo(
    @PrimaryKey val fileName: String,
    val action: ActionType,
    val type: FileType,
    var url: String = "",
    var isUploadInStorage: Boolean = false
) {
    /**
     * Not a constructor property, so the progress value is not a constructor argument.
     */
    var progress: Int = 0
        set(value) {
            // A value of -1 is stored as 100, so it reads as complete. Any other value, including
            // those outside 0..100, is kept as given.
            field = if (value != -1) value else 100
        }

    /**
     * Resolves through pictureFile for both file types; dirName is not used here.
     */
    fun file(): File = pictureFile(fileName)

    enum class ActionType {
        add, delete, loading
    }

    enum class FileType(val dirName: String) { faq("faq_videos"), image("images") }
}
