/*
 * Shows the list of card samples in a recycler, backed by AdapterSample and the activity-scoped
 * CreateCardViewModel. onCreate inflates the layout, sets up the toolbar and gets the view model,
 * then runs init, which loads samples through queueExecutor and builds the adapter. After that it
 * registers an "add_sample" receiver that reloads the list, attaches a banner and shows first-run
 * hints. Results from the edit launcher either insert or delete a single new sample or reload
 * everything, depending on isNewSample, which is saved across recreation.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.adapters.AdapterSample
import ru.syvotra.developer.abdulaev.tables.ads.BannerViewHolder
import ru.syvotra.developer.abdulaev.tables.ads.YaBannerLoader
import ru.syvotra.developer.abdulaev.tables.databinding.CreateCardActivityBinding
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.SimpleTargetHint
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.services.local_broadcast.Receiver
import ru.syvotra.developer.abdulaev.tables.viewmodels.CreateCardViewModel
import splitties.resources.color

class CreateCardActivity : BasicActivity() {

    lateinit var viewModel: CreateCardViewModel
    internal lateinit var binding: CreateCardActivityBinding
    internal var isNewSample = false

    lateinit var adapter: AdapterSample

    /**
     * The whole hint chain is gated by one preference flag, so it appears at most once per
     * install. Dismissing the first hint on addNewSample chains a second hint on the drag handle
     * of the first recycler row.
     */
    private fun firstOpenTargetHints(): Unit = with(binding) {
        if (!SharedPref.TargetHints.createCardTargetShown) {
            SimpleTargetHint().doOnDismiss {
                try {
                    // Row 0 may not be laid out yet, giving null, and then the second hint is
                    // skipped. The cast throws if that holder is not a SampleCardHolder; that
                    // error is caught below and only logged.
                    val viewHolder = binding.recycler.findViewHolderForAdapterPosition(0)
                    if (viewHolder != null) {
                        val sampleCardItemBinding = (viewHolder as AdapterSample.SampleCardHolder).itemBinding
                        SimpleTargetHint().doOnDismiss(
                            CreateCardActivityFirstOpenTargetHintsClosure1x1x1x1(
                                this@CreateCardActivity,
                                sampleCardItemBinding
                            )
                        ).setRadius(30).show(
                            this@CreateCardActivity,
                            sampleCardItemBinding.dragSample,
                            "Потяните для ручной сортировки",
                            null
                        )
                    }
                } catch (ex: Exception) {
                    logD("___tryCatch ex: ${ex.fillInStackTrace()}")
                }
            }
                .show(this@CreateCardActivity, addNewSample, "Создавайте свои шаблоны", "Нажмите на эту кнопку если хотите создать новый шаблон")
            // The flag is written as soon as the first hint is shown, not on dismissal, so a later
            // open skips the chain even if it was never finished.
            SharedPref.TargetHints.createCardTargetShown = true
        }
    }

    /**
     * Samples are fetched only when the list is empty, so a view model that survived rotation
     * keeps its list. The adapter is assigned inside the queued task, so it is unset until that
     * task runs.
     */
    private fun init() {  //первая инициализация (с основного потока)
        queueExecutor.call {
            with(viewModel) {
                if (sampleList.isEmpty()) updateSamples()
            }

            adapter = AdapterSample(viewModel)

            main(CreateCardActivityInitClosure1x1(this@CreateCardActivity))
        }
    }

    /**
     * Unlike init, this always refetches the samples.
     */
    private fun reload() {  //при создании нового шаблона или редактировании
        queueExecutor.call {
            viewModel.updateSamples()
            main(CreateCardActivityReloadClosure1x1(this@CreateCardActivity))
        }
    }

    val editSampleRegister = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // A missing extra becomes an empty string, so nothing happens except the flag reset below.
        val cardID = it.data?.getStringExtra("card_id") ?: ""
        if (cardID.isNotEmpty()) {
            // For a new sample, a cancelled result deletes it. An OK result fetches it from repo,
            // swaps it into the list by matching refId, inserts it at position 0 and scrolls to
            // the top.
            if (isNewSample) queueExecutor.call { _ ->
                if (it.resultCode != Activity.RESULT_OK) {
                    viewModel.deleteSample(cardID)
                } else repo.getSample(cardID)?.let {
                    viewModel.sampleList.replaceAll { sample -> if (sample.refId == cardID) it else sample }
                    main {
                        adapter.insertItem(0, it)
                        binding.recycler.scrollToPosition(0)
                    }
                }
            } else {
                reload()
            }
        }
        // The flag is reset on every result, so it must be true again before the next new-sample
        // launch returns.
        isNewSample = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the flag so a result arriving after recreation still takes the new-sample path.
        savedInstanceState?.let {
            isNewSample = it.getBoolean("new_sample")
        }
        binding = CreateCardActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding) {
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setHomeButtonEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
            toolbar.setTitleTextColor(color(R.color.colorOnPrimary))
            viewModel = viewModels<CreateCardViewModel>().value

            init()
            // Any "add_sample" broadcast triggers a full reload of the list.
            abm.register(listOf("add_sample"), Receiver {
                reload()
            })
            YaBannerLoader.create(
                this@CreateCardActivity,
                this@CreateCardActivity.lifecycle,
                BannerViewHolder.from(bannerAds),
                R.string.bannerID_createTable,
                156
            )
            firstOpenTargetHints()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button acts as back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved here so that onCreate can restore it.
        outState.putBoolean("new_sample", isNewSample)
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val createCardID = "createCardID"
        const val createCardName = "createCardName"
    }

}
