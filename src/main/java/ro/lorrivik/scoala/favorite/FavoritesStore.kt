/*
 * Singleton over the preferences that reads the stored id list again on every call and writes it
 * back after each change. There is no cached copy, so every method sees the latest saved state,
 * and a change is persisted as soon as the method returns.
 */
package ro.lorrivik.scoala.favorite

import android.text.TextUtils
import app.core.AppUtils
import app.core.DebugFlags
import app.data.Category
import prefs.AppPreferences
import user.PremiumStatus
import ro.lorrivik.scoala.models.Chestionar
import java.util.Locale

// Favorite ids are kept per category as a comma-separated list in the preferences
class FavoritesStore private constructor() {

    fun addFavorite(chestionar: Chestionar) {
        val ids = getFavoriteIds(chestionar.category)
        // Adding an id that is already stored does nothing, so the list holds no duplicates. For
        // example, [4, 9] plus 15 is saved as "4,9,15".
        if (containsId(chestionar, ids)) return
        ids.add(chestionar.id)
        val string = TextUtils.join(",", ids)
        val key = getStorageKey(chestionar.category)
        AppPreferences.getInstance().putString(key, string)
    }

    fun canAddFavorite(userManager: PremiumStatus, category: Category): Boolean {
        // Premium users have no limit. Others may add while the category holds fewer ids than
        // DebugFlags.maxFavorites().
        return userManager.isPremium() || getFavoriteIds(category).size < DebugFlags.maxFavorites()
    }

    fun getFavoriteIds(category: Category): ArrayList<Long> {
        var chestionarIds = ArrayList<Long>(30)
        val key = getStorageKey(category)
        val value = AppPreferences.getInstance().getString(key, null)
        // A missing or empty value gives an empty list. A piece that is not a number makes
        // Long.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(value)) {
            val rawIds = value!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            chestionarIds = ArrayList(rawIds.size)
            for (rawId in rawIds) {
                chestionarIds.add(java.lang.Long.valueOf(rawId))
            }
        }
        return chestionarIds
    }

    private fun getStorageKey(category: Category): String {
        // A fixed prefix plus the category name lowercased with Locale.ROOT, so each category has
        // its own entry and the key does not depend on the device locale.
        return "2BUXvv9VdlTNjQu1KtkS_" + category.name.lowercase(Locale.ROOT)
    }

    fun isFavorite(chestionar: Chestionar): Boolean {
        return containsId(chestionar, getFavoriteIds(chestionar.category))
    }

    private fun containsId(chestionar: Chestionar, chestionarIds: List<Long>): Boolean {
        for (id in chestionarIds) {
            if (id == chestionar.id) return true
        }
        return false
    }

    fun removeFavoriteId(id: Long, category: Category) {
        val ids = getFavoriteIds(category)
        val iterator = ids.iterator()
        while (iterator.hasNext()) {
            // Removes only the first matching id, which is enough since addFavorite never stores
            // duplicates.
            if (iterator.next() == id) {
                iterator.remove()
                break
            }
        }
        val key = getStorageKey(category)
        // An emptied list is stored as null rather than an empty string, and getFavoriteIds reads
        // both as an empty list.
        if (AppUtils.isEmptyList(ids)) {
            AppPreferences.getInstance().putString(key, null)
        } else {
            val string = TextUtils.join(",", ids)
            AppPreferences.getInstance().putString(key, string)
        }
    }

    fun removeFavorite(chestionar: Chestionar) {
        removeFavoriteId(chestionar.id, chestionar.category)
    }

    companion object {
        private val INSTANCE: FavoritesStore = FavoritesStore()

        @JvmStatic
        fun getInstance(): FavoritesStore = INSTANCE
    }
}
