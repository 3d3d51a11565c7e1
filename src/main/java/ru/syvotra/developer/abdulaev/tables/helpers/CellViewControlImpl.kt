/*
 * Abstract base for CellViewControl implementations, holding a replaceable ProvideValueProperty
 * for subclasses.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import ru.syvotra.developer.abdulaev.tables.CellViewControl
import ru.syvotra.developer.abdulaev.tables.ProvideValueProperty

abstract class CellViewControlImpl(
      var provideValueProperty: ProvideValueProperty
) : CellViewControl {

}
