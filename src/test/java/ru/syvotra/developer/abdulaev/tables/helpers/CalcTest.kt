/*
 * Checks Calc.evaluate, which returns a Double for a typed expression and null instead of throwing
 * when the input is malformed or undefined. The valid cases cover operator precedence, brackets,
 * unary minus, power, a trailing percent and a comma used as the decimal point.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CalcTest {
    @Test
    fun precedenceBracketsAndPercent() {
        assertEquals(25.0, Calc.evaluate("12.5*2")!!, 1e-9)
        assertEquals(14.0, Calc.evaluate("2+3*4")!!, 1e-9)
        assertEquals(20.0, Calc.evaluate("(2+3)*4")!!, 1e-9)
        assertEquals(-1.0, Calc.evaluate("-3+2")!!, 1e-9)
        assertEquals(8.0, Calc.evaluate("2^3")!!, 1e-9)
        // A trailing percent divides by 100, so 50% evaluates to 0.5.
        assertEquals(0.5, Calc.evaluate("50%")!!, 1e-9)
        assertEquals(2.5, Calc.evaluate("2,5")!!, 1e-9)
    }

    @Test
    fun errorsGiveNoValue() {
        assertNull(Calc.evaluate("1/0"))        // division by zero
        assertNull(Calc.evaluate("(1+2"))       // missing bracket
        assertNull(Calc.evaluate("1+2)"))
        assertNull(Calc.evaluate("foo(2)"))     // unknown function
        assertNull(Calc.evaluate("2#3"))        // unknown token
        assertNull(Calc.evaluate("1..2"))       // not a number
        assertNull(Calc.evaluate("2+"))
    }
}
