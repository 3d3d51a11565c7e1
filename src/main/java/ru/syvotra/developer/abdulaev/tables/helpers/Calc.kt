/*
 * Evaluates a user-typed arithmetic expression in two passes. tokenize turns the string into
 * tokens framed by StartOfExpression and EndOfExpression markers. It skips blanks and '$', reads
 * ',' as a decimal point, and accepts the Unicode minus, times and divide signs. Parser then walks
 * the list by recursive descent with one shared position index, taking operator precedence from
 * the ordinal order of DelimiterType. evaluate returns null whenever either pass throws a
 * CalcException.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

object Calc {

    /**
     * Lookup happens after tokenize lowercases the name, so "SQRT(16)" also gives 4.
     */
    private val functions: Map<String, (Double) -> Double> = mapOf("sqrt" to ::sqrt, "abs" to ::abs)

    // Postfix percent: 15% = 0.15
    private val percent = Function { it / 100 }

    // Value of an arithmetic expression (+ - * / ^ % and brackets), null if it can't be evaluated
    fun evaluate(expression: String): Double? = try {
        // A new Parser is built on each call, so the position never carries over between
        // evaluations.
        Parser(tokenize(expression)).parse()
    } catch (e: CalcException) {
        null
    }

    private fun tokenize(expression: String): List<Token> {
        // This leading marker is why Parser starts at position 1.
        val tokens = mutableListOf<Token>(StartOfExpression)
        var i = 0
        while (i < expression.length) {
            val c = expression[i]
            when {
                // '$' is dropped like whitespace, so "$12" evaluates to 12.
                c.isWhitespace() || c == '$' -> i++
                c.isDigit() || c == '.' || c == ',' -> {
                    val start = i
                    while (i < expression.length && (expression[i].isDigit() || expression[i] == '.' || expression[i] == ',')) i++
                    val number = expression.substring(start, i).replace(',', '.').toDoubleOrNull()
                    tokens.add(Number(number ?: throw NotANumberException))
                }
                c.isLetter() -> {
                    val start = i
                    // Letters are read greedily, so "sqrtabs" is one unknown name, not two
                    // functions.
                    while (i < expression.length && expression[i].isLetter()) i++
                    val name = expression.substring(start, i)
                    tokens.add(Function(functions[name.lowercase()] ?: throw UnknownFunctionException(name)))
                }
                else -> {
                    // Each operator token carries its own action. '%' reuses the single percent
                    // instance, which the parser recognises by identity.
                    tokens.add(
                        when (c) {
                            '+' -> Delimiter(DelimiterType.ADDSUB) { a, b -> a + b }
                            '-', '\u2212' -> Delimiter(DelimiterType.ADDSUB) { a, b -> a - b }
                            '*', '\u00d7' -> Delimiter(DelimiterType.MULDIV) { a, b -> a * b }
                            '/', '\u00f7' -> Delimiter(DelimiterType.MULDIV) { a, b ->
                                if (b == 0.0) throw DivisionByZeroException else a / b
                            }
                            '^' -> Delimiter(DelimiterType.POW) { a, b -> a.pow(b) }
                            '%' -> percent
                            '(' -> Brace(BraceType.OPENING)
                            ')' -> Brace(BraceType.CLOSING)
                            else -> throw UnknownTokenException
                        }
                    )
                    // Single-character tokens advance by one here; numbers and names advance
                    // inside their own loops.
                    i++
                }
            }
        }
        // The end marker lets the parser read tokens[pos] after the last real token without a
        // bounds check.
        tokens.add(EndOfExpression)
        return tokens
    }

    // Recursive descent: ADDSUB < MULDIV < POW < unary sign < postfix % < number, function, brackets
    private class Parser(private val tokens: List<Token>) {
        /**
         * Index 0 is StartOfExpression, so parsing begins at the first real token.
         */
        private var pos = 1

        fun parse(): Double {
            val result = binary(DelimiterType.ADDSUB)
            // After the top-level expression, only the end marker may remain. In "2)", the stray
            // ')' reports a missing bracket, and in "2 3" the second number is an unknown token.
            when (tokens[pos]) {
                is EndOfExpression -> {}
                is Brace -> throw MissingBracketException
                else -> throw UnknownTokenException
            }
            // A result that is not finite is rejected; e.g. "(-8)^0.5" gives NaN from pow and so
            // throws.
            if (result.isNaN() || result.isInfinite()) throw NotANumberException
            return result
        }

        private fun binary(type: DelimiterType): Double {
            // Power is right-associative because the right operand recurses into binary(POW):
            // "2^3^2" is 2^9 = 512. The base comes from unary, so the sign binds tighter: "-2^2"
            // gives 4.
            if (type == DelimiterType.POW) {
                val base = unary()
                val token = tokens[pos]
                if (token !is Delimiter || token.type != DelimiterType.POW) return base
                pos++
                return token.action(base, binary(DelimiterType.POW))
            }
            // Picks the next tighter level by ordinal, which relies on DelimiterType declaring
            // ADDSUB, MULDIV, POW in that order.
            val next = DelimiterType.values()[type.ordinal + 1]
            var left = binary(next)
            // Loops to the left, so "8-3-2" is (8-3)-2 = 3.
            while (true) {
                val token = tokens[pos]
                if (token !is Delimiter || token.type != type) return left
                pos++
                left = token.action(left, binary(next))
            }
        }

        private fun unary(): Double {
            val token = tokens[pos]
            // A leading sign applies the ADDSUB action to 0, so "-5" is 0-5, and signs may repeat:
            // "--5" is 5.
            if (token is Delimiter && token.type == DelimiterType.ADDSUB) {
                pos++
                return token.action(0.0, unary())
            }
            var value = primary()
            // Postfix percent repeats and binds before binary operators: "50%%" is 0.005, and
            // "5+10%" is 5 + 0.1 = 5.1.
            while (tokens[pos] === percent) {
                pos++
                value = percent.action(value)
            }
            return value
        }

        /**
         * Consumes one token. The percent instance is itself a Function, so it is rejected where
         * an operand is expected, e.g. "%5". An empty input or a trailing operator such as "2+"
         * reaches the end marker here.
         */
        private fun primary(): Double = when (val token = tokens[pos++]) {
            is Number -> token.number
            is Function -> if (token === percent) throw UnknownTokenException else token.action(inBraces())
            is Brace -> if (token.type == BraceType.OPENING) closing(binary(DelimiterType.ADDSUB)) else throw MissingBracketException
            is EndOfExpression -> throw EndOfExpressionException
            else -> throw UnknownTokenException
        }

        /**
         * A function name must be followed directly by '(': "sqrt(16)+1" gives 5, but "sqrt 16"
         * throws MissingBracketException.
         */
        private fun inBraces(): Double {
            val token = tokens[pos++]
            if (token !is Brace || token.type != BraceType.OPENING) throw MissingBracketException
            return closing(binary(DelimiterType.ADDSUB))
        }

        /**
         * Consumes the ')' that must close a bracketed expression; "(2+3" meets the end marker
         * here and throws MissingBracketException.
         */
        private fun closing(value: Double): Double {
            val token = tokens[pos++]
            if (token !is Brace || token.type != BraceType.CLOSING) throw MissingBracketException
            return value
        }
    }
}
