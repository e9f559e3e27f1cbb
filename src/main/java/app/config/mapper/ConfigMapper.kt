/*
 * Two stateless overloads that copy fields from config DTOs into app values; Kotlin picks the
 * overload by the argument's type.
 */
package app.config.mapper

import app.response.TextPair
import response.KeyResponse
import ro.lorrivik.scoala.config.service.models.KeyDTO
import ro.lorrivik.scoala.config.service.models.ObjectifyResponseDTO

/**
 * Turns the config server's replies into the values SyncUseCase reads.
 */
class ConfigMapper {

    fun map(dto: KeyDTO): KeyResponse = KeyResponse(dto.sVS7f34ZSC)

    /**
     * first is the encrypted payload, second the encrypted IV.
     */
    fun map(dto: ObjectifyResponseDTO): TextPair = TextPair(dto.pE5mS6uNoo, dto.iS5a6FPqRF)
}
