/*
 * A settings screen for database backup that shows the backup preferences and writes the user's
 * changes back to them. Toggling auto-save or picking a periodicity stores the new value, rebuilds
 * the schedule label through updateNextSaveTime, then turns the backup alarm on or off to match.
 * Export runs BackupUtil.export behind a progress dialog. Import hands off to the hosting
 * SettingActivity's file picker. Both ask for file access first. The binding is set in
 * onCreateView, so updateNextSaveTime and export depend on the view having been created.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.SettingActivity
import ru.syvotra.developer.abdulaev.tables.databinding.SettingBackupBinding
import ru.syvotra.developer.abdulaev.tables.dialogs.ProgressDialog
import ru.syvotra.developer.abdulaev.tables.helpers.Permission
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.menu.ContextMenuHelper
import ru.syvotra.developer.abdulaev.tables.helpers.runMainOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.model.PrefDate
import ru.syvotra.developer.abdulaev.tables.services.alarm.AutoBackupAlarm
import ru.syvotra.developer.abdulaev.tables.sharing.BackupUtil

class Backup : CommonSettingFragment() {

    private lateinit var binding: SettingBackupBinding

    /**
     * One alarm helper serves the auto-save switch and the periodicity menu, so both enable and
     * disable the same schedule.
     */
    val alarm = AutoBackupAlarm()
    val backupPref = SharedPref.Setting.BackupPref

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for file access as soon as the screen is created, with an empty callback. The
        // export and import buttons ask again before they act.
        Permission.requestAccess(basicActivity, Permission.READ_FILES) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = SettingBackupBinding.inflate(layoutInflater)

        val autoSaveSwitch = binding.autoSaveSwitch.apply { isChecked = backupPref.autoSave }
        binding.autoSave.setOnClickListener {
            // The click lands on the parent row, so the switch is flipped by hand. The flipped
            // state becomes the new auto-save value.
            val check = (!autoSaveSwitch.isChecked).apply() { autoSaveSwitch.isChecked = this }
            backupPref.autoSave = check
            // Both preferences are written before updateNextSaveTime runs, so the label is built
            // from the new values.
            backupPref.lastSavingTime = System.currentTimeMillis()
            updateNextSaveTime()
            if (check) alarm.enableAlarm() else alarm.disableAlarm()
        }
        // Fills the label once when the view is created. Later changes refresh it from the click
        // handlers.
        updateNextSaveTime()

        binding.periodicity.apply {
            setOnClickListener {
                val periodicitys = SharedPref.Setting.BackupPref.Periodicity.values()
                ContextMenuHelper.contextMenu(
                    requireActivity(),
                    this@apply
                ) {
                    // Makes the popup as wide as the row it opens from.
                    menuWidth = this@apply.width
                    for (period in periodicitys) {
                        val icon: Int
                        val check: Int
                        when (period) {
                            SharedPref.Setting.BackupPref.Periodicity.day -> {
                                icon = R.drawable.ic_day
                            }
                            SharedPref.Setting.BackupPref.Periodicity.week -> {
                                icon = R.drawable.ic_period
                            }
                            SharedPref.Setting.BackupPref.Periodicity.month -> {
                                icon = R.drawable.ic_month
                            }
                        }
                        // The current periodicity gets the enabled colour and every other entry
                        // gets the plain icon colour. The same colour is passed for both colour
                        // arguments of add.
                        if (period == backupPref.periodicity) {
                            check = R.color.colorControlEnabled
                        } else check = R.color.colorIconItemMenu
                        add(
                            period.textRes,
                            icon,
                            check,
                            check
                        ) {
                            backupPref.periodicity = period
                            updateNextSaveTime()
                            // Applies the alarm state again after the periodicity changes, but
                            // only while auto-save is on.
                            if (backupPref.autoSave) alarm.enableAlarm()
                            else alarm.disableAlarm()
                            true
                        }
                    }
                }
            }
        }


        // Show the path relative to the storage root
        binding.pathToBackup.text = backupPref.backupPath.substringAfter("0/")

        binding.exportDb.setOnClickListener {
            Permission.requestAccess(basicActivity, Permission.READ_FILES) {
                export()
            }
        }

        binding.importDb.setOnClickListener {
            Permission.requestAccess(basicActivity, Permission.READ_FILES) {
                (requireActivity() as SettingActivity).filePickOpenCaller.launch()
            }
        }

        return binding.root
    }


    /**
     * The export button stays unclickable while the export runs, so repeated taps cannot start a
     * second export. It is made clickable again only after the result toast.
     */
    fun export() = runMainOnLifeCycle {
        binding.exportDb.isClickable = false
        ProgressDialog.show(requireActivity().supportFragmentManager)
        if (BackupUtil.export()) {
            toast("Saving backup successfully")
        } else {
            toast("Error saving backup")
        }
        // Closes the progress dialog only if its reference still holds one.
        ProgressDialog.dialogRef.get()?.dismiss()
        binding.exportDb.isClickable = true
    }


    override fun onResume() {
        // The title is set before super.onResume runs.
        setTitle(R.string.importAndExport)
        super.onResume()
    }

    /**
     * Builds the schedule label from the periodicity name followed by a dot. When auto-save is on,
     * a new line with the next save date is added. With auto-save off the label is only the
     * periodicity name and its dot.
     */
    fun updateNextSaveTime() {
        var s = getString(backupPref.periodicity.textRes) + "."
        if (backupPref.autoSave) {
            val nextSave = backupPref.nextSaveDate
            val date = PrefDate.getDate(1, nextSave, true, false)
            s += "\n" + getString(R.string.next_save_backup_date) + date
        }
        binding.periodicityType.text = s
    }

}
