/*
 * The second page of the legislation pager: a BaseListFragment whose rows are the
 * trafficRegulation list of App.instance.dbResult, with its view model resolved through Koin.
 * After the base class saves its state, the bundle is passed to AppUtils.clearBundle.
 */
package app.legislation.ui

import android.os.Bundle
import app.core.AppUtils
import app.data.Legislation
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.core.App

class RoadRulesListFragment : BaseListFragment<RoadRulesViewModel>() {


    /**
     * The view model is resolved through Koin.
     */
    override val viewModel: RoadRulesViewModel by viewModel()

    override fun loadItems(): List<Legislation>? {
        // Reads the trafficRegulation list of dbResult, or null when dbResult is null.
        return App.instance.dbResult?.trafficRegulation
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Runs after super has written its own state into outState.
        AppUtils.clearBundle(outState)
    }
}
