/*
 * One call: nullable bytes in, a Single of some ApiResponse out.
 */
package com.lanvevan.whiztoys.api.impl

import io.reactivex.Single

interface ImplPapagoApi {
    /**
     *  PapagoApi
     *────辨識人像
     */
    fun detectFaceMember(byteArr: ByteArray?): Single<out ApiResponse>
}
