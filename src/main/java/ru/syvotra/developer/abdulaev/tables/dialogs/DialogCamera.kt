/*
 * Shows a dialog holding a texture view with a live back-camera stream. Each resume starts a
 * background handler thread and sets a surface listener on the view for every back-facing lens, so
 * the last such lens in the id list is the one used. When the texture is ready, the listener picks
 * sizes, sets the view's aspect ratio and creates a CameraService. CameraService opens the device
 * and then builds a capture session with a repeating request on the texture surface. Destroy
 * closes the device before stopping the thread, since the thread's handler receives the camera
 * callbacks.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.media.ImageReader
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.Surface
import android.view.TextureView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import java.io.File
import java.util.ArrayList
import java.util.Collections
import ru.syvotra.developer.abdulaev.tables.helpers.backupFolder
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import splitties.init.appCtx
import splitties.systemservices.cameraManager

class DialogCamera : DialogFragment() {
  private var camera: CameraService? = null

  private var captureFile = File(
    appCtx.getExternalFilesDirs("camera")[0].path.substringBefore("Android") + backupFolder + "cash/",
    "picture.jpg"
  )

  private var mBackgroundHandler: Handler? = null
  private var mBackgroundThread: HandlerThread? = null

  private lateinit var textureView: AutoFitTextureView

  /**
   * Keeps sizes whose shape matches aspectRatio and that cover width by height, then returns the
   * smallest by area. For example, with a 1024x768 ratio and a 1000x700 view, 1280x960 qualifies
   * because 1280*768/1024 is 960. Multiplying before dividing keeps the integer check exact for
   * ratios like 4:3. If nothing qualifies, the first listed size is returned.
   */
  private fun chooseOptimalSize(choices: Array<Size>, width: Int, height: Int, aspectRatio: Size): Size {
    // Collect the supported resolutions that are at least as big as the preview Surface
    val w = aspectRatio.width
    val h = aspectRatio.height
    val bigEnough = ArrayList<Size>()
    for (option in choices) {
      if (option.height == option.width * h / w &&
        option.width >= width && option.height >= height
      ) {
        bigEnough.add(option)
      }
    }
    // Pick the smallest of those, assuming we found any
    return if (bigEnough.isNotEmpty()) {
      Collections.min(bigEnough, CompareSizesByArea())
    } else {
      choices[0]
    }
  }

  /**
   * Returns the first 4:3 size no wider than 1080, for example 960x720, since 720*4/3 is 960. If
   * none matches, it falls back to the last listed size.
   */
  private fun chooseVideoSize(choices: Array<Size>): Size {
    for (size in choices) {
      if (size.width == size.height * 4 / 3 && size.width <= 1080) {
        return size
      }
    }
    return choices[choices.size - 1]
  }

  /**
   * The handler is bound to this thread's looper and must exist before openCamera, which passes it
   * for device callbacks.
   */
  private fun startBackgroundThread() {
    mBackgroundThread = HandlerThread("CameraBackground")
    mBackgroundThread!!.start()
    mBackgroundHandler = Handler(mBackgroundThread!!.looper)
  }

  private fun startCamera() {
    val ids = cameraManager.cameraIdList
    for (id in ids) {
      val characteristics = cameraManager.getCameraCharacteristics(id)
      val configs = characteristics[CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP]
      val cameraDirection = characteristics[CameraCharacteristics.LENS_FACING]
      if (cameraDirection != null && cameraDirection == CameraCharacteristics.LENS_FACING_BACK) {
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
          override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {

            // The video size only sets the target aspect ratio for the preview size and is not
            // used for recording here.
            val videoSize = chooseVideoSize(configs!!.getOutputSizes(MediaRecorder::class.java))
            val previewSize = chooseOptimalSize(configs.getOutputSizes(SurfaceTexture::class.java), width, height, videoSize)

            // Swaps width and height in portrait so the view's ratio follows the screen
            // orientation.
            val orientation = requireActivity().resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
              textureView.setAspectRatio(previewSize.width, previewSize.height)
            } else {
              textureView.setAspectRatio(previewSize.height, previewSize.width)
            }
            val surfaceList = listOf(Surface(surface))

            // As an inner class, CameraService uses this fragment's handler and activity.
            camera = CameraService(id, surfaceList)
            camera?.openCamera()
          }

          override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

          // Returning true lets the TextureView release the SurfaceTexture itself.
          override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            return true
          }

          override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
      }
    }
  }

  /**
   * quitSafely lets messages that are already due finish, and join waits for the thread to end.
   * The fields are cleared only if join returns normally; on interruption they stay set and the
   * error is logged.
   */
  private fun stopBackgroundThread() {
    mBackgroundThread?.apply {
      quitSafely()
      try {
        join()
        mBackgroundThread = null
        mBackgroundHandler = null
      } catch (e: InterruptedException) {
        this@DialogCamera.logD(e.fillInStackTrace().toString())
      }
    }
  }


  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val builder = AlertDialog.Builder(requireActivity())
    // The view is created here because onResume calls startCamera, which sets a listener on it.
    textureView = AutoFitTextureView(requireActivity())
    builder.setView(textureView)

    return builder.create()
  }

  override fun onDestroy() {
    camera?.closeCamera()
    stopBackgroundThread()

    super.onDestroy()
  }

  override fun onResume() {
    super.onResume()

    startBackgroundThread()
    startCamera()
  }

  /**
   * Runs one camera id against a fixed list of output surfaces: openCamera leads to onOpened, then
   * createCameraPreviewSession, then onConfigured, which starts the repeating request.
   */
  inner class CameraService(private val mCameraID: String, private val surfaceList: List<Surface>) {
    private var mCaptureSession: CameraCaptureSession? = null
    private var mCameraDevice: CameraDevice? = null

    private var mImageReader: ImageReader? = null

    fun createCameraPreviewSession() {
      try {
        // Every surface is both a request target and a session output, which the session requires
        // for each target of a request.
        val captureRequestBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
        surfaceList.forEach {
          captureRequestBuilder.addTarget(it)
        }


        val sessionStateCallback = object : CameraCaptureSession.StateCallback() {
          override fun onConfigured(session: CameraCaptureSession) {
            mCaptureSession = session

            val request: CaptureRequest
            try {
              // Finally, we start displaying the camera preview.

              request = captureRequestBuilder.build()

              // Repeats the request so frames keep streaming to the texture until the device is
              // closed.
              mCaptureSession!!.setRepeatingRequest(request, null, mBackgroundHandler)
            } catch (e: CameraAccessException) {
              e.printStackTrace()
            }
          }

          override fun onConfigureFailed(session: CameraCaptureSession) {}
        }

        // On API 28 and later, session callbacks run on the main executor. On older versions they
        // run on the background handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          val outputList = ArrayList<OutputConfiguration>()

          surfaceList.forEach {
            outputList.add(OutputConfiguration(it))
          }

          mCameraDevice?.createCaptureSession(
            SessionConfiguration(
              SessionConfiguration.SESSION_REGULAR,
              outputList,
              ContextCompat.getMainExecutor(requireActivity()),
              sessionStateCallback
            )
          )
        } else {
          mCameraDevice?.createCaptureSession(surfaceList, sessionStateCallback, mBackgroundHandler)
        }
      } catch (e: CameraAccessException) {
        e.printStackTrace()
      }
    }

    fun closeCamera() {
      mCameraDevice?.apply {
        close()
        // Clearing the field makes isOpen report false and makes a second call do nothing.
        mCameraDevice = null
      }
    }

    @SuppressLint("MissingPermission")
    fun openCamera() {
      try {
        cameraManager.openCamera(mCameraID, object : CameraDevice.StateCallback() {
          override fun onOpened(cameraDevice: CameraDevice) {
            // Stores the device before building the session, because createCameraPreviewSession
            // reads it through a non-null assertion.
            mCameraDevice = cameraDevice
            createCameraPreviewSession()
          }

          override fun onDisconnected(device: CameraDevice) {
            mCameraDevice?.close()
          }

          override fun onError(device: CameraDevice, error: Int) {}
        }, mBackgroundHandler)
      } catch (e: CameraAccessException) {
        logD("openCamera: ex: ${e.fillInStackTrace()}")
      }
    }

    fun isOpen(): Boolean {
      return mCameraDevice != null
    }

  }

  companion object {
    private var capture: () -> Unit = {}
    /**
     * Stores the block in a companion field shared by all instances, so each call replaces it for
     * every dialog, and returns a new dialog.
     */
    fun create(block: () -> Unit): DialogCamera {
      capture = block
      return DialogCamera()
    }
  }
}
