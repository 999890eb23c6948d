/*
 * Adds only lifecycle hooks on top of BaseViewModel. onCreate runs initViews, and onCleared clears
 * the disposables container, so any Rx subscription added to it is disposed along with the view
 * model.
 */
package com.lanvevan.whiztoys.game_menu.vm

import android.app.Application

import com.lanvevan.framework.mvvm.base.BaseViewModel

import io.reactivex.disposables.CompositeDisposable

class PakkaFaceDetectorViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        val TAG = PakkaFaceDetectorViewModel::class.simpleName
    }

    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initViews() {}

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

}
