package rewarded

/** What the user sees while a rewarded video is fetched: a loading state and the errors. */
interface RewardedView {
    fun showLoading()

    fun hideLoading()

    fun showError()

    fun showNetworkError()

    companion object {
        /** Shows nothing. */
        val DEFAULT: RewardedView = object : RewardedView {
            override fun showLoading() {}
            override fun hideLoading() {}
            override fun showError() {}
            override fun showNetworkError() {}
        }
    }
}
