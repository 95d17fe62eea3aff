/*
 * Audience a campaign targets: users with a subscription, users without one, or all users.
 */
package campaign

enum class TargetUsers {
    WITH_SUBSCRIPTION, WITHOUT_SUBSCRIPTION, ALL
}
