/*
 * Runs the face detector page of the Pakka flow and routes its view model's events. Navigation
 * events move to the next page, and back events go to popBack of the hosting
 * PakkaFaceDetectorActivity. showScanner rebuilds the permission state each time the fragment
 * resumes or a permission answer arrives. All RxJava subscriptions go into one
 * CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.lanvevan.whiztoys.game_menu.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment

import com.lanvevan.framework.mvvm.base.BaseFragment
import com.lanvevan.papago_face_detector.FaceDetectorView
import com.lanvevan.whiztoys.R
import com.lanvevan.whiztoys.databinding.FragmentDetectorBinding
import com.lanvevan.whiztoys.game_menu.vm.DetectorViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Camera page: with the camera permission a FaceDetectorView fills the scanner area and reports to
 * the view model; without it the permission hint shows, and tapping it asks for the permission.
 */
class DetectorFragment : BaseFragment<FragmentDetectorBinding, DetectorViewModel>() {

    companion object {
        val TAG = DetectorFragment::class.simpleName
        /**
         * onRequestPermissionsResult does not check this code, because any answer just runs
         * showScanner again.
         */
        private const val REQUEST_CAMERA = 1
    }

    /**
     * It is cleared, not disposed, in onDestroyView, so the same container can accept new
     * subscriptions when the view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun initContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) =
        R.layout.fragment_detector

    override fun initVariableId() = 1

    override fun initViewObservable() {
        super.initViewObservable()
        // observeOn delivers each navigation event on the main thread before the fragment uses the
        // NavController.
        disposables.add(viewModel.toPage.observeOn(AndroidSchedulers.mainThread()).subscribe {
            val navController = NavHostFragment.findNavController(this)
            // Detection keeps reporting faces; only the first one leaves this page
            if (navController.currentDestination?.id == R.id.detectorFragment)
                navController.navigate(it.actionId, it.bundle)
        })
        // The cast assumes the host is PakkaFaceDetectorActivity, and any other host activity
        // makes it throw ClassCastException.
        disposables.add(viewModel.backPage.observeOn(AndroidSchedulers.mainThread()).subscribe {
            (requireActivity() as PakkaFaceDetectorActivity).popBack(it)
        })
        binding.detectorTvPermission.setOnClickListener {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    /**
     * Checking again on every resume picks up a permission that was granted in system settings
     * while the page was in the background.
     */
    override fun onResume() {
        super.onResume()
        showScanner()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        showScanner()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /**
     * This is safe to call repeatedly. The hint follows the current grant, and a detector is added
     * at index 0 only when the first child is not already one, so repeated calls add at most one
     * detector.
     */
    private fun showScanner() {
        val granted = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        binding.detectorCstLayoutPermission.visibility = if (granted) View.GONE else View.VISIBLE
        val scanner = binding.detectorCstLayoutScanner
        if (granted && scanner.getChildAt(0) !is FaceDetectorView) {
            // Below the remind text, filling the scanner area
            scanner.addView(FaceDetectorView(requireContext()).apply { faceDetectorListener = viewModel }, 0,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }
}
