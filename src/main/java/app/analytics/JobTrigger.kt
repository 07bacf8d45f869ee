package app.analytics

/** Why a sync is asked for. */
enum class JobTrigger { NETWORK_CHANGED }
