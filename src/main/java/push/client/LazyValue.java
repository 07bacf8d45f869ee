/*
 * Creates the value on the first get and returns that instance afterwards, under the object's
 * lock; a null result is created again on the next call.
 */
package push.client;

public abstract class LazyValue<T> {
    private T value;

    protected abstract T create();

    public final T get() {
        synchronized (this) {
            if (value == null) {
                value = create();
            }
            return value;
        }
    }
}
