/*
 * Runs one computation per start call on the RxJava io scheduler and hands its value or error to
 * resultCallback on the Android main thread. All runs share one CompositeDisposable, so dispose
 * cancels every pending run and drops the callback.
 */
package app.quiz

import app.core.ClickCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class BackgroundWorker<T : Any> {
    private var disposables: CompositeDisposable? = CompositeDisposable()
    /**
     * Read when a run finishes, not when it starts, so a callback set after start still receives
     * that run's result.
     */
    var resultCallback: ClickCallback<T>? = null

    fun dispose() {
        disposables?.clear()
        disposables?.dispose()
        disposables = null
        resultCallback = null
    }

    fun start(doWork: () -> T) {
        // Each start adds to the held container (a new one after dispose), so dispose cancels every run.
        (disposables ?: CompositeDisposable()).also { cds ->
            cds.add(
                Single.fromCallable { doWork() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { result ->
                        resultCallback?.onSuccess(result)
                    },
                    {
                        resultCallback?.onError(it)
                    })
            )
            disposables = cds
        }
    }
}
