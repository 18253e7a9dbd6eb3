/*
 * Turns any Throwable into a title, a message and an optional HTTP code, ready to show to the
 * user.
 */
package it.quanolio.shopping.api.errors

import com.google.gson.JsonParser
import it.quanolio.shopping.*
import retrofit2.HttpException

data class NetworkError(val title: String, val message: String, val httpCode: Int?)

fun getNetworkError(t: Throwable): NetworkError {
    val context = QuanolioApplication.appContext
    val title = context.getString(R.string.network_error_title)
    /**
     * Errors that are not HTTP errors keep their own message, or the default one, and carry no
     * code.
     */
    if (t !is HttpException) return NetworkError(title, t.message ?: context.getString(R.string.network_error_message), null)
    val message = runCatching {
        // Reads the "message" field of a JSON error body. A missing body, non-JSON text or a
        // missing field throws inside runCatching, and the default message is used instead.
        // Example: a 422 response with {"message":"X"} gives message X and code 422.
        JsonParser.parseString(t.response()?.errorBody()?.string()).asJsonObject.get("message").asString
    }.getOrNull()
    return NetworkError(title, message ?: context.getString(R.string.network_error_message), t.code())
}
