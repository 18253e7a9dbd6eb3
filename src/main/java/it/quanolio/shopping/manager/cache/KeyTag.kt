/*
 * Cache groups. Each constant's name is part of the stored key prefix, so renaming one leaves its
 * old entries unreachable.
 */
package it.quanolio.shopping.manager.cache

enum class KeyTag {
    ROWS_DATA,
    LOYALTY_BALANCE,
    SEE_ALL_POSTS,
    SEE_ALL_ACTIVITIES,
    SEE_ALL_COMPETITIONS,
    SEE_ALL_REWARDS,
    SEE_ALL_GAMES,
    POST_HTML,
    POST_DETAILS,
    NEVER_DELETE_TAG
}
