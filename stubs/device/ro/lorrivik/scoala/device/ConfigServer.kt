/*
 * Stand-in for the config server (POST /key/z.php, see ConfigAPIService): a small HTTP server on loopback
 * that answers both requests of SyncUseCase's key exchange with real RSA and AES work.
 *  - "x": makes an RSA-2048 pair for the app's public key A and answers with its own public key,
 *    Base64 of the Base64 of its X.509 encoding.
 *  - "objectify": decrypts the app's AES key with that pair, and answers with the config JSON (the quiz
 *    data's IV and key from stubs/data/db-key.properties), AES/CBC-encrypted with the app's key and a fresh
 *    IV, both RSA-encrypted with A.
 * A request without an Authorization header gets 401; failWith(code) makes every request fail with code.
 */
package ro.lorrivik.scoala.device

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class ConfigServer private constructor(private val server: HttpServer) {

    /** The base URL to point the app at. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** Requests received so far. */
    val requests = AtomicInteger()

    @Volatile private var failCode: Int? = null
    private val pairs = ConcurrentHashMap<String, KeyPair>()

    fun failWith(code: Int?) {
        failCode = code
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        requests.incrementAndGet()
        val (code, body) = try {
            answer(exchange)
        } catch (e: Exception) {
            400 to JSONObject().put("error", e.toString())
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(exchange: HttpExchange): Pair<Int, JSONObject> {
        failCode?.let { return it to JSONObject().put("error", "failing on purpose") }
        if (exchange.requestMethod != "POST") return 405 to JSONObject()
        if (exchange.requestHeaders.getFirst("Authorization").isNullOrEmpty()) return 401 to JSONObject()
        val request = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val appKey = request.getString("mpkDNDNj0o")
        return when (request.getString("ac1p9GP9C1")) {
            "x" -> {
                val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
                pairs[appKey] = pair
                200 to JSONObject().put("sVS7f34ZSC", b64(b64(pair.public.encoded).toByteArray()))
            }
            "objectify" -> {
                val pair = pairs[appKey] ?: return 403 to JSONObject().put("error", "no key exchange for this key")
                val aesKeyText = rsa(Cipher.DECRYPT_MODE, pair.private, unb64(request.getString("pE5mS6uNoo")))
                val aesKey = unb64(aesKeyText.toString(Charsets.UTF_8))
                val config = JSONObject().put("i9hUEWPImp", dataKey.getProperty("iv")).put("dGtOO6BQ0C", dataKey.getProperty("key"))
                val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
                val payload = Cipher.getInstance("AES/CBC/PKCS5Padding").run {
                    init(Cipher.ENCRYPT_MODE, SecretKeySpec(aesKey, "AES"), IvParameterSpec(iv))
                    doFinal(b64(config.toString().toByteArray()).toByteArray(Charsets.US_ASCII))
                }
                val appPublic = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(unb64(appKey)))
                200 to JSONObject()
                    .put("pE5mS6uNoo", b64(rsa(Cipher.ENCRYPT_MODE, appPublic, payload)))
                    .put("iS5a6FPqRF", b64(rsa(Cipher.ENCRYPT_MODE, appPublic, iv)))
            }
            else -> 400 to JSONObject().put("error", "unknown request")
        }
    }

    private fun rsa(mode: Int, key: java.security.Key, data: ByteArray): ByteArray =
        Cipher.getInstance("RSA/ECB/PKCS1Padding").run { init(mode, key); doFinal(data) }

    private fun b64(data: ByteArray): String = Base64.getEncoder().encodeToString(data)
    private fun unb64(text: String): ByteArray = Base64.getDecoder().decode(text)

    companion object {
        /** The quiz data's key and IV (Base64), the ones stubs/data/MakeData.java encrypts the assets with. */
        val dataKey: Properties by lazy {
            val base = System.getProperty("basedir") ?: System.getProperty("user.dir")
            Properties().apply { File(base, "stubs/data/db-key.properties").inputStream().use { load(it) } }
        }

        fun start(): ConfigServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = ConfigServer(http)
            http.createContext("/key/z.php") { server.handle(it) }
            http.start()
            return server
        }
    }
}
