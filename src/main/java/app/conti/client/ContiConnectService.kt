/*
 * Declares the Retrofit endpoints of the Connect backend. ContiConnectClient creates an
 * implementation of this interface and enqueues the Calls it returns. Identifiers travel as
 * request headers, and configuration or certificate data travels as request bodies.
 */
package app.conti.client

import app.vehicle.model.CertificateSigningRequest
import app.vehicle.model.VehicleConfiguration
import app.vehicle.model.VehicleResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface ContiConnectService {
    @GET("prd/getVehicles")
    fun getVehicles(@Header("CCUID") ccuId: String): Call<List<VehicleResponse>>

    @POST("prd/updateVehicle")
    fun updateVehicle(@Body vehicleConfig: VehicleConfiguration?): Call<ResponseBody>

    @POST("prd/requestcrt")
    fun requestCertificate(@Body request: CertificateSigningRequest?): Call<String>

    /**
     * The path "." resolves to the base URL itself, so the configuration request goes to the
     * backend root.
     */
    @POST(".")
    fun fetchConfig(@Header("SERIAL_NO") serialNumber: String?): Call<ResponseBody>
}
