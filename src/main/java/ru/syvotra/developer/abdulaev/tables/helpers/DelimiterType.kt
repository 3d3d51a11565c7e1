/*
 * Three Delimiter kinds; their ordinals follow the declared order ADDSUB, MULDIV, POW.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

enum class DelimiterType {
  ADDSUB,
  MULDIV,
  POW,
  ;
}
