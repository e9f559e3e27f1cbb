/*
 * Delegates both calls to ConfigRemoteDataSource and maps successes with ConfigMapper; mapCatching
 * turns an exception from map into a failed Result instead of throwing.
 */
package app.config.di

import app.config.mapper.ConfigMapper

class ConfigRepository(
    private val configRemoteDataSource: ConfigRemoteDataSource,
    private val configMapper: ConfigMapper
) {
    fun objectify(signature: String, timestamp: String) =
        configRemoteDataSource.objectify(signature, timestamp)
            .mapCatching(configMapper::map)

    fun fetchKey(key: String) =
        configRemoteDataSource.requestKey(key)
            .mapCatching(configMapper::map)
}
