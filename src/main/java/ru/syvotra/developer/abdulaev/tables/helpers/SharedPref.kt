/*
 * Keeps app preferences in two SharedPreferences files, fetched through appCtx on each access.
 * "app_pref" holds device state written through bool, int and the direct accessors. "setting"
 * holds user settings written through setting and boolSetting: values are stored as strings,
 * parsed on read, and replaced by a default when absent or unparsable. Each settings write also
 * queues a WorkerSync run keyed by that setting's key. The nested objects only group properties;
 * all of them share these two files.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Environment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerSync
import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerSyncSetting
import splitties.init.appCtx

/** App preferences: device state in "app_pref", user settings (exported to backups and the cloud) in "setting". */
object SharedPref {

    /**
     * A getter, not a stored field, so the preferences object is fetched on each use; appCtx must
     * be initialised first.
     */
    private val appPrefs: SharedPreferences get() = appCtx.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
    private val settingPrefs: SharedPreferences get() = appCtx.getSharedPreferences("setting", Context.MODE_PRIVATE)

    // Settings are kept as strings, so that they can be exported and imported as they are
    private fun <T> setting(key: String, default: () -> T, parse: (String) -> T?, format: (T) -> String = { it.toString() }) =
        object : ReadWriteProperty<Any, T> {
            // A missing key and a value that parse rejects both give default(); e.g. history_size
            // stored as "abc" reads as 20. default is a lambda, so localHintListName reads its
            // string resource only when needed.
            override fun getValue(thisRef: Any, property: KProperty<*>): T =
                settingPrefs.getString(key, null)?.let(parse) ?: default()

            // apply() writes asynchronously. Sync work is queued on every assignment, even when
            // the value is unchanged, with the key passed as runWork's first argument and under
            // WorkerSyncSetting.prefKey.
            override fun setValue(thisRef: Any, property: KProperty<*>, value: T) =
                settingPrefs.edit().putString(key, format(value)).apply().also { WorkerSync.runWork(key, WorkerSyncSetting::class.java, WorkerSyncSetting.prefKey to key) }
        }

    /**
     * toBooleanStrictOrNull accepts only exactly "true" or "false"; "True" or "1" fall back to the
     * default.
     */
    private fun boolSetting(key: String, default: Boolean) = setting(key, { default }, { it.toBooleanStrictOrNull() })

    /**
     * Typed device-state values in app_pref; they queue no sync work and are left out of
     * exportPrefs.
     */
    private fun bool(key: String, default: Boolean) = object : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = appPrefs.getBoolean(key, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) =
            appPrefs.edit().putBoolean(key, value).apply()
    }

    private fun int(key: String, default: Int) = object : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = appPrefs.getInt(key, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) =
            appPrefs.edit().putInt(key, value).apply()
    }

    /**
     * False until the flag is first written.
     */
    fun isPremium(): Boolean = appPrefs.getBoolean("premium", false)

    /** Written only by the billing check (SubscribeBilling). */
    fun setPremium(premium: Boolean) = appPrefs.edit().putBoolean("premium", premium).apply()

    fun getPromo(): String = appPrefs.getString("promo", "") ?: ""

    fun setPromo(code: String) = appPrefs.edit().putString("promo", code).apply()

    var isFirstOpen by bool("first_open", true)
    var isFirstOpenAfterFix by bool("first_open_after_fix", true)
    var isFirstUserConnected by bool("first_user_connected", true)
    var openAppWithoutInterCount by int("open_app_without_inter_count", 0)
    var adsSorryIsShow by bool("ads_sorry_is_show", false)

    /**
     * Stored as text such as "20"; non-integer text reads back as 20.
     */
    var historySize: Int by setting("history_size", { 20 }, { it.toIntOrNull() })
    var localHintListName: String by setting("local_hint_list_name", { appCtx.getString(R.string.list) }, { it })
    var openWarningDialogOfCellFormulaOverwriting by boolSetting("open_warning_dialog_of_cell_formula_overwriting", true)

    /**
     * Every value passes through toString, so the map holds strings even for entries stored with
     * another type. The result is a new HashMap, detached from the preferences.
     */
    fun exportPrefs(): HashMap<String, String> =
        HashMap(settingPrefs.all.mapValues { it.value.toString() })

    /**
     * Merges into the file: keys missing from the map keep their values. It bypasses the property
     * setters, so no sync work is queued.
     */
    fun importPrefs(prefs: HashMap<String, String>) =
        settingPrefs.edit().apply { prefs.forEach { (key, value) -> putString(key, value) } }.apply()

    /**
     * Kept in app_pref, so these flags are neither exported nor synced.
     */
    object TargetHints {
        var mainTargetShown by bool("main_target_shown", false)
        var createCardTargetShown by bool("create_card_target_shown", false)
    }

    object Setting {

        object Behavior {
            var scrollToEnd by boolSetting("scroll_to_end", false)
            var scrollToLastChanged by boolSetting("scroll_to_last_changed", true)
            var callFromApp by boolSetting("call_from_app", true)
            var editOnClick by boolSetting("edit_on_click", true)
            /**
             * Stored as comma-joined enum names such as "DATE,PHONE". Unknown names are dropped on
             * read, and a blank stored value gives an empty list rather than the default.
             */
            var editOnClickTypes: List<ColumnType> by setting("edit_on_click_types",
                { listOf(ColumnType.DATE, ColumnType.PHONE, ColumnType.SWITCH, ColumnType.IMAGE) },
                { value -> value.split(",").filter { it.isNotBlank() }.mapNotNull { name -> ColumnType.values().find { it.name == name } } },
                { it.joinToString(",") { type -> type.name } })
        }

        object Paint {
            var showHintLayout by boolSetting("show_hint_layout", true)
            var useFbButton by boolSetting("use_fb_button", true)
            var scrollButton by boolSetting("scroll_button", true)
        }

        object BackupPref {
            var autoSave by boolSetting("auto_save", false)
            /**
             * A stored name that matches no entry falls back to week.
             */
            var periodicity: Periodicity by setting("periodicity", { Periodicity.week },
                { value -> Periodicity.values().find { it.name == value } })
            /**
             * In app_pref, so the last save time stays on the device and is not exported with the
             * settings.
             */
            var lastSavingTime: Long
                get() = appPrefs.getLong("last_saving_time", 0L)
                set(value) = appPrefs.edit().putLong("last_saving_time", value).apply()

            /**
             * With periodicity week, this is lastSavingTime + 604,800,000; before any save it
             * equals just the period length.
             */
            val nextSaveDate: Long get() = lastSavingTime + periodicity.millis

            /** Below Android 11 a folder path, else the relative path MediaStore takes. */
            val backupPath: String get() = storagePath("${backupFolder}backups/")
            val exportPath: String get() = storagePath("${backupFolder}export/")

            /**
             * From API 30 (R) the relative path is returned as it is; below that it is prefixed
             * with the external storage directory path.
             */
            private fun storagePath(relative: String): String =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) relative
                else "${Environment.getExternalStorageDirectory().path}/$relative"

            /**
             * Fixed lengths in milliseconds, with a month counted as 30 days. The L suffix keeps
             * 30 * 86,400,000 = 2,592,000,000 from overflowing Int.
             */
            enum class Periodicity(val textRes: Int, val millis: Long) {
                day(R.string.every_day, 86_400_000L),
                week(R.string.every_week, 7 * 86_400_000L),
                month(R.string.every_month, 30 * 86_400_000L)
            }
        }
    }
}
