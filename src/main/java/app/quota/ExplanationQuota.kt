/*
 * Limits how many distinct questionnaires a non-premium user may open each day. The ids already
 * opened are kept as a JSON list, and the raised limit is kept alongside them in private shared
 * preferences. isBlocked and recordChestionar do nothing for premium users. isBlocked first clears
 * the stored ids and the raised limit when the calendar day differs from the stored day, and init
 * does the same check. increaseDailyLimit adds one default step to the limit, capped at maxQuota.
 */
package app.quota

import user.PremiumStatus
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.core.MathUtils
import app.core.defaultDailyLimit
import app.core.maxMultiplier
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ro.lorrivik.scoala.models.Chestionar
import java.util.Calendar

class ExplanationQuota(
  val application: Application,
  private val userManager: PremiumStatus
) {
  private val quotaPrefs by lazy { application.getSharedPreferences(KEY_EXPLANATION_QUOTA, Context.MODE_PRIVATE) }
  private val quotaEditor by lazy { prefs.edit() }
  val prefs: SharedPreferences get() = quotaPrefs
  val editor: SharedPreferences.Editor get() = quotaEditor

  private class ChestionarIdsType : TypeToken<List<Long>>()

  companion object {
    private const val KEY_EXPLANATION_QUOTA = "KEY_EXPLANATION_QUOTA"
    const val KEY_CHESTIONAR_IDS = "CHESTIONAR_IDS"
    private const val KEY_DAILY_LIMIT = "KEY_DAILY_LIMIT"
    private const val KEY_DAY_OF_YEAR = "DAY_OF_YEAR"
  }

  /**
   * A missing key gives an empty list, and the stored JSON is parsed again on every read.
   */
  private val chestionarIds: List<Long>
    get() = prefs.getString(KEY_CHESTIONAR_IDS, null)
      ?.let { Gson().fromJson(it, ChestionarIdsType().type) }
      ?: emptyList()

  val dailyLimit: Int
    get() = prefs.getInt(KEY_DAILY_LIMIT, defaultDailyLimit())

  val dayOfYear: Int
    get() = Calendar.getInstance()[Calendar.DAY_OF_YEAR]

  val maxQuota: Int
    get() = defaultDailyLimit() * maxMultiplier()

  /**
   * This checks against the largest possible limit, not the current daily one.
   */
  fun isQuotaExhausted(): Boolean = chestionarIds.size >= maxQuota

  fun isBlocked(chestionar: Chestionar): Boolean {
    if (userManager.isPremium()) return false
    // The quota is one app-wide instance, so a day that changes while the app runs is seen here.
    resetIfNewDay()
    val ids = chestionarIds
    if (ids.contains(chestionar.id)) return false
    // An id that is already recorded stays open. A new id is refused once the count reaches the
    // limit, so with a limit of 3 and three ids stored, a fourth is blocked.
    return ids.size >= dailyLimit
  }

  fun increaseDailyLimit() {
    val newLimit = dailyLimit + defaultDailyLimit()
    // Example, if the default is 5 and maxQuota is 15: 5 becomes 10, then 15, and then it stays at
    // 15.
    val clampedLimit = MathUtils.clamp(newLimit, defaultDailyLimit(), maxQuota)
    editor.putInt(KEY_DAILY_LIMIT, clampedLimit).commit()
  }

  fun recordChestionar(chestionar: Chestionar) {
    if (userManager.isPremium()) return
    val ids = chestionarIds.toMutableList()
    if (ids.contains(chestionar.id)) return
    ids.add(chestionar.id)
    editor.putString(KEY_CHESTIONAR_IDS, Gson().toJson(ids)).commit()
  }

  fun resetIfNewDay() {
    // A missing day reads as 0, which no DAY_OF_YEAR value equals, so the first check on a fresh
    // install always resets.
    val storedDay = prefs.getInt(KEY_DAY_OF_YEAR, 0)
    val currentDay = dayOfYear
    if (storedDay != currentDay) {
      editor.remove(KEY_CHESTIONAR_IDS)
      editor.remove(KEY_DAILY_LIMIT)
      editor.putInt(KEY_DAY_OF_YEAR, currentDay)
      editor.commit()
    }
  }

  init {
    resetIfNewDay()
  }
}
