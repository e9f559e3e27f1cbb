/*
 * Stand-in for the native library native-lib, which SyncUseCase loads (System.loadLibrary) and whose two
 * functions turn the config server's values into the quiz data's IV (absolute) and key (relative). This one
 * hands each argument back unchanged.
 *
 * How it is wired: Robolectric 4.18.1 turns System.loadLibrary into a no-op inside the classes it instruments
 * (AndroidInterceptors$NoOpInterceptor), and routes their native methods to shadows. src/test/resources/
 * robolectric.properties instruments SyncUseCase's package and names this shadow, so every Robolectric run
 * (tests and the start) gets it; app classes outside Robolectric's instrumentation would call the JVM's
 * loadLibrary, which finds no library.
 */
package ro.lorrivik.scoala.device

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import ro.lorrivik.scoala.config.domain.interactors.SyncUseCase

@Implements(SyncUseCase::class)
class NativeLib {

    @Implementation
    fun absolute(data: String): String = data

    @Implementation
    fun relative(data: String): String = data
}
