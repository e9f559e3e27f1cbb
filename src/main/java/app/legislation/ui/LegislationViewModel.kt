package app.legislation.ui

/**
 * View model of the road code tab.
 */
class LegislationViewModel : ListViewModel()
