/*
 * Shows a bottom sheet of contact actions for one phone number: phone call, SMS, WhatsApp and
 * Telegram. The companion show packs the title and number into fragment arguments, the lazy
 * properties read them back, and onCreate closes the sheet when the number is blank. onCreateView
 * wires all four actions to one shared click handler, which lets only the first tap through and
 * runs the chosen action 150 ms later on the main handler. Users without premium see ad and
 * premium markers, and the messenger actions may first show an interstitial ad through the
 * injected loader.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.BasicActivity
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.ads.YaInterstitialLoader
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.databinding.PhoneMenuBinding
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.CustomContinuation
import ru.syvotra.developer.abdulaev.tables.helpers.Permission
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.continuation
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.removeWhitespaces
import ru.syvotra.developer.abdulaev.tables.helpers.runMainOnLifeCycle
import splitties.mainhandler.mainHandler

@AndroidEntryPoint(BottomSheetDialogFragment::class)
class PhoneOptionDialog : Hilt_PhoneOptionDialog() {

    /**
     * It is read only inside the delayed click action, after injection has already run.
     */
    @Inject
    lateinit var interstitialLoader: YaInterstitialLoader

    private val binding by lazy { PhoneMenuBinding.inflate(layoutInflater) }
    /**
     * A missing argument becomes an empty string.
     */
    private val title: String by lazy { arguments?.getString("title") ?: "" }
    /**
     * An empty or blank number makes onCreate dismiss the sheet at once.
     */
    internal val number: String by lazy { arguments?.getString("number") ?: "" }
    /**
     * Read once when the fragment is built, so a purchase made while the sheet is open has no
     * effect on it.
     */
    internal val premium = SharedPref.isPremium()
    /**
     * Set on the first tap and never cleared, so each dialog instance runs at most one action.
     */
    private var isClick = false

    companion object {
        /**
         * The sheet is always added under the tag "phone_option".
         */
        fun show(title: String, number: String, fragmentManager: FragmentManager) {
            val dialog = PhoneOptionDialog()
            val bundle = bundleOf("number" to number, "title" to title)
            dialog.apply { arguments = bundle }
            dialog.show(fragmentManager, "phone_option")
        }
    }

    // Only the first tap is handled; the action runs after a short delay
    private val onClick: (View) -> Unit = onClick@{ view ->
        if (isClick) return@onClick
        isClick = true

        mainHandler.postDelayed({
            // The loader is captured once, so the WhatsApp block and the Telegram block both use
            // this same instance.
            val loader = interstitialLoader
            when (view.id) {
                R.id.call -> {
                    try {
                        val fromApp = SharedPref.Setting.Behavior.callFromApp
                        // ACTION_CALL places the call directly and needs the CALL permission.
                        // ACTION_DIAL only opens the dialer with the number filled in.
                        val intent = if (fromApp) Intent(Intent.ACTION_CALL)
                        else Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:$number")
                        // On the permission path the activity handed to the callback starts the
                        // intent once access is resolved.
                        if (fromApp) Permission.requestAccess(
                            requireActivity() as BasicActivity, Permission.CALL
                        ) { it.startActivity(intent) } else startActivity(intent)
                    } catch (ex: Exception) {
                        logD("___tryCatch ex: ${ex.fillInStackTrace()}")
                    }
                    // The sheet closes whether or not the intent started.
                    dismiss()
                }
                R.id.message -> {
                    try {
                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            data = Uri.parse("smsto:$number")
                        }
                        startActivity(intent)
                    } catch (ex: Exception) {
                        logD("___tryCatch ex: ${ex.fillInStackTrace()}")
                    }
                    dismiss()
                }
                R.id.messageWhatsapp -> {
                    // The progress sheet covers the wait while an ad may load and show.
                    val progress = ProgressDialog.show(parentFragmentManager, true)
                    runMainOnLifeCycle {
                        if (!premium) {
                            // Suspends until the loader callback reports whether the ad was
                            // displayed. The analytics event is logged only when it returns true,
                            // and premium users skip this step.
                            val isShown: Boolean = continuation { cor: CustomContinuation<Boolean> ->
                                loader.show(lifecycle) {
                                    cor.resume(it)
                                }
                            }
                            if (isShown) fire.analyticsEvent {
                                logEvent("show_interstitial_whatsapp", null)
                            }
                            progress.dismiss()
                        }
                        progress.dismiss()
                        try {
                            // Dashes are removed from the number, so "900-12" becomes "90012",
                            // after removeWhitespaces runs.
                            val link = "https://api.whatsapp.com/send?phone=" +
                                    number.removeWhitespaces().replace("-", "")
                            val intent = Intent(Intent.ACTION_VIEW)
                            // If WhatsApp is present the intent is aimed at it. Otherwise any app
                            // that handles the link, such as a browser, can open it.
                            if (isWhatsappInstalled()) intent.setPackage("com.whatsapp")
                            intent.data = Uri.parse(link)
                            startActivity(intent)
                            // The sheet closes only after the activity starts. If that throws, the
                            // sheet stays open.
                            dismiss()
                        } catch (e: Exception) {
                            logD("___tryCatch ex: ${e.fillInStackTrace()}")
                        }
                    }
                }
                R.id.messageTelegram -> {
                    val progress = ProgressDialog.show(parentFragmentManager, true)
                    // The Telegram flow gets this dialog, the progress sheet and the loader, and
                    // runs through runMainOnLifeCycle.
                    runMainOnLifeCycle(
                        block = PhoneOptionDialogOnClickClosure1x1x4(this@PhoneOptionDialog, progress, loader)
                    )
                }
            }
        }, 150)
    }

    /**
     * getPackageInfo throws when the package is absent, so any exception counts as "not
     * installed".
     */
    internal fun isWhatsappInstalled(): Boolean {
        return try {
            requireActivity().packageManager.getPackageInfo("com.whatsapp", 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    internal fun isTelegramInstalled(): Boolean {
        return try {
            // Same check as for WhatsApp. Here the GET_ACTIVITIES flag also asks for the activity
            // list, but only success or failure matters.
            requireActivity().packageManager.getPackageInfo("org.telegram.messenger",
                PackageManager.GET_ACTIVITIES)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (number.isBlank()) this.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        binding.toolbar.setTitle(title)

        binding.premWhatsapp.root.apply {
            // Premium markers are shown only to non-premium users, and only when the remote config
            // does not make premium free.
            visibility = if (!premium && !app.fireConfig.isPremFree()) {
                View.VISIBLE
            } else View.GONE
            // When premium is free, no click listener is set, so a tap on the marker does nothing.
            if (!app.fireConfig.isPremFree()) setOnClickListener {
                startActivity(Intent(activity, PremiumActivity::class.java))
                dismiss()
            }
        }
        binding.premTelegram.root.apply {
            visibility = if (!premium && !app.fireConfig.isPremFree()) {
                View.VISIBLE
            } else View.GONE
            if (!app.fireConfig.isPremFree()) setOnClickListener {
                startActivity(Intent(activity, PremiumActivity::class.java))
                dismiss()
            }
        }

        // Ad icons depend only on the premium flag, not on the remote config.
        binding.adIconWhatsapp.visibility = if (!premium) View.VISIBLE else View.GONE
        binding.adIconTelegram.visibility = if (!premium) View.VISIBLE else View.GONE

        binding.call.setOnClickListener(onClick)
        binding.message.setOnClickListener(onClick)
        binding.messageWhatsapp.setOnClickListener(onClick)
        binding.messageTelegram.setOnClickListener(onClick)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // design_bottom_sheet is the Material container that holds the sheet. The !! throws if
            // it is missing. Forcing the sheet to STATE_EXPANDED shows every action without
            // dragging.
            val design_bottom_sheet: FrameLayout =
                dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val bottomSheet = BottomSheetBehavior.from(design_bottom_sheet)
            bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
