/* Stand-in for the androidx.databinding runtime: a small working replacement of the members this app and its libraries call; not the library. */
package androidx.databinding;

import java.io.Serializable;

/** A value that tells its callbacks when set to a different object. */
public class ObservableField<T> extends BaseObservable implements Serializable {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
