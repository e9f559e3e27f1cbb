/*
 * Turns LiveData into a one-shot event channel. setValue raises a shared pending flag before
 * dispatch, and each observer passed to observe is wrapped so it runs only if it can clear that
 * flag. fire sends Unit through the same path, so an event without data still reaches observers.
 */
package app.di3

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData that delivers each value once: an observer that attaches later does not get a value
 * that has already been handled.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Sends an event that carries no value. It is sent as Unit, not null: a Kotlin observer of a
     * SingleLiveEvent<Unit> takes a non-null argument.
     */
    @Suppress("UNCHECKED_CAST")
    @MainThread
    fun fire() {
        setValue(Unit as T)
    }
}
