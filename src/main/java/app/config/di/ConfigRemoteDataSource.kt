/*
 * Builds request DTOs for two config endpoints and sends each through ConfigAPIService with the
 * StringCipher-decrypted key, turning the call into a Result via toResult. objectify forwards the
 * caller's signature and timestamp; requestKey adds fixed platform fields.
 */
package app.config.di

import app.core.DeviceNameProvider
import device.DeviceId
import app.network.toResult
import app.security.StringCipher
import ro.lorrivik.scoala.config.service.ConfigAPIService
import ro.lorrivik.scoala.config.service.models.ARequestDTO
import ro.lorrivik.scoala.config.service.models.XRequestDTO

class ConfigRemoteDataSource(
    private val configAPIService: ConfigAPIService,
    private val deviceNameProvider: DeviceNameProvider,
    private val deviceId: DeviceId
) {
    // Decrypted again on every access
    val totallyNotHardcodedKey: String
        get() = StringCipher.decrypt(
            "oTFoljKh90YQ6EvC",
            "cD1tKtn6W7ZNsJ5h"
        )

    /**
     * Each request reads totallyNotHardcodedKey, so decrypt runs once per call.
     */
    fun objectify(signature: String, timestamp: String) =
        ARequestDTO(
            "objectify",
            signature,
            timestamp
        ).let { request ->
            configAPIService.objectify(totallyNotHardcodedKey, request).toResult()
        }

    /**
     * Device id and safe device name are read when the request is built, so each request carries
     * their values at that moment.
     */
    fun requestKey(key: String) =
        XRequestDTO(
            key,
            "x",
            "android",
            deviceId.getId(),
            deviceNameProvider.safeDeviceName
        ).let { request ->
            configAPIService.x(totallyNotHardcodedKey, request).toResult()
        }
}
