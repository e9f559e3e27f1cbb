package holder;

/**
 * Abstract Holder whose only constructor passes the value straight to Holder.
 */
public abstract class ValueHolder extends Holder {
    public ValueHolder(Object value) {
        super(value);
    }
}
