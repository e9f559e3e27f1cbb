/*
 * Stand-in for the device's AndroidKeyStore (Robolectric has none): a JCA provider named "AndroidKeyStore"
 * with KeyPairGenerator "RSA" (initialised with a KeyGenParameterSpec, like the device's) and an in-memory
 * KeyStore "AndroidKeyStore" that hands back the generated pairs by alias. The keys are plain JDK RSA keys.
 * The start and the tests register it with DeviceKeyStore.register(); app code never does.
 */
package ro.lorrivik.scoala.device

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap

class DeviceKeyStore : Provider(NAME, "1.0", "Stand-in for the device's AndroidKeyStore") {

    init {
        put("KeyPairGenerator.RSA", RsaGenerator::class.java.name)
        put("KeyStore.$NAME", Store::class.java.name)
    }

    /** RSA key pairs, created under the alias of the KeyGenParameterSpec they are initialised with. */
    class RsaGenerator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        private var keySize = 2048

        override fun initialize(keysize: Int, random: SecureRandom?) {
            throw InvalidAlgorithmParameterException("AndroidKeyStore needs a KeyGenParameterSpec")
        }

        override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            val spec = params as? KeyGenParameterSpec
                ?: throw InvalidAlgorithmParameterException("AndroidKeyStore needs a KeyGenParameterSpec")
            alias = spec.keystoreAlias
            if (spec.keySize > 0) keySize = spec.keySize
        }

        override fun generateKeyPair(): KeyPair {
            val name = alias ?: throw IllegalStateException("not initialised")
            // This is an ordinary in-memory JDK pair: only the spec's alias and key size count, so
            // its purposes and paddings go unenforced and the private key is readable, unlike on a
            // device.
            val pair = KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(keySize) }.generateKeyPair()
            entries[name] = pair
            return pair
        }
    }

    /** The pairs made so far; load(null) opens it, nothing is stored on disk. */
    class Store : KeyStoreSpi() {
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            entries[alias]?.let { KeyStore.PrivateKeyEntry(it.private, arrayOf(KeyCertificate(it.public))) }

        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.private
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? =
            entries[alias]?.let { arrayOf(KeyCertificate(it.public)) }
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.let { KeyCertificate(it.public) }
        /**
         * This gives the time of the call, not when the pair was made as AndroidKeyStore does.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (entries.containsKey(alias)) Date() else null
        override fun engineDeleteEntry(alias: String) { entries.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = entries.containsKey(alias)
        override fun engineSize(): Int = entries.size
        override fun engineIsKeyEntry(alias: String): Boolean = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? =
            entries.entries.firstOrNull { it.value.public == cert?.publicKey }?.key
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: Key?, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by KeyPairGenerator")
        override fun engineSetKeyEntry(alias: String, key: ByteArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by KeyPairGenerator")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate?) = throw UnsupportedOperationException()
    }

    /** The public half of a pair, as the first (and only) certificate of its chain. */
    class KeyCertificate(private val key: PublicKey) : Certificate("stand-in") {
        override fun getEncoded(): ByteArray = key.encoded
        /**
         * This passes every key without checking, and the chain holds no X.509 certificate, unlike
         * the device's, so casts to X509Certificate fail.
         */
        override fun verify(key: PublicKey?) {}
        override fun verify(key: PublicKey?, sigProvider: String?) {}
        override fun toString(): String = "KeyCertificate(${key.algorithm})"
        override fun getPublicKey(): PublicKey = key
    }

    companion object {
        const val NAME = "AndroidKeyStore"
        /**
         * The map is shared by every Store and kept only in memory until register() clears it,
         * whereas a device's keystore outlives the app's restarts.
         */
        private val entries = ConcurrentHashMap<String, KeyPair>()

        /**
         * Installs a fresh, empty keystore (replacing one that an earlier Robolectric sandbox installed), last in
         * the provider list, so that only requests naming "AndroidKeyStore" reach it.
         */
        fun register() {
            Security.removeProvider(NAME)
            entries.clear()
            Security.addProvider(DeviceKeyStore())
        }
    }
}
