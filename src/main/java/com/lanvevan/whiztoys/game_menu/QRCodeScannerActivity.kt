/*
 * Shows a camera view that decodes QR codes and hands scanned text back to the caller. The caller
 * passes an Action under EXTRA_ACTION. When the action is OPicon and a scan parses as TEXT, the
 * activity returns the text under EXTRA_RESULT with RESULT_OK and finishes; every other scan
 * restarts the preview after one second. Camera permission is checked on each resume but only
 * requested when the user taps the prompt, and the back button returns RESULT_CANCELED.
 */
package com.lanvevan.whiztoys.game_menu

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ParsedResultType
import com.lanvevan.library.utils.JResUtils
import com.lanvevan.library.utils.JScreenUtils
import com.lanvevan.whiztoys.R
import com.mylhyl.zxing.scanner.OnScannerCompletionListener
import com.mylhyl.zxing.scanner.ScannerOptions
import com.mylhyl.zxing.scanner.ScannerView
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class QRCodeScannerActivity : AppCompatActivity(), OnScannerCompletionListener {
    companion object {
        val TAG = QRCodeScannerActivity::class.simpleName

        /**
         * EXTRA_ACTION carries the Action into the activity, and EXTRA_RESULT carries the scanned
         * text back out.
         */
        const val EXTRA_ACTION = "action"
        const val EXTRA_RESULT = "result"
    }


    /**
     * Selects what a scan is used for: only OPicon leads to a returned result, while None makes
     * every scan restart the preview.
     */
    enum class Action {
        None,
        OPicon
    }


    /**
     * Holds the permission-request subscription so it is cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()

    private val rxPermission: RxPermissions
    private var action = Action.None


    init {
        rxPermission = RxPermissions(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode_scan)

        // The caller must put an Action under EXTRA_ACTION, because the non-null cast fails
        // otherwise.
        action = intent.getSerializableExtra(EXTRA_ACTION) as Action

        initViews()
    }

    override fun onResume() {
        super.onResume()

        val scannerView = findViewById<ScannerView>(R.id.qrcodeScan_scannerView_qrcode)
        // Forwards the lifecycle to ScannerView so scanning follows the activity's visibility;
        // onPause forwards the matching call.
        scannerView.onResume()

        // Passing false only refreshes the prompt's visibility. If access was granted elsewhere
        // meanwhile, the prompt hides without a dialog.
        checkPermission(false)
    }

    override fun onPause() {
        super.onPause()

        val scannerView = findViewById<ScannerView>(R.id.qrcodeScan_scannerView_qrcode)
        scannerView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        disposables.clear()
    }

    private fun checkPermission(request: Boolean) {
        if (rxPermission.isGranted(Manifest.permission.CAMERA)) {
            val tvPermission = findViewById<TextView>(R.id.qrcodeScan_tv_permission)
            tvPermission.visibility = View.GONE
        } else {
            val tvPermission = findViewById<TextView>(R.id.qrcodeScan_tv_permission)
            tvPermission.visibility = View.VISIBLE
        }

        // Without a request the method stops here, so the system dialog appears only after the
        // prompt is tapped.
        if (!request) return

        val disposable =
            rxPermission
                .request(Manifest.permission.CAMERA)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    val tvPermission = findViewById<TextView>(R.id.qrcodeScan_tv_permission)
                    // The emitted boolean says whether CAMERA was granted. A denial leaves the
                    // prompt visible so the user can tap it again.
                    tvPermission.visibility = if (it) View.GONE else View.VISIBLE
                })
        disposables.add(disposable)
    }

    override fun onScannerCompletion(rawResult: Result?, parsedResult: ParsedResult?, barcode: Bitmap?) {
        // A failed or unparsed decode restarts the preview after 1000 ms instead of finishing.
        if (rawResult == null || parsedResult == null) {
            findViewById<ScannerView>(R.id.qrcodeScan_scannerView_qrcode).restartPreviewAfterDelay(1000)
            return
        }

        when (parsedResult.type) {
            ParsedResultType.TEXT -> {
                // Only the OPicon action consumes a TEXT result. With None, or for any other
                // parsed type, control falls through to the restart below.
                if (action == Action.OPicon) {
                    setResult(
                        RESULT_OK,
                        Intent().putExtra(EXTRA_RESULT, parsedResult.displayResult)
                    )
                    finish()
                    return
                }
            }


            else -> {
            }
        }
        findViewById<ScannerView>(R.id.qrcodeScan_scannerView_qrcode).restartPreviewAfterDelay(1000)
    }


    /**
     * One listener serves both the permission prompt and the back button, dispatching on view id.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.qrcodeScan_tv_permission -> {
                    checkPermission(true)
                }
                R.id.qrcodeScan_imBtn_appBarBack -> {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }
        }
    }


    private fun initViews() {
        val height =
            JScreenUtils.px2dip(applicationContext, JScreenUtils.getHeight(applicationContext).toFloat())
                .toInt()
        // The frame side is 55% of screen height passed through JScreenUtils.px2dip; for example,
        // a 1920 px tall screen gives 1056 px before that conversion.
        val size =
            JScreenUtils.px2dip(applicationContext, JScreenUtils.getHeight(applicationContext) * 0.55F)
                .toInt()

        val options = ScannerOptions.Builder().apply {
            setFrameSize(size, size)
            setFrameTopMargin(5)
            setFrameStrokeWidth(resources.getDimensionPixelSize(R.dimen.qrcode_scan_frame_size))
            setFrameStrokeColor(JResUtils.getColor(applicationContext, R.color.qrcode_scan_frame))
            setFrameHide(false)
            setTipTextColor(Color.WHITE)
            setTipTextSize(
                JScreenUtils.px2dip(
                    applicationContext,
                    resources.getDimensionPixelSize(R.dimen.text_size_small).toFloat()
                ).toInt()
            )
            setTipText(resources.getString(R.string.qrcode_scan_tip))
            setFrameCornerWidth(resources.getDimensionPixelSize(R.dimen.qrcode_scan_corner_size))
            setFrameCornerColor(JResUtils.getColor(applicationContext, R.color.colorPrimary))
            setFrameCornerHide(false)
            setLaserMoveFullScreen(false)
            setLaserLineHeight(0)
            setScanFullScreen(false)
            setFrameOutsideColor(JResUtils.getColor(applicationContext, R.color.qrcode_scan_outside))
            // Limits decoding to QR codes, so other barcode formats never reach
            // onScannerCompletion.
            setScanMode(BarcodeFormat.QR_CODE)
        }
        findViewById<ScannerView>(R.id.qrcodeScan_scannerView_qrcode).setScannerOptions(options.build())
        findViewById<ScannerView>(R.id.qrcodeScan_scannerView_qrcode)
            .setOnScannerCompletionListener(this)

        findViewById<TextView>(R.id.qrcodeScan_tv_permission).setOnClickListener(clickListener)

        findViewById<ImageButton>(R.id.qrcodeScan_imBtn_appBarBack).setOnClickListener(clickListener)
    }
}
