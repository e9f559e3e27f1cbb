/*
 * Declares a single-method source that is given a SingleListener to notify, so a lambda can
 * implement it.
 */
package reactive;

public interface SingleCallback {
  void subscribe(SingleListener observer);
}
