/*
 * A Token pairing a DelimiterType with a replaceable binary Double function.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

class Delimiter(
  val type: DelimiterType,
  var action: (Double, Double) -> Double
) : Token() {

}
