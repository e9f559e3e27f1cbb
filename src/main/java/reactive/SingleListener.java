/*
 * Declares a listener for one result, with an RxJava Disposable, an error and an untyped value.
 */
package reactive;

import io.reactivex.rxjava3.disposables.Disposable;

public interface SingleListener {
    void onSubscribe(Disposable disposable);
    void onError(Throwable error);
    void onSuccess(Object value);
}
