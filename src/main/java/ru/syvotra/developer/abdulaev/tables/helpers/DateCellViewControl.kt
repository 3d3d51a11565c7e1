/*
 * Subclass of TextCellViewControl that adds nothing and is built from the same
 * ProvideValueProperty.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import ru.syvotra.developer.abdulaev.tables.ProvideValueProperty

class DateCellViewControl(
  provideValueProperty: ProvideValueProperty
) : TextCellViewControl(provideValueProperty) {

}
