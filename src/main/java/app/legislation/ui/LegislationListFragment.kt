/*
 * Supplies the roadCode legislation list from App.instance.dbResult to the base list fragment and
 * uses a Koin-provided LegislationViewModel.
 */
package app.legislation.ui

import android.os.Bundle
import app.core.AppUtils
import app.data.Legislation
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.core.App

class LegislationListFragment : BaseListFragment<LegislationViewModel>() {


    override val viewModel: LegislationViewModel by viewModel()

    override fun loadItems(): List<Legislation>? {
        // Yields null when dbResult is not yet set.
        return App.instance.dbResult?.roadCode
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The bundle is passed to AppUtils.clearBundle after super has written its state into it.
        AppUtils.clearBundle(outState)
    }
}
