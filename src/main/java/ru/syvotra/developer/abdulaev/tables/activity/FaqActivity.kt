/*
 * Plays a looping, muted tutorial video chosen by a type name from the intent, with a toolbar
 * title that matches that type. onCreate reads the type and calls initContent, which shows a
 * progress indicator. It then either plays the local file at once or waits for the file's loading
 * progress to reach an end value before calling start. If playback fails, the video is requested
 * again off the main thread and initContent runs again, so this cycle can repeat. Analytics events
 * record when the tutorial starts and ends.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.google.firebase.analytics.ktx.logEvent
import java.io.File
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.ActiviyVideoFaqLayoutBinding
import ru.syvotra.developer.abdulaev.tables.displayParam
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.dp
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.observeOnce
import ru.syvotra.developer.abdulaev.tables.helpers.pictureFile
import ru.syvotra.developer.abdulaev.tables.repo

class FaqActivity : BasicActivity() {
    companion object {
        const val infoTypeKey = "infoType"
        const val extension = "mp4"
    }

    private lateinit var binding: ActiviyVideoFaqLayoutBinding
    private lateinit var type: String
    private var attemptCount = 0
    fun initContent(type: String) {
        with(binding) {
            videoView.isVisible = false
            progress.isVisible = true
        }
        this.logD("initContent: type= $type; attempt= $attemptCount")
        // valueOf throws IllegalArgumentException unless type exactly matches a FaqType constant
        // name.
        val videoType = FaqType.valueOf(type)
        binding.toolbar.title = resources.getString(
            when (videoType) {
                FaqType.useFbButton -> R.string.floating_button
                FaqType.scrollToEnd -> R.string.scroll_to_end
                FaqType.callFromApp -> R.string.call_from_app
                FaqType.editOnClick -> R.string.edit_on_click
                FaqType.scrollButton -> R.string.scroll_button
                FaqType.showHintLayout -> R.string.sample_panel
                FaqType.scrollToLastChanged -> R.string.scroll_to_last_changed
            }
        )
        val fileName = videoType.fileName
        val file = pictureFile(fileName)
        // A null LiveData means no load is running for this file, so the video plays straight
        // away.
        val loadingFileLiveData = repo.syncService.fireStorage.getLoadingFileLiveData(fileName)
        if (loadingFileLiveData == null) start(
            file,
            videoType
        ) else loadingFileLiveData.observeOnce(this) {
            // -1 and 100 mean loading has ended, so the video can be shown
            if (it == -1 || it == 100) {
                // Returning true once playback starts tells observeOnce the wait is over; false
                // keeps observing while loading continues.
                start(file, videoType)
                true
            } else false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActiviyVideoFaqLayoutBinding.inflate(layoutInflater)
        // A missing extra finishes the activity and returns before type is set, which leaves the
        // lateinit unassigned.
        type = intent.getStringExtra(infoTypeKey) ?: run { finish(); return }
        initContent(type)
        setContentView(binding.root)
        binding.exit.setOnClickListener { finish() }
        fire.analyticsEvent { logEvent("tutorial_begin") { param("source", type) } }
    }

    override fun onDestroy() {
        // The isInitialized check covers the early return in onCreate, where reading type would
        // otherwise throw.
        if (::type.isInitialized) fire.analyticsEvent { logEvent("tutorial_complete") { param("source", type) } }
        super.onDestroy()
    }

    enum class FaqType(val fileName: String) {
        /**
         * Each file name is the constant name plus the mp4 extension, for example
         * "useFbButton.mp4".
         */
        useFbButton("useFbButton.$extension"), scrollToEnd("scrollToEnd.$extension"), callFromApp("callFromApp.$extension"), editOnClick(
            "editOnClick.$extension"
        ),
        scrollButton("scrollButton.$extension"), showHintLayout("showHintLayout.$extension"), scrollToLastChanged("scrollToLastChanged.$extension")
    }

    fun start(
        file: File,
        videoType: FaqType,
    ) {
        with(binding.videoView) {
            isVisible = true
            binding.progress.isVisible = false
            updateLayoutParams {
                // The view takes the display width minus 48 dp of margin and the full display
                // height.
                width = displayParam.width - 48.dp
                height = displayParam.height
            }
            // VideoView.setAudioFocusRequest exists only from API 26. AUDIOFOCUS_NONE stops the
            // muted video from taking audio focus from other playback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) setAudioFocusRequest(
                AudioManager.AUDIOFOCUS_NONE)
            setVideoPath(file.absolutePath)
            requestFocus()
            start()
            // on a playback error the video is loaded again and the content is rebuilt
            setOnErrorListener { mp, what, extra ->
                queueExecutor.call {
                    repo.syncService.requireLoadFAQVideo(videoType)
                    main {
                        initContent(videoType.name)
                    }
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                true
            }
            setOnPreparedListener { mp ->
                mp.apply {
                    // Looping with zero volume turns the clip into a silent, repeating
                    // demonstration.
                    isLooping = true
                    setVolume(0f, 0f)
                }
            }
        }
    }
}
