package constants

/** In-memory flags the paywalls raise when a subscription starts, read by the screens behind them. */
object AppFlags {
    var subscriptionChangedFirst = false
    var subscriptionChangedSecond = false
    var subscriptionChangedThird = false
    var subscriptionChangedFourth = false
    var subscriptionChangedFifth = false
    var isPurchased = false
    var isPremiumUser = false
    var isAdsRemoved = false
    var isProUnlocked = false
    var isSubscriptionActive = false
}
