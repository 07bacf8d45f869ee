package app.analytics

/** What a BaseParamProvider request is about: tag is the url its request goes to. */
class AnalyticsEvent(val tag: String?) {
    /**
     * A marker type with no members.
     */
    interface Event
}
