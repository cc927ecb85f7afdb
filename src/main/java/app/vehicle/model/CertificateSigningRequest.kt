/*
 * Carries a certificate signing request, which Gson maps under the JSON key "csr".
 */
package app.vehicle.model

import com.google.gson.annotations.SerializedName

data class CertificateSigningRequest(
    @SerializedName("csr") val csr: String?
)
