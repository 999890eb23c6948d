/*
 * Second page of the Pakka face flow. When its view observers are set up, it passes the face image
 * bytes from its arguments to the view model's member search. It also sends the view model's back
 * events, on the main thread, to popBack of the hosting PakkaFaceDetectorActivity. The
 * subscription is cleared when the view is destroyed.
 */
package com.lanvevan.whiztoys.game_menu.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.lanvevan.framework.mvvm.base.BaseFragment
import com.lanvevan.whiztoys.R
import com.lanvevan.whiztoys.databinding.FragmentSearchMemberBinding
import com.lanvevan.whiztoys.game_menu.vm.SearchMemberViewModel
import com.lanvevan.whiztoys.items.NavigationGraphArgument

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Looks up the member of the face image passed by the detector page and shows the result.
 */
class SearchMemberFragment : BaseFragment<FragmentSearchMemberBinding, SearchMemberViewModel>() {

    companion object {
        val TAG = SearchMemberFragment::class.simpleName
    }

    private val disposables = CompositeDisposable()

    override fun initContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) =
        R.layout.fragment_search_member

    override fun initVariableId() = 1

    override fun initViewObservable() {
        super.initViewObservable()
        disposables.add(viewModel.backPage.observeOn(AndroidSchedulers.mainThread()).subscribe {
            (requireActivity() as PakkaFaceDetectorActivity).popBack(it)
        })
        // If the arguments or the key are missing, detectFaceMember receives null. The search
        // starts again each time initViewObservable runs.
        viewModel.detectFaceMember(arguments?.getByteArray(NavigationGraphArgument.imgByteArr))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }
}
