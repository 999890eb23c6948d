package com.lanvevan.whiztoys.game_menu.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import com.lanvevan.whiztoys.R
import com.lanvevan.whiztoys.databinding.ActivityPakkaFaceDetectorBinding
import com.lanvevan.whiztoys.game_menu.vm.PakkaFaceDetectorViewModel
import com.lanvevan.whiztoys.items.NavigationGraphPopBackData

/**
 * Finds a Pakka member by face: its NavHostFragment shows the detector page, then the member search
 * page. A found member is returned as RESULT_OK with the extras "extra_pakka_id" and
 * "extra_pakka_name".
 */
class PakkaFaceDetectorActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPakkaFaceDetectorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPakkaFaceDetectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val viewModel = ViewModelProvider(this).get(PakkaFaceDetectorViewModel::class.java)
        binding.viewModel = viewModel
        lifecycle.addObserver(viewModel)
    }

    /**
     * Finishes with the given result when asked to; otherwise pops back to the destination, or one
     * page when there is none.
     */
    internal fun popBack(data: NavigationGraphPopBackData) {
        if (data.finishActivity) {
            setResult(data.resultCode, data.result)
            finish()
            return
        }
        val navController = (supportFragmentManager.findFragmentById(R.id.pakkaFaceDetector_nav_host) as NavHostFragment).navController
        if (data.destinationId != null) navController.popBackStack(data.destinationId, false)
        else navController.popBackStack()
    }
}
