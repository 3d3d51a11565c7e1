/*
 * Lets the user pick a phone-book contact and returns one of its phone numbers as a String. launch
 * asks for contacts permission and starts ACTION_PICK on Contacts. The launcher hands the returned
 * contact Uri to getContactInfo, which reads the contact's _ID and HAS_PHONE_NUMBER, then queries
 * the phone table by that id. On RESULT_OK callback gets an empty String when there is no Uri, no
 * row or no number.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.result_callers

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.database.Cursor
import android.provider.ContactsContract
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import ru.syvotra.developer.abdulaev.tables.activity.BasicActivity
import ru.syvotra.developer.abdulaev.tables.helpers.Permission

/** Класс для получения телефона контакта телефонной книги */
class ContactPickHelper(private val activity: AppCompatActivity) : ResultCaller {

    /**
     * Receives the number; the default does nothing.
     */
    override var callback: (Any?) -> Unit = { }

    /** По полученному URI из входящих данных формируется запрос и возвращается телефон из
     * единственной строки полученного курсора */
    override val resultLauncher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val number = getContactInfo(result.data)
            callback(number)
        }
    }

    /**
     * Returns "" when the Intent or its Uri is null; otherwise two queries run in order: contact
     * row first, then its phones.
     */
    private fun getContactInfo(data: Intent?): String =
        data?.data?.let {
            val cursor: Cursor = activity.contentResolver.query(it, null, null, null, null)!!
            var number = ""
            // An empty contact cursor leaves number as "".
            if (cursor.moveToFirst()) {
                val contactsId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                val hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                // HAS_PHONE_NUMBER holds "1" or "0", so only "1" triggers the phone query.
                if (hasPhoneNumber.toInt() == 1) {
                    // The ? is bound to contactsId, limiting rows to this contact's phones.
                    val contactsCursor: Cursor = activity.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(contactsId), null
                    )!!
                    // Each row overwrites number, so with a mobile then a work phone, the last row
                    // returned is kept.
                    while (contactsCursor.moveToNext()) {
                        number = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    }
                    contactsCursor.close()
                }
                cursor.close()
            }
            number
        } ?: ""

    override fun launch() {
        // The cast throws unless the activity given to the constructor is a BasicActivity.
        Permission.requestAccess(activity as BasicActivity, Permission.CONTACTS) {
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            resultLauncher.launch(intent)
        }
    }
}
