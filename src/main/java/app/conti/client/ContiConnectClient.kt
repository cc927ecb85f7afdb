/*
 * Wraps a Retrofit service for the Connect backend behind ContiGateway and turns each HTTP
 * exchange into a Result passed to the caller's onResult lambda. The init block builds Retrofit
 * from the given OkHttpClient and base URL and creates the service. Every public method then uses
 * that service to enqueue an asynchronous call. Each callback sorts the outcome into one of three
 * paths: a success mapped into app types, a specific status code mapped to a dedicated ApiError,
 * or any other code wrapped in ApiError.HttpError. Failures with no HTTP response all go through
 * handleFailure. fetchMqttConfig takes its result from response headers, not from the body.
 */
package app.conti.client

import android.util.Log
import app.vehicle.model.AuthenticationResponse
import app.vehicle.model.CertificateSigningRequest
import app.vehicle.model.Sensor
import app.vehicle.model.VehicleConfiguration
import app.vehicle.model.VehicleResponse
import app.transport.MqttConfiguration
import app.transport.Result
import app.vehicle.telemetry.ApiError
import app.vehicle.telemetry.Form
import app.vehicle.telemetry.VehicleInfo
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.net.SocketTimeoutException
import java.security.cert.CertificateException

/**
 * An implementation of the [ContiGateway] interface using the Connect API.
 *
 * @constructor The retrofit-powered implementation.
 * @param okHttpClient The OkHttpClient instance to use for the API calls.
 * @param baseUrl The backend's base URL (the backend_base_url setting).
 */
class ContiConnectClient(okHttpClient: OkHttpClient, private val baseUrl: String) : ContiGateway {
    /**
     * Created once in init and shared by all four gateway methods, so it must be assigned before
     * any of them runs.
     */
    private val service: ContiConnectService

