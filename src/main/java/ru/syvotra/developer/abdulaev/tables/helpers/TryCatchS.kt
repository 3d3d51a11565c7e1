/*
 * Wraps a suspending block so that any Exception it throws is logged and passed to a fallback
 * block. Both blocks are set through chained setters before invoke, and an unset block returns
 * null.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

class TryCatchS<T> {

    private var tryBlock: suspend () -> T? = { null }
    private var catchBlock: suspend (Exception) -> T? = { null }

    fun tryBlock(block: suspend () -> T?): TryCatchS<T> {
        this.tryBlock = block
        return this
    }

    fun catchBlock(block: suspend (Exception) -> T?): TryCatchS<T> {
        this.catchBlock = block
        return this
    }

    suspend operator fun invoke(): T? {
        return try {
            this.tryBlock.invoke()
        } catch (ex: Exception) {
            this.logD("___tryCatchResult ex: ${ex.fillInStackTrace()}")
            this.catchBlock.invoke(ex)
        }
    }
    companion object {
        /**
         * Runs a Unit block and logs then swallows any Exception, because the catch block keeps
         * its null default.
         */
        suspend fun justTry(block: suspend () -> Unit) = TryCatchS<Unit>().tryBlock(block)()
    }
}
