package app.legislation.ui

/**
 * View model of the road rules tab.
 */
class RoadRulesViewModel : ListViewModel()
