/*
 * Runs a stored block and, if it throws an Exception, logs it and returns the catch block's
 * result; both blocks default to returning null.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

class TryCatch<T> {

    private var tryBlock: () -> T? = { null }
    private var catchBlock: (Exception) -> T? = { null }

    fun tryBlock(block: () -> T?): TryCatch<T> {
        tryBlock = block
        return this
    }

    fun catchBlock(block: (Exception) -> T?): TryCatch<T> {
        catchBlock = block
        return this
    }

    operator fun invoke(): T? =
        try {
            tryBlock.invoke()
        } catch (e: Exception) {
            logD("___tryCatchResult ex: ${e.fillInStackTrace()}")
            catchBlock.invoke(e)
        }

    companion object {
        /**
         * Runs block for its side effects only and swallows any Exception after it is logged.
         */
        fun justTry(block:()->Unit){
            TryCatch<Unit>().tryBlock(block).invoke()
        }
    }

}
