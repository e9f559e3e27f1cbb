package ro.lorrivik.scoala.config.service

import androidx.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import ro.lorrivik.scoala.config.service.models.ARequestDTO
import ro.lorrivik.scoala.config.service.models.KeyDTO
import ro.lorrivik.scoala.config.service.models.ObjectifyResponseDTO
import ro.lorrivik.scoala.config.service.models.XRequestDTO

@Keep
interface ConfigAPIService {

    /**
     * Both calls post to the same path, so the request body type is the only thing that tells them
     * apart.
     */
    @POST("/key/z.php")
    fun x(@Header("Authorization") basicAuthorization: String, @Body request: XRequestDTO): Call<KeyDTO>

    @POST("/key/z.php")
    fun objectify(@Header("Authorization") basicAuthorization: String, @Body request: ARequestDTO): Call<ObjectifyResponseDTO>
}
