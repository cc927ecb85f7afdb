package app.certificate

import org.spongycastle.operator.OperatorCreationException
import java.security.KeyPair

object CsrBuilder {

    // build x500 subject
    private fun buildSubject(requestId: String): org.spongycastle.asn1.w2.c_2 {
        // The subject is made from requestId plus fixed values.
        val subjectBuilder =
            org.spongycastle.asn1.w2.d_2(org.spongycastle.asn1.w2.f.b.M)
        subjectBuilder.d(org.spongycastle.asn1.w2.f.b.g, requestId)
        subjectBuilder.d(org.spongycastle.asn1.w2.f.b.e, "Appv1")
        subjectBuilder.d(org.spongycastle.asn1.w2.f.b.d, "Example Company")
        subjectBuilder.d(org.spongycastle.asn1.w2.f.b.j, "Example City")
        subjectBuilder.d(org.spongycastle.asn1.w2.f.b.k, "ExampleState")
        subjectBuilder.d(org.spongycastle.asn1.w2.f.b.c, "DE")
        return subjectBuilder.f()
    }

    // build a SHA256withRSA signed certification request
    @Throws(OperatorCreationException::class)
    fun createCsr(commonName: String, keyPair: KeyPair): org.spongycastle.pkcs.a {
        // The request holds the public key and is signed with SHA256withRSA using the private key.
        // A missing signature provider throws OperatorCreationException.
        val csr = org.spongycastle.pkcs.d.a(
            buildSubject(commonName),
            keyPair.public
        ).a(org.spongycastle.operator.c.a("SHA256withRSA").b(keyPair.private))

        return csr
    }
}
