// Stand-in for Firebase Storage's StorageException.
package com.google.firebase.storage

class StorageException internal constructor(val errorCode: Int, cause: Throwable? = null) :
    Exception("Storage error $errorCode", cause) {
    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
    }
}
