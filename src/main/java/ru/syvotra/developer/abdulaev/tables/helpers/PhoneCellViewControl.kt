/*
 * Phone cells use TextCellViewControl behaviour unchanged, with nothing overridden.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import ru.syvotra.developer.abdulaev.tables.ProvideValueProperty

class PhoneCellViewControl(provideValueProperty: ProvideValueProperty) : TextCellViewControl(provideValueProperty)
