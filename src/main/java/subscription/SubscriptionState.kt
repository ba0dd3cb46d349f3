package subscription

/** Whether a free trial was started and a subscription bought while the app runs. */
object SubscriptionState {
    private var trialStarted = false
    private var subscribed = false

    val isTrialStarted: Boolean get() = trialStarted
    val isSubscribed: Boolean get() = subscribed

    fun setTrialStarted(started: Boolean) {
        trialStarted = started
    }

    fun setSubscribed(value: Boolean) {
        subscribed = value
    }
}
