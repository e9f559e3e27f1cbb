/*
 * Declares an untyped two-callback listener that receives Object values through onNext and then
 * onComplete.
 */
package reactive;

public interface ResultListener {
    void onNext(Object o);
    void onComplete();
}
