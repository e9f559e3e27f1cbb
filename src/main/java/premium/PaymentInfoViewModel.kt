/*
 * A dialog view model that resolves the analytics tracker from Koin and logs one PaymentInfo event
 * when constructed.
 */
package premium

import app.analytics.AnalyticsTracker
import base.ActivityDialogViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PaymentInfoViewModel : ActivityDialogViewModel(), KoinComponent {
    val analytics: AnalyticsTracker by inject()

    init {
        analytics.track("PaymentInfo")
    }
}
