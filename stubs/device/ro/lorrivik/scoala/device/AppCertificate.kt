/*
 * Stand-in for the signature of the installed app: the phone knows the certificate the app was signed with
 * (PackageInfo.signatures), which app.core.SignatureVerifier checks. Robolectric installs the app unsigned, so
 * the start and the tests install this one: the project's own sample certificate (self-signed, made with
 * keytool; its SHA-256 is the one SignatureVerifier expects).
 */
package ro.lorrivik.scoala.device

import android.app.Application
import android.content.pm.Signature
import org.robolectric.Shadows.shadowOf
import java.util.Base64

object AppCertificate {

    private const val DER_BASE64 =
        "MIIDBTCCAe2gAwIBAgIIWzkLFsN3SRcwDQYJKoZIhvcNAQELBQAwMDERMA8GA1UEChMITG9ycml2aWsxGzAZBgNVBAMTElNjb2FsYSBhdXRvIHNhbXBsZTAgFw0yNjEyMTUxOTU1MjVaGA8yMTI2MTEyMTE5NTUyNVowMDERMA8GA1UEChMITG9ycml2aWsxGzAZBgNVBAMTElNjb2FsYSBhdXRvIHNhbXBsZTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAKoCDTUeI0kDMqgl5fdb2UcmH+K5+LRCtWW83KyZb/juXMCHtrnCKBX345VfgVS6Z9bbt0B67Uh6L9NaO53PSAC7fS+3OgxEV/jy+c9odvVtdFeM1Yaw7x6ewdHkJE0IImYDoeE+DzDb/CFgxl96401rRulud0AEExD1x6nQr9iCXxrHrkde+pRUH7hagJKjs6VsmGd65CGvtf774mtzzyoKgYL+5L/lx37kODnPSszx0VbcgHorQhtjcEwID0BW67O/y36B486zI8ikLyq6ge6oUo2pF1cLHQFF80i5yDMZsvDCxapp/19AlnqPQ8af05d/hlsNDb1hVGmGPADbw20CAwEAAaMhMB8wHQYDVR0OBBYEFLfvNI2pVsFd0ImRjcmtdvDwbZtgMA0GCSqGSIb3DQEBCwUAA4IBAQAwiVMGslGgaAiMdHn4hdb54/WtIMr2kkqbsYzAPIfuZSRQ1CeUS6I8ecG7G0AHWnmLs68gLi5uauRoMSUBsInbR81QcdODsIFPiZqNsSYkGb+SNTqi9xFTx+xTETrzX4QBSHX9E8YBiQx8dXN39H6Wb7NR7ctqk1DpOxT4KWt3gkAXqk1KnvnwQJiZMhNPRdreyZlWeVCrXWZYekWmXIRJQe8uPD94fGbQ++4fbI+ppfd3i26YEeUM0vlP1qeuHi6XKH/QUX1oM3pJ1M4BIe+G7kuWpIEQSJI5/Vh9M7WL0JBY3wjAuGGhgQXontuJhqNUlBqfb/wbDjrFWqr+DVK6"

    /**
     * Every install gets this same single certificate, written straight into the package info,
     * whereas on a phone the signatures come from the key the APK was signed with.
     */
    fun install(app: Application) {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        @Suppress("DEPRECATION")
        info.signatures = arrayOf(Signature(Base64.getDecoder().decode(DER_BASE64)))
    }
}
