/*
 * Shows one quiz item's image full screen under a toolbar that shows only an up arrow, using the
 * image reference, id and referrer passed as intent extras. createIntent packs those three extras.
 * onCreate calls showChestionar, which reads them back, resolves the image to a resource, displays
 * it through showImage and records an analytics event. If any of the three values is missing, the
 * activity finishes instead.
 */
package ro.lorrivik.scoala.chestionars.image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import app.analytics.AnalyticsTracker
import base.BaseActivity
import app.binding.ChestionarImageBinding
import json.JsonBuilder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.models.Chestionar
import util.ArticleMatcher
import util.ImageResolver
import viewmodel.QuizDetailViewModel

class ChestionarImageActivity : BaseActivity<ChestionarImageBinding, QuizDetailViewModel>() {
    private val analytics: AnalyticsTracker by inject()
    private val toolbar: Toolbar get() =  binding.toolbar.toolbar
    override val viewModel: QuizDetailViewModel by viewModel()

    /**
     * The values leave the lambda below only through these local vars; the activity finishes
     * unless image, referrer and id are all set by the end.
     */
    private fun showChestionar() {
        var bundle: Bundle? = null
        var image: Int? = null
        var referrer: String? = null
        var id: Long? = null

        intent?.extras?.let { b ->
            bundle = b
        }

        bundle?.let { b ->
            ArticleMatcher.safeLet(b.getString("q6gD5uR1NKKfm2wKWF38"),
                b.getString("referrer"),
                b.getLong("xPtWT2VlPfqx5iu1BYHD")
            ) { imageRes, _referrer, idFromBundle ->
                image = ImageResolver.resolve(imageRes,this)
                referrer = _referrer
                id = idFromBundle
            }
        }

        if (image != null && referrer != null && id != null) {
            image?.let { showImage(it) }

            analytics.track("ChestionarImage",
                JsonBuilder.build(this,Pair("id",id),Pair("referrer",referrer)))
            return
        }

        finish()
    }

    private fun showImage(image: Int) {
        binding.photoView.setImageResource(image)
        // The image is set first; the action bar options below then hide the title and show the
        // home-as-up arrow.
        setupToolbar(toolbar)

        supportActionBar?.let { ab ->
            ab.setDisplayShowTitleEnabled(false)
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowHomeEnabled(true)
        }
    }

    override fun createBinding() = ChestionarImageBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A recreated instance reads the same extras again, so the image shows after a rotation too.
        showChestionar()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * The extra keys written here must match those read in showChestionar, or the activity
         * finishes as soon as it opens.
         */
        fun createIntent(activity: Activity, chestionar: Chestionar, referrer: String): Intent {
            return Intent(activity, ChestionarImageActivity::class.java).putExtras(
                bundleOf(
                    "q6gD5uR1NKKfm2wKWF38" to chestionar.image,
                    "xPtWT2VlPfqx5iu1BYHD" to chestionar.id,
                    "referrer" to referrer
                )
            )
        }

        val TAG: String = ChestionarImageActivity::class.java.simpleName
    }
}
