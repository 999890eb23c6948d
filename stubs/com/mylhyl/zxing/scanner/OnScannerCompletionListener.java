/* Stand-in for the com.mylhyl zxing scanner view: a small working replacement of the members this app calls, decoding with zxing core; not the library. */
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    /** Called on the main thread with a decoded code; barcode is null (no thumbnail is made). */
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
