/*
 * Settings screen fragment that shows the current account or a sign-in prompt, the premium
 * purchase controls, and entries to the paint, behavior and backup sub-screens. onCreateView
 * inflates the binding, registers the fragment with the view model as its SettingUiControl, sets
 * the first premium visibility and observes billing updates. The login callback, onResume,
 * logOuted and the end of a billing update all call initView. initView redraws the account area
 * from the current auth and premium state, then rewires the click listeners through
 * initAccAndPremListeners. The lateinit binding must be set in onCreateView before any of these
 * paths runs.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.databinding.SettingBinding
import ru.syvotra.developer.abdulaev.tables.dialogs.ChoiceDialog
import ru.syvotra.developer.abdulaev.tables.dialogs.ProgressDialog
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.GlideHelper
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.dp
import ru.syvotra.developer.abdulaev.tables.helpers.observer
import ru.syvotra.developer.abdulaev.tables.helpers.result_callers.LoginCaller
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.services.billing.SubscribeBilling
import splitties.resources.color
import splitties.resources.drawable

class Setting : CommonSettingFragment(), SettingUiControl {

    private lateinit var binding: SettingBinding

    private val billing: SubscribeBilling = app.billing

    /**
     * The callback's argument is type-checked: a Boolean is treated as success, null as a generic
     * auth error, and an IdpResponse has its error code mapped to a message. Every branch ends in
     * initView, so the screen follows the new auth state.
     */
    val loginCaller = LoginCaller(this).apply {
        callback = {
            when (it) {
                is Boolean -> {
                    toast("Successful login")
                    // After a successful login the first-connection flag is set and a full sync is
                    // requested before the analytics event.
                    SharedPref.isFirstUserConnected = true
                    repo.syncService.requireSyncAll()
                    fire.analyticsEvent(SettingLoginCallerClosure1x1x1)
                }
                null -> {
                    toast(R.string.error_auth)
                }
                is IdpResponse -> {
                    when {
                        it.error?.errorCode == ErrorCodes.NO_NETWORK -> {
                            toast(R.string.error_auth_network)
                        }
                        it.error?.errorCode == ErrorCodes.UNKNOWN_ERROR -> {
                            toast(R.string.error_unknown)
                        }
                        else -> {
                            toast(R.string.error_something)
                        }
                    }
                }
            }
            initView()
        }
    }

    internal fun initAccAndPremListeners() {

        // initView runs many times and the auth state can change between runs, so both listeners
        // are cleared first. Without this, a listener from the previous state would stay attached,
        // such as the sign-in action after the user has logged in.
        binding.loginOut.setOnClickListener(null)
        binding.account.setOnClickListener(null)

        // Users who are signed in and not anonymous get a logout confirmation. Everyone else gets
        // a sign-in block that runs under a progress dialog from the account row.
        if (!fire.userEmptyOrAnonymous()) {

            binding.loginOut.setOnClickListener {
                val dialog = ChoiceDialog.create(
                    getString(R.string.warning),
                    getString(R.string.warning_about_login_out),
                    R.string.exit,
                    R.string.cancel,
                    R.color.colorRedButton,
                    positiveClick = SettingInitAccAndPremListenersClosure1x1(this)
                )
                dialog.show(childFragmentManager, "log_out")
            }
        } else {
            binding.account.setOnClickListener {
                ProgressDialog.runOnProgress(
                    childFragmentManager,
                    block = SettingInitAccAndPremListenersClosure2x1(this)
                )
            }

        }

    }

    internal fun initView() {

        // The whole account row is hidden when remote config reports sync as disabled. The rest of
        // initView still updates its children.
        binding.account.visibility =
            if (app.fireConfig.isSyncEnable()) View.VISIBLE else View.GONE

        if (fire.userEmptyOrAnonymous()) {
            binding.loginOut.visibility = View.GONE
            binding.mail.visibility = View.GONE
            binding.login.text = getString(R.string.enter)
            setDefaultAccountImage()
            // Anonymous premium users see the enter label in the primary color. Non-premium users
            // see the buy-premium-for-sync prompt in the secondary color instead.
            if (SharedPref.isPremium()) {
                binding.login.setText(R.string.enter)
                binding.login.setTextColor(
                    binding.login.context.color(
                        R.color.textColorPrimary
                    )
                )
            } else {
                binding.login.setText(R.string.buy_prem_for_sync)
                binding.login.setTextColor(binding.login.context.color(R.color.textColorSecondary))
            }

        } else {

            // The user counts as signed in but has no current user object. In that case the
            // activity finishes and the method returns before any listeners are wired.
            val user = fire.currentUser ?: run {
                requireActivity().finish()
                return
            }

            binding.loginOut.visibility = View.VISIBLE
            binding.mail.visibility = View.VISIBLE

            user.email?.let { mail ->
                binding.mail.text = mail
            }

            binding.login.setTextColor(
                binding.login.context.color(
                    R.color.textColorPrimary
                )
            )

            // With no display name, the email up to its last '@' is used, so "a@b@c" gives "a@b".
            // If both are null, the label is null.
            binding.login.text = user.displayName ?: user.email?.substringBeforeLast('@')

            user.photoUrl?.let {
                // Request a larger avatar than the default size
                GlideHelper.putImage(
                    binding.avatar,
                    path = it.toString().replace("s96-c", "s400-c"),
                    mode = 0
                )
            } ?: run {
                setDefaultAccountImage()
            }
        }

        initAccAndPremListeners()

    }

    private fun openPremium() {
        val intent = Intent(activity, PremiumActivity::class.java)
        startActivity(intent)
    }

    private fun setDefaultAccountImage() {
        // The fragment must be attached here, or context!! throws.
        val icon = this.context!!.drawable(
            R.drawable.ic_account
        )

        // The vector icon is rasterized to a 116dp square ARGB bitmap. Nothing is set if the
        // drawable is missing.
        icon?.toBitmap(116.dp, 116.dp, Bitmap.Config.ARGB_8888)?.let {
            binding.avatar.setImageBitmap(it)
        }
    }

    /**
     * The view model calls this through SettingUiControl after a logout attempt.
     */
    override fun logOuted(isSuccess: Boolean) {
        if (isSuccess) {
            initView()
        } else toast("Error")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel.settingUiControl = this

        // The binding is inflated without a parent container.
        binding = SettingBinding.inflate(layoutInflater)

        // Premium controls show only when the user is not premium and remote config does not make
        // premium free. The star starts at scale 0 so it can animate in later.
        if (!SharedPref.isPremium() && !app.fireConfig.isPremFree()) {
            binding.premiumStar.scaleX = 0f
            binding.premiumStar.scaleY = 0f

            binding.buyPremium.visibility = View.VISIBLE
            binding.premiumPlate.root.visibility = View.VISIBLE

        } else {
            binding.buyPremium.visibility = View.GONE
            binding.premiumPlate.root.visibility = View.GONE
        }

        // Work happens only when the billing process reports false, meaning finished. The same
        // premium check then runs again and animates the star to 0 or 1.3. initView follows,
        // because premium state changes the login label.
        billing.onProcessOfUpdatePremium.observe(viewLifecycleOwner, observer { process ->
            if (!process) {
                if (!SharedPref.isPremium() && !app.fireConfig.isPremFree()) {
                    binding.buyPremium.visibility = View.VISIBLE
                    binding.premiumPlate.root.visibility = View.VISIBLE

                    binding.premiumStar.animate().scaleX(0f).scaleY(0f).start()
                } else {
                    binding.premiumStar.animate().scaleX(1.3f).scaleY(1.3f).start()

                    binding.buyPremium.visibility = View.GONE
                    binding.premiumPlate.root.visibility = View.GONE
                }
                initView()
            }

        })

        // Each entry replaces this screen with its sub-screen under a fixed tag.
        binding.paint.setOnClickListener {
            replace(Paint(), "paint")
        }

        binding.behavior.setOnClickListener {
            replace(Behavior(), "behavior")
        }

        binding.backup.setOnClickListener {
            replace(Backup(), "backup")
        }

        binding.buyPremium.setOnClickListener {
            openPremium()
        }

        return binding.root
    }

    /**
     * The title and account state are refreshed on every resume, before the superclass call.
     */
    override fun onResume() {
        setTitle(R.string.settings)

        initView()

        super.onResume()
    }


}
