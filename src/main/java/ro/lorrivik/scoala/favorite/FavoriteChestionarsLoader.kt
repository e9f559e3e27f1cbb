/*
 * Builds, through a BackgroundWorker, a result listing the favorite questionnaires of categories A
 * to D, and passes it to whichever listener is set when the worker reports back. Because the
 * worker callbacks read the listener field at delivery time, setListener can be called before or
 * after startLoad. cancelLoad disposes the worker and clears the listener, so later results are
 * dropped.
 */
package ro.lorrivik.scoala.favorite

import app.core.AppUtils
import app.core.ClickCallback
import app.data.Category
import app.data.DBResult
import app.quiz.BackgroundWorker
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.models.FavoriteChestionarsResult
import java.util.EnumMap

class FavoriteChestionarsLoader(private val dbResult: DBResult) {
    private var listener: ClickCallback<Any?>? = null
    private var loadTask: BackgroundWorker<FavoriteChestionarsResult>? = null

    fun cancelLoad() {
        loadTask?.dispose()
        listener = null
    }

    fun startLoad() {
        val worker = BackgroundWorker<FavoriteChestionarsResult>()
        worker.resultCallback = object : ClickCallback<FavoriteChestionarsResult>() {
            // Forwards to the current listener. If cancelLoad has set it to null, the result is
            // ignored.
            override fun onSuccess(result: FavoriteChestionarsResult) {
                listener?.onSuccess(result)
            }

            override fun onError(throwable: Throwable) {
                listener?.onError(throwable)
            }
        }
        worker.start {
            buildResult()
        }
        // Only the latest worker is kept, and that is the one cancelLoad disposes.
        loadTask = worker
    }

    fun getListener() = listener

    fun setListener(listener: ClickCallback<Any?>?) {
        this.listener = listener
    }

    // Collects, per category, the questionnaires whose ids are stored as favorites
    private fun buildResult(): FavoriteChestionarsResult {
        val result = FavoriteChestionarsResult()

        val chestionars = dbResult.questionnaires
        // With null or empty questionnaires, the result is returned with no counts, categories or
        // map assigned.
        if (chestionars == null || chestionars.isEmpty()) {
            return result
        }

        val categories = arrayOf(Category.A, Category.B, Category.C, Category.D)
        val categoriesWithQuestionnaires = ArrayList<Category>()
        val map = EnumMap<Category, List<Chestionar>>(Category::class.java)

        for (category in categories) {
            val favoriteIds = FavoritesStore.getInstance().getFavoriteIds(category)
            if (AppUtils.isEmptyList(favoriteIds)) continue

            // Assumes the questionnaire map has an entry for every category that has stored
            // favorite ids; a missing entry throws here.
            val matches = chestionars[category]!!
            val favoriteChestionars = AppUtils.filterByIds(matches, favoriteIds)
            // Only categories with at least one match are counted and listed. For example, stored
            // ids [4, 9] in B, matching two questionnaires, give favBCount = 2 and categories [B].
            if (!favoriteChestionars.isNullOrEmpty()) {
                val size = favoriteChestionars.size
                when (category) {
                    Category.A -> result.favACount = size
                    Category.B -> result.favBCount = size
                    Category.C -> result.favCCount = size
                    Category.D -> result.favDCount = size
                    else -> {}
                }
                categoriesWithQuestionnaires.add(category)
                map[category] = favoriteChestionars
            }
        }

        // If no category matched, categories and map keep their default values.
        if (categoriesWithQuestionnaires.isEmpty()) {
            return result
        }

        result.categories = categoriesWithQuestionnaires
        result.map = map
        return result
    }
}
