/*
 * Marks a type as holding a mutable String id, idToFormula.
 */
package ru.syvotra.developer.abdulaev.tables

interface FormulaId {
    var idToFormula: String
}
