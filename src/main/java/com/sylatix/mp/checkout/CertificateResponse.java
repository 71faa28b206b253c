package com.sylatix.mp.checkout;

import java.util.List;

/**
 * Reply of getcertificate: the wallet's certificates, Base64 DER or PEM; the first one is used.
 */
final class CertificateResponse {
    @SerializedName(name = "certificates")
    List<String> certificates;
}
