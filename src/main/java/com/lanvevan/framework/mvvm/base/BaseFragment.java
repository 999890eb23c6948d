package com.lanvevan.framework.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * @describe Fragment基类. Inflates the data-binding layout, gets the view model (the second type
 * argument) from this fragment's ViewModelStore, binds it under initVariableId(), ties it to this
 * fragment's lifecycle and carries out its uiChange requests.
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    protected V binding;
    protected VM viewModel;

    private final CompositeDisposable uiDisposables = new CompositeDisposable();

    /** @return the layout resource id */
    public abstract int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** @return the data-binding variable id of the view model */
    public abstract int initVariableId();

    /** Override to supply the view model; null makes one of the declared type. */
    public VM initViewModel() {
        return null;
    }

    /** Subscribe to the view model's streams here; runs at the end of onViewCreated. */
    public void initViewObservable() {
    }

    /** A show/hide request for a dialog from the view model. */
    public void dialogEvent(DialogDataWrapper data) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = initViewModel();
        if (viewModel == null) {
            @SuppressWarnings("unchecked")
            Class<VM> modelClass = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
            viewModel = new ViewModelProvider(this).get(modelClass);
        }
        binding.setVariable(initVariableId(), viewModel);
        getLifecycle().addObserver(viewModel);
        registerUIChange();
        initViewObservable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uiDisposables.clear();
        if (binding != null) {
            binding.unbind();
        }
    }

    private void registerUIChange() {
        BaseViewModel.UIChangeObservable ui = viewModel.getUiChange();
        uiDisposables.add(ui.startActivity.getRx().observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            // The page's own container shows the requested fragment in place of this one.
            String name = data.getIntent().getStringExtra(BaseViewModel.CONTAINER_FRAGMENT);
            FragmentManager fm = getParentFragmentManager();
            Fragment fragment = fm.getFragmentFactory().instantiate(requireContext().getClassLoader(), name);
            fm.beginTransaction().replace(getId(), fragment, fragment.getClass().getSimpleName()).commit();
        }));
        uiDisposables.add(ui.finishActivity.getRx().observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            FragmentActivity activity = requireActivity();
            if (data.getResultCode() != null) {
                activity.setResult(data.getResultCode(), data.getIntent());
            }
            if (data.isAfterTransition()) {
                activity.finishAfterTransition();
            } else {
                activity.finish();
            }
        }));
        uiDisposables.add(ui.dialog.getRx().observeOn(AndroidSchedulers.mainThread()).subscribe(this::dialogEvent));
    }
}
