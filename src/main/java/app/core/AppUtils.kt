/*
 * Stateless helpers used across the app: logging wrappers, intents that open a web page or the
 * app's store listing, a text share to one messaging package, a dp-to-pixel conversion, and small
 * list and random helpers. The link and share helpers start activities directly, so the platform's
 * ActivityNotFoundException reaches the caller.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Log
import ro.lorrivik.scoala.models.Chestionar
import kotlin.math.roundToInt
import kotlin.random.Random

object AppUtils {

    private const val FACEBOOK_PAGE = "https://app.example/facebook/"
    private const val MESSENGER_PACKAGE = "com.facebook.orca"

    /**
     * Called after super.onSaveInstanceState: empties what super wrote, so a recreated screen
     * restores nothing from it.
     */
    fun clearBundle(bundle: Bundle) {
        bundle.clear()
    }

    fun logDebug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun logWarning(tag: String, message: String) {
        Log.w(tag, message)
    }

    /**
     * Only logs; the caller carries on as if nothing was thrown.
     */
    fun reportThrowable(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }

    /**
     * Throws ActivityNotFoundException when no app can open the link.
     */
    fun openLink(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun openPlayStore(context: Context) {
        openLink(context, playStoreLink(context))
    }

    fun openFacebookPage(context: Context) {
        openLink(context, FACEBOOK_PAGE)
    }

    /**
     * Throws ActivityNotFoundException when Messenger is not installed.
     */
    fun shareInviteMessenger(context: Context) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .setPackage(MESSENGER_PACKAGE)
            .putExtra(Intent.EXTRA_TEXT, playStoreLink(context))
        context.startActivity(intent)
    }

    /**
     * Built from context.packageName, so the link always names the package that is running.
     */
    private fun playStoreLink(context: Context): String =
        "https://play.google.com/store/apps/details?id=" + context.packageName

    /**
     * Uses the system density rather than a context's; for example, 16 dp at density 2.75 gives 44
     * px, and fractions round to the nearest pixel.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /**
     * A null list counts as empty.
     */
    fun isEmptyList(list: List<*>?): Boolean = list == null || list.isEmpty()

    /**
     * Keeps the questionnaires whose id is in ids, in the order of the questionnaire list.
     */
    fun filterByIds(chestionars: List<Chestionar>, ids: List<Long>): List<Chestionar> =
        chestionars.filter { ids.contains(it.id) }

    /**
     * Both bounds are included.
     */
    fun randomInt(min: Int, max: Int): Int = Random.nextInt(min, max + 1)
}
