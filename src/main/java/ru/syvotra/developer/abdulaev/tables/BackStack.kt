/*
 * Single-method contract through which a back press is offered, returning a Boolean.
 */
package ru.syvotra.developer.abdulaev.tables

interface BackStack {
    fun backPressed(): Boolean
}
