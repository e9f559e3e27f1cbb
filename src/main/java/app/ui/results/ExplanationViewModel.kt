/*
 * Prepares the explanation sheet's data: the Chestionar decoded from the arguments bundle, paired
 * with the articles it refers to. loadResults runs from init and posts that pair to
 * resultLiveData. Each reference finds its category by articleCategoryId in one of the two
 * dbResult lists, then finds the article by articleId within that category.
 */
package app.ui.results

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.data.Legislation
import app.data.LegislationType
import articles.ReferencedArticle
import base.BaseViewModel
import util.ArticleMatcher
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.models.Chestionar

class ExplanationViewModel (val arguments: Bundle) : BaseViewModel() {

    companion object {
        @JvmField
        val TAG: String = ExplanationViewModel::class.java.simpleName
    }

    /**
     * The bundle must carry the serialized Chestionar; a missing entry makes !! throw during
     * construction.
     */
    private var chestionar = Chestionar.parseChestionar(arguments.getString("u8MzYHwzJOsYfAILFL16", null)!!)
    val resultLiveData: MutableLiveData<Pair<Chestionar, List<ReferencedArticle>>> = MutableLiveData()

    init {
        loadResults()
    }

    fun loadResults() {
        // The block's parameters are non-null lists, so dbResult must supply both roadCode and
        // trafficRegulation before any result is built.
        ArticleMatcher.safeLet(
            App.instance.dbResult?.roadCode,
            App.instance.dbResult?.trafficRegulation
        ) { code: List<Legislation>, rules: List<Legislation> ->

            val answers = mutableListOf<ReferencedArticle>()

            chestionar.articleReferences?.forEach { ref ->
                val legislation = if (ref.legislation == LegislationType.ROAD_CODE) code else rules
                // A reference whose category or article id is not found is dropped, so answers can
                // be shorter than articleReferences.
                legislation.firstOrNull { leg -> leg.id == ref.articleCategoryId }?.let { category ->
                    category.articles.firstOrNull { article -> article.id == ref.articleId }?.let { article ->
                        ReferencedArticle(ref.text, category, article).also { answers.add(it) }
                    }
                }
            }

            // postValue hands the pair to the main thread, so it can be called from init or from a
            // background thread. When articleReferences is null, the pair still carries an empty
            // list.
            resultLiveData.postValue(Pair(chestionar, answers))
        }
    }
}
