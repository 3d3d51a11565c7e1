/*
 * Shows a splash screen while the app starts, then forwards to the activity whose class name comes
 * in the launching intent. A stored counter and a remote threshold decide whether to load an
 * interstitial ad. Once app start is reported true, it either shows the ad and forwards after it,
 * resetting the counter, or bumps the counter and forwards at once.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.content.Intent
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.ads.YaInterstitialLoader
import ru.syvotra.developer.abdulaev.tables.databinding.ActivitySplashBinding
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.observer
import ru.syvotra.developer.abdulaev.tables.helpers.orientationLock
import ru.syvotra.developer.abdulaev.tables.viewmodels.SplashViewModel

@AndroidEntryPoint(AppCompatActivity::class)
class Splash : Hilt_Splash() {

	companion object {
		const val activityClassNameExtraKey = "activity"
	}

	@Inject
	lateinit var interstitialLoader: YaInterstitialLoader

	private val binding by lazy { ActivitySplashBinding.inflate(layoutInflater) }

	/**
	 * Read in onCreate and passed on as the "firstOpen" extra.
	 */
	private var isFirst: Boolean = false

	internal fun closeSplash(clazz: Class<*>) {
		val intentBuilder = Intent(this, clazz)
		intentBuilder.putExtra("firstOpen", isFirst)
		// Added after "firstOpen", so a "firstOpen" already in the launching intent replaces the
		// value just set.
		intentBuilder.putExtras(intent)
		intentBuilder.action = intent.action
		intentBuilder.data = intent.data
		startActivity(intentBuilder)
		finish()
	}

	override fun finish() {
		super.finish()
		overridePendingTransition(R.anim.splash_show, R.anim.splash_hide)
	}

	/**
	 * Empty body keeps back from closing the splash.
	 */
	override fun onBackPressed() {}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(binding.root)

		isFirst = SharedPref.isFirstOpen
		binding.title.isVisible = isFirst
		// setDuration takes milliseconds, so this fade runs for 3 ms.
		binding.root.animate().alpha(1f).setDuration(3L)
			.setInterpolator(AccelerateDecelerateInterpolator()).start()
		// With a count of 2 and a threshold of 3 no ad loads; at a count of 3 it does.
		val isShouldInterShow = SharedPref.openAppWithoutInterCount >= app.fireConfig.getOpenWithoutInter()
		if (isShouldInterShow) interstitialLoader.load()

		app.appStartedLD.observe(this, observer {
			if (it) {
				// The target activity class name is passed in the launching intent
				intent?.getStringExtra(activityClassNameExtraKey)?.let { data ->
					orientationLock()
					// Throws if the extra does not name a loadable class.
					val targetActivityClazz = Class.forName(data)
					if (isShouldInterShow) {
						SharedPref.openAppWithoutInterCount = 0
						interstitialLoader.show(lifecycle) { closeSplash(targetActivityClazz) }
					} else {
						SharedPref.openAppWithoutInterCount = SharedPref.openAppWithoutInterCount + 1
						closeSplash(targetActivityClazz)
					}
				} ?: finish()
			}
		})

		// Runs after the threshold is read above, so this fetch does not affect the current
		// launch's ad decision.
		app.fireConfig.fetchConfig()
		viewModels<SplashViewModel>().value.init()
	}
}
