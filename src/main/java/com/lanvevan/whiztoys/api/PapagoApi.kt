package com.lanvevan.whiztoys.api

import android.content.Context
import com.lanvevan.whiztoys.R
import com.lanvevan.whiztoys.api.impl.ApiResponse
import com.lanvevan.whiztoys.api.impl.ImplPapagoApi
import com.orhanobut.logger.Logger
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Face-member service: posts a face image (JPEG, multipart field "image") to the address in the
 * setting papago_api_url, which answers {"member_id": ..., "name": ...} for a known member.
 */
class PapagoApi(val context: Context) : ImplPapagoApi {

    companion object {
        val TAG = PapagoApi::class.simpleName
    }

    data class DetectFaceMemberResponse(var code: Code, var memberId: String, var name: String) : ApiResponse {
        enum class Code { Success, Error }
    }

    /**
     * Emits Success with the member's id and name, or Error when there is no image, the service
     * cannot be reached or it does not name a member.
     */
    override fun detectFaceMember(byteArr: ByteArray?): Single<DetectFaceMemberResponse> =
        Single.create<DetectFaceMemberResponse> { emitter ->
            val response = DetectFaceMemberResponse(DetectFaceMemberResponse.Code.Error, "", "")
            try {
                if (byteArr != null) {
                    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("image", "face.jpg",
                            RequestBody.create(MediaType.parse("image/jpeg"), byteArr))
                        .build()
                    val request = Request.Builder()
                        .url(context.getString(R.string.papago_api_url))
                        .post(body)
                        .build()
                    OkHttpClient().newCall(request).execute().use {
                        if (it.isSuccessful) {
                            val json = JSONObject(it.body()!!.string())
                            val memberId = json.getString("member_id")
                            val name = json.getString("name")
                            response.apply {
                                this.memberId = memberId
                                this.name = name
                                code = DetectFaceMemberResponse.Code.Success
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.t(TAG).e(e, "detect face member")
            }
            if (!emitter.isDisposed) emitter.onSuccess(response)
        }
}
