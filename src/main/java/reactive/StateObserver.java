/*
 * Declares an untyped stream observer with four callbacks that takes an RxJava Disposable when
 * subscribed.
 */
package reactive;

import io.reactivex.rxjava3.disposables.Disposable;

public interface StateObserver {
    void onSubscribe(Disposable disposable);
    void onNext(Object value);
    void onComplete();
    void onError(Throwable error);
}
