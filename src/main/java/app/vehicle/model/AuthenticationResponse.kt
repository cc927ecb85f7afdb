/*
 * Builds authentication details from HTTP response headers, parsing the port as an integer and the
 * encryption flag as a boolean, then logs the result. The toString override prints every field,
 * including the private ones.
 */
package app.vehicle.model

import android.util.Log

import okhttp3.Headers

class AuthenticationResponse private constructor(private val responseType: String?,
                                                 val serverUrl: String?,
                                                 val serverPort: Int?,
                                                 val topicPrefix: String?,
                                                 private val serverEncrypt: Boolean?,
                                                 private val eTag: String?) {
  companion object Factory {

    /**
     * Each field comes from one named header, and a missing header leaves that field null.
     */
    fun fromHeaders(headers: Headers): AuthenticationResponse {
      val instance = AuthenticationResponse(
          responseType = headers.get("CONTINENTAL_RESPONSE_TYPE"),
          serverUrl = headers.get("CONTINENTAL_SERVER_URL"),
          serverPort = try {
            // An absent header gives null through the safe call without parsing, while a value
            // such as "abc" throws and falls through to the catch.
            headers.get("CONTINENTAL_SERVER_PORT")?.toInt()
          } catch (nfe: NumberFormatException) {
            Log.d("AuthenticationResponse",
                "Invalid server port provided: ${headers.get("CONTINENTAL_SERVER_PORT")}")

            null
          },
          topicPrefix = headers.get("CONTINENTAL_TOPIC_PREFIX"),
          serverEncrypt = headers.get("CONTINENTAL_SERVER_ENCRYPT")?.toBoolean(),
          eTag = headers.get("ETag")
      )

      Log.d("AuthenticationResponse", instance.toString())

      return instance
    }

  }

  override fun toString() =
      "AuthenticationResponse { " +
          "responseType: $responseType; " +
          "serverUrl: $serverUrl; " +
          "serverPort: $serverPort; " +
          "topicPrefix: $topicPrefix; " +
          "serverEncrypt: $serverEncrypt; " +
          "eTag: $eTag" +
          " }"
}
