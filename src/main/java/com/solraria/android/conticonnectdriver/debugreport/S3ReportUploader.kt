/*
 * Uploads a report file to S3 with unauthenticated Cognito credentials in eu-central-1. Each call
 * builds a new identity client, credentials provider, S3 client and TransferUtility. Two string
 * resources can redirect the Cognito and S3 endpoints, and when a string is empty the regional
 * default is used. The upload runs asynchronously, and the result reaches the caller through
 * ReportUploadListener.
 */
package com.solraria.android.conticonnectdriver.debugreport

import android.content.Context

import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.debugreport.model.ReportResult

import java.io.File

object S3ReportUploader {

    private val region = Regions.EU_CENTRAL_1

    /**
     * Passes in the identity client below, so an endpoint override also applies when credentials
     * are fetched.
     */
    private fun Context.createCredentialsProvider() = CognitoCachingCredentialsProvider(
        applicationContext,
        null,
        "eu-central-1:00000000-0000-0000-0000-000000000000",
        null,
        null,
        createIdentityClient(),
        null
    )

    // Cognito Identity of the region, or at the address in the settings (a run may point it elsewhere)
    private fun Context.createIdentityClient() =
        AmazonCognitoIdentityClient(AnonymousAWSCredentials(), ClientConfiguration()).apply {
            setRegion(Region.getRegion(region))
            endpointSetting(R.string.debug_report_cognito_endpoint)?.let { setEndpoint(it) }
        }

    /**
     * An empty resource becomes null, which leaves the endpoint unchanged.
     */
    private fun Context.endpointSetting(id: Int): String? = getString(id).takeIf { it.isNotEmpty() }

    private fun Context.createS3Client() = AmazonS3Client(
        createCredentialsProvider(),
        Region.getRegion(region)
    ).apply {
        // an S3 at the address in the settings is addressed by path: http://host/bucket/key
        endpointSetting(R.string.debug_report_s3_endpoint)?.let {
            setEndpoint(it)
            // Path-style access is set only together with the override; the regional endpoint
            // keeps the SDK's default addressing.
            setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
        }
    }

    private fun Context.createTransferUtility() = TransferUtility
        .builder()
        .s3Client(createS3Client())
        .context(this)
        .build()

    /**
     * The object key is the file name, whose form without the extension later becomes the report
     * code. This call returns once the upload is queued, not when it finishes.
     */
    fun upload(context: Context, file: File, onProcessed: (ReportResult) -> Unit) {
        context
            .createTransferUtility()
            .upload("example-upload-bucket", file.name, file)
            .setTransferListener(ReportUploadListener(file, onProcessed))
    }

}
