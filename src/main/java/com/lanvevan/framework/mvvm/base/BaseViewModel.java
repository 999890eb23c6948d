package com.lanvevan.framework.mvvm.base;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lanvevan.framework.mvvm.binding.rx.RxObservableField;

/**
 * @describe ViewModel基类. Added to its view's lifecycle, it gets onCreate/onResume/onDestroy; UI
 * requests (open a container page, finish the activity, show or hide a dialog) go out through
 * uiChange, which the BaseFragment holding this view model carries out.
 */
public class BaseViewModel extends AndroidViewModel implements LifecycleEventObserver {
    /** Intent extra naming the fragment that startContainerActivity opens. */
    public static final String CONTAINER_FRAGMENT = "container_fragment";

    private final UIChangeObservable uiChange = new UIChangeObservable();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /** Non-generic, so Kotlin subclasses can read it as `application`. */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Application getApplication() {
        return super.getApplication();
    }

    public UIChangeObservable getUiChange() {
        return uiChange;
    }

    /** Opens the fragment with this canonical class name in the container of the current page. */
    public void startContainerActivity(String canonicalName) {
        post(uiChange.startActivity, new ActivityDataWrapper(new Intent().putExtra(CONTAINER_FRAGMENT, canonicalName), null, null));
    }

    public void finish() {
        post(uiChange.finishActivity, new FinishActivityDataWrapper(null, null, false));
    }

    /** Asks the view to show or hide the dialog the wrapper names. */
    public void controlDialog(DialogDataWrapper data) {
        post(uiChange.dialog, data);
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                onCreate();
                break;
            case ON_RESUME:
                onResume();
                break;
            case ON_DESTROY:
                onDestroy();
                break;
            default:
                break;
        }
    }

    /** An equal value is re-announced, so repeating a request still reaches the view. */
    private static <T> void post(RxObservableField<T> field, T value) {
        if (value.equals(field.get())) {
            field.notifyChange();
        } else {
            field.set(value);
        }
    }

    /** UI 狀態: each field's rx stream emits the requests of its kind. */
    public static final class UIChangeObservable {
        public final RxObservableField<ActivityDataWrapper> startActivity = new RxObservableField<>();
        public final RxObservableField<FinishActivityDataWrapper> finishActivity = new RxObservableField<>();
        public final RxObservableField<DialogDataWrapper> dialog = new RxObservableField<>();
    }
}