    /**
     * Scalars is registered before Gson, so the String response in signCertificate is read as raw
     * text. Other types, such as the VehicleConfiguration body and the VehicleResponse list, fall
     * through to Gson. If the base URL has a path, it must end with a slash or Retrofit.Builder
     * rejects it.
     */
    private fun buildRetrofit(okHttpClient: OkHttpClient): Retrofit {
        Log.d("ContiConnectClient", "Initializing Retrofit...")

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * True only when the CONTINENTAL_RESPONSE_TYPE header is present and its value is exactly
     * device_muted or device_inactive; any other value, or no header at all, counts as a normal
     * response.
     */
    private fun isMuteOrSleep(headers: Headers): Boolean {
        Log.d("ContiConnectClient", "Available Headers: ${headers.names()}")
        return headers.names().contains("CONTINENTAL_RESPONSE_TYPE") &&
                (headers.get("CONTINENTAL_RESPONSE_TYPE").equals("device_muted")
                        || headers.get("CONTINENTAL_RESPONSE_TYPE").equals("device_inactive"))
    }

    /**
     * The header holds minutes, which are turned into milliseconds. A value of 30 becomes
     * 1,800,000 ms and is kept. A value of 90 becomes 5,400,000 ms, which exceeds the one-hour cap
     * of 3,600,000, so the error's default interval is used instead. A missing header gives 0.
     */
    private fun extractMuteInterval(response: Response<ResponseBody>): ApiError.MuteOrSleepError {
        // Get the mute interval.
        val muteInterval = (response.headers().get("CONTINENTAL_MUTE_INTERVAL")?.toLong() ?: 0) * 60000

        // Fall back to the default interval when it exceeds 1 hour.
        return if (muteInterval > 3600000) {
            ApiError.MuteOrSleepError()
        } else {
            ApiError.MuteOrSleepError(timeInMillis = muteInterval)
        }
    }

    /**
     * All MQTT settings come from headers parsed by AuthenticationResponse.fromHeaders. A missing
     * value becomes an empty URL, an empty topic prefix or port -1, so callers still receive a
     * configuration when the backend leaves fields out.
     */
    private fun extractMqttConfig(response: Response<ResponseBody>): MqttConfiguration {
        // Parse the response headers.
        val responseHeaders = AuthenticationResponse.fromHeaders(response.headers())

        // Cast the response into MQTT configuration.
        val mqttConfig = MqttConfiguration(
            url = responseHeaders.serverUrl ?: "",
            port = responseHeaders.serverPort ?: -1,
            topicPrefix = responseHeaders.topicPrefix ?: ""
        )

        Log.d("ContiConnectClient", "[SUCCESS] MQTT Configuration: $mqttConfig")
        return mqttConfig
    }

    /**
     * Maps a failure where no HTTP response arrived to an ApiError. The timeout check runs first;
     * the certificate check then looks only at the direct cause of the throwable, and anything
     * else becomes UnknownError.
     */
    private fun <T> handleFailure(t: Throwable, callback: (Result<T>) -> Unit) {
        Log.d("ContiConnectClient", "[FAILURE] ${t.localizedMessage ?: "N/A"}")

        // Check if the failure is a timeout.
        if (t is SocketTimeoutException) {
            callback(Result.Failure(ApiError.Online))
        } else if (t.cause is CertificateException) {
            callback(
                Result.Failure(
                    ApiError.CertificateException(
                        message = t.cause?.localizedMessage ?: ""
                    )
                )
            )
        } else {
            callback(Result.Failure(ApiError.UnknownError(message = t.localizedMessage ?: "")))
        }
    }

    /**
     * The one-time password is sent as the SERIAL_NO header. The response body is never read, so
     * the outcome depends on the status code and headers alone.
     */
    override fun fetchMqttConfig(oneTimePassword: String, onResult: (Result<MqttConfiguration>) -> Unit) {
        val call = service.fetchConfig(oneTimePassword)

        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                Log.d("ContiConnectClient", "[SUCCESS] Headers: ${response.headers().names().joinToString(", ")}")

                // Check if the response is successful.
                if (response.isSuccessful) {
                    // Check if the response is a mute or sleep response.
                    if (isMuteOrSleep(response.headers())) {
                        // Even with a 2xx status, a mute or inactive header turns the result into
                        // a failure that carries the wait interval.
                        Log.d("ContiConnectClient", "Mute or Sleep is active!")

                        // Create a MuteOrSleepError.
                        val error: ApiError.MuteOrSleepError = extractMuteInterval(response)

                        // Return the error.
                        onResult(Result.Failure(error))
                    } else {
                        // The MQTT configuration is built only on this path, a 2xx status without
                        // a mute header. Further down the chain, a 404 is reported as
                        // ApiError.Connecting rather than as a generic HttpError.
                        Log.d("ContiConnectClient", "OK, no Mute or Sleep!")

                        // Cast the response into MQTT configuration.
                        val mqttConfig: MqttConfiguration = extractMqttConfig(response)

                        // Return the MQTT configuration.
                        onResult(Result.Success(mqttConfig))
                    }
                } else if (response.code() == 404) {
                    // Return ApiError.Connecting.
                    onResult(Result.Failure(ApiError.Connecting))
                } else {
                    // Return the API response error.
                    onResult(
                        Result.Failure(
                            ApiError.HttpError(
                                code = response.code(),
                                message = response.message()
                            )
                        )
                    )
                }
            }

            // Errors raised instead of an HTTP response arrive here and are classified by
            // handleFailure.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) = handleFailure(t, onResult)
        })
    }

    /**
     * The CSR text is wrapped in a CertificateSigningRequest body, and the signed certificate
     * comes back as the raw response text.
     */
    override fun signCertificate(certificateSigningRequest: String, onResult: (Result<String>) -> Unit) {
        Log.d("ContiConnectClient", "[CALL] Request Signing: $certificateSigningRequest")
        val request = CertificateSigningRequest(csr = certificateSigningRequest)
        val call: Call<String> = service.requestCertificate(request)

        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                // The body is read before the status check only for logging. On a non-2xx status
                // Retrofit leaves body() null, so the error branch uses the code and message
                // instead.
                val certificate: String? = response.body()
                Log.d("ContiConnectClient", "[SUCCESS] Certificate: ${certificate ?: "N/A"}")

                // Check if the response is successful.
                if (response.isSuccessful) {
                    // Check if there is a response body.
                    if (certificate != null) {
                        // Reached only for a 2xx status with a non-null body; a 2xx reply with no
                        // body is reported below as UnknownError.
                        Log.d("ContiConnectClient", "Certificate: $certificate")

                        // Return the certificate.
                        onResult(Result.Success(certificate))
                    } else {
                        // Return ApiError.UnknownError.
                        onResult(
                            Result.Failure(
                                ApiError.UnknownError(
                                    message = "Empty response body."
                                )
                            )
                        )
                    }
                } else {
                    // Return the API response error.
                    onResult(
                        Result.Failure(
                            ApiError.HttpError(
                                code = response.code(),
                                message = response.message()
                            )
                        )
                    )
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) = handleFailure(t, onResult)
        })
    }

    /**
     * Each Form sensor is copied into a model Sensor with its position, ttmId and
     * recommendedPressure. The other Form fields are copied unchanged into a VehicleConfiguration,
     * which Gson serializes as the request body.
     */
    override fun updateVehicle(vehicleConfig: Form, onResult: (Result<Unit>) -> Unit) {
        // Convert from Form to VehicleConfiguration.
        val sensors: MutableList<Sensor> = mutableListOf()
        vehicleConfig.sensors.forEach {
            sensors.add(Sensor(it.position, it.ttmId, it.recommendedPressure))
        }
        val configuration = VehicleConfiguration(
            ccuId = vehicleConfig.ccuId,
            vehicleId = vehicleConfig.vehicleId,
            axlesNumber = vehicleConfig.axlesNumber,
            ttmNumber = vehicleConfig.ttmNumber,
            lowPressureThreshold = vehicleConfig.lowPressureThreshold,
            veryLowPressureThreshold = vehicleConfig.veryLowPressureThreshold,
            highTemperatureThreshold = vehicleConfig.highTemperatureThreshold,
            sensors = sensors
        )
        val call = service.updateVehicle(configuration)

        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Check if the call is successful.
                if (response.isSuccessful) {
                    Log.d("ContiConnectClient", "[SUCCESS] Vehicle updated!")
                    // Return the success response.
                    onResult(Result.Success(Unit))
                } else if (response.code() == 403) {
                    // Return ApiError.Disconnected.
                    onResult(Result.Failure(ApiError.Disconnected))
                } else {
                    // Reached for any non-2xx status other than 403, which the branch above
                    // reports as ApiError.Disconnected.
                    Log.d("ContiConnectClient", "[FAILURE] Vehicle not updated (${response.code()})!")

                    // Return the API response error.
                    onResult(
                        Result.Failure(
                            ApiError.HttpError(
                                code = response.code(),
                                message = response.message()
                            )
                        )
                    )
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) = handleFailure(t, onResult)
        })
    }

    /**
     * The CCU id is sent as the CCUID header, and a 403 is treated as Disconnected, the same as in
     * updateVehicle.
     */
    override fun getVehicles(ccuId: String, onResult: (Result<List<VehicleInfo>>) -> Unit) {
        val call = service.getVehicles(ccuId)

        call.enqueue(object : Callback<List<VehicleResponse>> {
            override fun onResponse(call: Call<List<VehicleResponse>>, response: Response<List<VehicleResponse>>) {
                val vehicleResponses: List<VehicleResponse>? = response.body()
                Log.d("ContiConnectClient", "[SUCCESS] Vehicles: ${vehicleResponses?.joinToString(", ") ?: "N/A"}")
                if (response.isSuccessful) {
                    if (vehicleResponses != null) {
                        // Create the list of VehicleInfo from VehicleResponse.
                        val vehicles = mutableListOf<VehicleInfo>()
                        vehicleResponses.forEach {
                            // Each null field of a VehicleResponse is replaced by an empty string
                            // or false, so three responses always yield three VehicleInfo entries
                            // with no nulls.
                            vehicles.add(VehicleInfo(
                                vehicleId = it.vehicleId ?: "",
                                lpn = it.lpn ?: "",
                                cvid = it.cvid ?: "",
                                ccuConfigured = it.ccuConfigured ?: false
                            ))
                        }
                        onResult(Result.Success(vehicles))
                    } else {
                        // An empty JSON array still gives Success with an empty list. Only a null
                        // body, such as from a 204 reply, reaches this failure.
                        onResult(
                            Result.Failure(
                                ApiError.UnknownError(
                                    message = "Empty response body."
                                )
                            )
                        )
                    }
                } else if (response.code() == 403) {
                    onResult(Result.Failure(ApiError.Disconnected))
                } else {
                    onResult(
                        Result.Failure(
                            ApiError.HttpError(
                                code = response.code(),
                                message = response.message()
                            )
                        )
                    )
                }
            }

            override fun onFailure(call: Call<List<VehicleResponse>>, t: Throwable) = handleFailure(t, onResult)
        })
    }

    /**
     * Kotlin sets baseUrl from the constructor before this block runs, so buildRetrofit can read
     * it. This block is the only place the val service is assigned.
     */
    init {
        Log.d("ContiConnectClient", "Initializing ContiConnect Service...")
        service = buildRetrofit(okHttpClient).create(ContiConnectService::class.java)
    }
}
