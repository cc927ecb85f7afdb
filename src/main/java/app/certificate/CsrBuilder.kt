/*
 * Builds PKCS#10 certificate signing requests with SpongyCastle. The common name comes from the
 * caller, and the rest of the subject is fixed. The request carries the given public key and is
 * signed with the matching private key.
 */
package app.certificate

import org.spongycastle.operator.OperatorCreationException
import java.security.KeyPair

object CsrBuilder {

    // build x500 subject
    private fun buildSubject(requestId: String): org.spongycastle.asn1.x500.X500Name {
        val subjectBuilder =
            org.spongycastle.asn1.x500.X500NameBuilder(org.spongycastle.asn1.x500.style.BCStyle.INSTANCE)
        // RDNs go into the name in the order they are added. Only CN varies between requests.
        subjectBuilder.addRDN(org.spongycastle.asn1.x500.style.BCStyle.CN, requestId)
        subjectBuilder.addRDN(org.spongycastle.asn1.x500.style.BCStyle.OU, "Appv1")
        subjectBuilder.addRDN(org.spongycastle.asn1.x500.style.BCStyle.O, "Example Company")
        subjectBuilder.addRDN(org.spongycastle.asn1.x500.style.BCStyle.L, "Example City")
        subjectBuilder.addRDN(org.spongycastle.asn1.x500.style.BCStyle.ST, "ExampleState")
        subjectBuilder.addRDN(org.spongycastle.asn1.x500.style.BCStyle.C, "DE")
        return subjectBuilder.build()
    }

    // build a SHA256withRSA signed certification request
    @Throws(OperatorCreationException::class)
    fun createCsr(commonName: String, keyPair: KeyPair): org.spongycastle.pkcs.PKCS10CertificationRequest {
        // The signer uses SHA256withRSA, so the key pair must be RSA. OperatorCreationException
        // comes from building that signer.
        return org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder(
            buildSubject(commonName),
            keyPair.public
        ).build(org.spongycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA").build(keyPair.private))
    }
}
