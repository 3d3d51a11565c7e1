/*
 * Premium record that counts as active only while periodUntil is later than the current epoch
 * millisecond.
 */
package ru.syvotra.developer.abdulaev.tables.model

class Premium {
    var dateActivate: Long = 0
    var periodUntil: Long = 0
    var mail: String = ""
    fun isActive(): Boolean
        = this.periodUntil > System.currentTimeMillis()
}
