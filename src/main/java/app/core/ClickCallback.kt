/*
 * Callback base with one method for a result of type T and one for a failure.
 */
package app.core

abstract class ClickCallback<T> {

    abstract fun onSuccess(result: T)

    abstract fun onError(error: Throwable)
}
