/*
 * Gets a database folder and name for loading quiz data, either from values saved in Tracker or
 * through a key exchange with the server. On the first run, startSync generates an RSA pair in the
 * Android key store and sends its public key, then receives a server RSA key. It creates an AES
 * key, saves it in Tracker and sends it RSA-encrypted. The reply holds two RSA-encrypted items, a
 * ciphertext and an IV, which decrypt to a JSON config whose two fields pass through the native
 * absolute and relative functions. The results are saved, and loadQuizData then loads the quiz
 * database into App.instance and migrates its questionnaires. Each step calls the next directly,
 * so the whole chain runs inside startSync and any getOrThrow failure propagates out of it.
 */
package ro.lorrivik.scoala.config.domain.interactors

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import app.core.Base64Codec
import app.core.DebugFlags
import app.core.EnvironmentChecker
import app.core.SignatureVerifier
import response.KeyResponse
import app.response.TextPair
import migration.QuestionnaireMigration
import app.config.di.ConfigRepository
import app.quiz.QuizRepository
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject
import ro.lorrivik.scoala.core.App
import prefs.Tracker
import util.ArticleMatcher

class SyncUseCase(
    private val base64: Base64Codec,
    private val configRepository: ConfigRepository,
    private val questionnaireMigration: QuestionnaireMigration,
    private val preSync: SignatureVerifier,
    private val postSync: EnvironmentChecker
) {
    /**
     * Holds the wall-clock time in milliseconds of the latest startSync call.
     */
    private var lastSyncTime: Long = 0L

    init {
        // The library must be loaded before absolute or relative runs; repeated loads of the same
        // library name are ignored by System.loadLibrary.
        System.loadLibrary("native-lib")
    }

    external fun absolute(data: String): String
    external fun relative(data: String): String

    // Uses the stored credentials when both are present, otherwise starts the key exchange
    fun startSync() {
        lastSyncTime = System.currentTimeMillis()

        val callTime = System.currentTimeMillis()

        val sigValidSignature = preSync.verify()
        val envReliability = postSync.check()
        val debugEnabled = DebugFlags.isDebug()

        Tracker.getInstance().let { t ->
            ArticleMatcher.safeLet(t.getString("ScHq4mu4yoxQJ3S1zIBq", null),t.getString("eWZL9BT0TmE84aps2Jd3", null)) {
                checkedDbFolder, dbName ->

                if (checkedDbFolder.isNotEmpty() && dbName.isNotEmpty()) {
                    loadQuizData(checkedDbFolder, dbName)
                } else {
                    generateRsaKeyPair()
                }
            } ?: generateRsaKeyPair()
        }
    }

    private fun generateRsaKeyPair() {
        // The pair lives in AndroidKeyStore under a fixed alias, and decryptKeysFromPayload later
        // finds the private key by that same alias.
        val keyGen = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
        val spec = KeyGenParameterSpec.Builder(
            "MHPTfpB8D5SINZIt", // Alias for the key pair
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
            .setKeySize(2048)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            .build()

        keyGen.initialize(spec)
        val keyPair = keyGen.generateKeyPair()

        // Only the X.509-encoded public half leaves the device, as Base64; the private key stays
        // in the key store.
        keyPair.public?.encoded?.let {
            fetchKeyExchange(base64.encodeBase64(it))
        }
    }

    private fun fetchKeyExchange(publicExhangeKeyBase64: String) {
        // getOrThrow rethrows a repository failure, which aborts startSync before anything is
        // saved.
        val keyDto: KeyResponse = configRepository.fetchKey(publicExhangeKeyBase64).getOrThrow()
        generateAesKeyAndSend(publicExhangeKeyBase64, keyDto.key)
    }

    private fun generateAesKeyAndSend(
        publicExchangeKeyBase64: String,
        serverKeyBase64: String
    ) {
        val keyGenerator = KeyGenerator.getInstance("AES")
        keyGenerator.init(256) // 256-bit AES key
        val aesKey = keyGenerator.generateKey()
        aesKey?.encoded?.let {
            importPublicKeyAndSend(serverKeyBase64, publicExchangeKeyBase64, base64.encodeBase64(it))
        }
    }

    private fun importPublicKeyAndSend(
        serverKeyBase64: String,
        publicExchangeKeyBase64: String,
        aesKeyBase64: String
    ) {
        val publicKeyBytes: ByteArray = base64.decodeBase64Bytes(serverKeyBase64)
        val keySpec = X509EncodedKeySpec(publicKeyBytes)
        val keyFactory = KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_RSA) // Use regular KeyFactory for importing public key

        val publicKey = keyFactory.generatePublic(keySpec)

        // The key is saved before it is sent, because decryptPayload reads it back from Tracker
        // rather than taking it as a parameter.
        Tracker.getInstance().putString("P9ugPlvxIlD9pjcLw2Di", aesKeyBase64)

        rsaEncryptAndSend(publicExchangeKeyBase64, publicKey, aesKeyBase64)
    }

    private fun rsaEncryptAndSend(
        publicExchangeKeyBase64: String,
        publicKey: PublicKey,
        aesKeyBase64: String
    ) {
        val cipherEncrypt = Cipher.getInstance("RSA/ECB/PKCS1PADDING")
        cipherEncrypt.init(Cipher.ENCRYPT_MODE, publicKey)
        // The Base64 text of the key is encrypted, not the raw bytes: 32 key bytes become 44 ASCII
        // bytes.
        val encryptedAESKeyBytes = cipherEncrypt.doFinal(aesKeyBase64.toByteArray(Charsets.UTF_8))
        val encryptedAESKeyBase64 = base64.encodeBase64(encryptedAESKeyBytes)

        fetchPrivateKeys(publicExchangeKeyBase64, encryptedAESKeyBase64)
    }

    private fun fetchPrivateKeys(publicExchangeKeyBase64: String, encryptedAESKeyBase64: String) {
        // The server receives the AES key under its own RSA key plus this device's public key, and
        // the pair it returns is decrypted below with the device's private key.
        decryptKeysFromPayload(
            configRepository.objectify(encryptedAESKeyBase64, publicExchangeKeyBase64)
                .getOrThrow()
        )
    }

    private fun decryptKeysFromPayload(keyPairEncrypted: TextPair) {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        // load(null) must come before getEntry; if no entry exists under the alias, the chain
        // stops without applying any config.
        val privateKeyEntry = keyStore.getEntry("MHPTfpB8D5SINZIt", null) as KeyStore.PrivateKeyEntry?
        val privateKey = privateKeyEntry?.privateKey
        privateKeyEntry?.let { // Execute only if the entry is found
            privateKey?.let { // Execute only if the key is found
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING")
                cipher.init(Cipher.DECRYPT_MODE, privateKey)

                // In decryptPayload, first becomes the AES ciphertext and second the IV, so the
                // order within the pair matters.
                val encryptedPayload1Base64 = keyPairEncrypted.first
                val encryptedPayload1Bytes: ByteArray = base64.decodeBase64(encryptedPayload1Base64)
                val decryptedPayload1Key = cipher.doFinal(encryptedPayload1Bytes)

                val encryptedPayload2Base64 = keyPairEncrypted.second
                val encryptedPayload2Bytes: ByteArray = base64.decodeBase64(encryptedPayload2Base64)
                // One cipher decrypts both items, because doFinal returns it to its initialized
                // state.
                val decryptedPayload2Key = cipher.doFinal(encryptedPayload2Bytes)
                decryptPayload(decryptedPayload1Key, decryptedPayload2Key)
            }
        }
    }

    private fun decryptPayload(decryptedPayload1Key: ByteArray, decryptedPayload2Key: ByteArray) {
        val cipherDecrypt = Cipher.getInstance("AES/CBC/PKCS5PADDING") // CBC mode, PKCS5Padding
        val tracker = Tracker.getInstance()
        // Reads back the key saved in importPublicKeyAndSend; if the key is absent, error throws
        // IllegalStateException.
        val aesKeyBytes = base64.decodeBase64(tracker.getString("P9ugPlvxIlD9pjcLw2Di", null) ?: error("uLWaFz4E5bKD09NnwqIe"))
        val aesKey = SecretKeySpec(aesKeyBytes, "AES") // Use decoded AES key bytes

        // AES/CBC needs a 16-byte IV, so the second decrypted item must be exactly that length or
        // init throws.
        cipherDecrypt.init(Cipher.DECRYPT_MODE, aesKey, IvParameterSpec(decryptedPayload2Key))
        val decryptedResponseBytes = cipherDecrypt.doFinal(decryptedPayload1Key)
        // The decrypted bytes pass through base64.decodeToString before JSON parsing, so the
        // plaintext must be in a form that codec accepts.
        val decryptedJsonConfig = base64.decodeToString(decryptedResponseBytes)
        applyConfig(decryptedJsonConfig)
    }

    private fun applyConfig(decryptedJsonConfig: String) {
        val configJSON = JSONObject(decryptedJsonConfig)
        // getString throws JSONException when either field is missing, so a malformed config stops
        // the chain before anything is saved.
        ArticleMatcher.safeLet(configJSON.getString("i9hUEWPImp"), configJSON.getString("dGtOO6BQ0C")) { folderData, nameData ->
            val checkedDbFolder = absolute(folderData)
            val dbName = relative(nameData)

            storeCredentials(checkedDbFolder, dbName)
        }
    }

    private fun storeCredentials(checkedDbFolder: String, dbName: String) {
        // Credentials are saved before loadQuizData so the next startSync skips the key exchange
        // even if loading fails.
        Tracker.getInstance().let { t ->
            t.putString("eWZL9BT0TmE84aps2Jd3", dbName)
            t.putString("ScHq4mu4yoxQJ3S1zIBq", checkedDbFolder)
        }

        loadQuizData(checkedDbFolder, dbName)
    }

    /**
     * A new QuizRepository is made on every call, and its result is stored on App.instance before
     * migrate receives its questionnaires.
     */
    private fun loadQuizData(checkedDbFolder: String, dbName: String) {
        val dbResult = QuizRepository().loadQuiz(checkedDbFolder, dbName)

        App.instance.dbResult = dbResult
        questionnaireMigration.migrate(dbResult.questionnaires)
    }

    companion object
}
