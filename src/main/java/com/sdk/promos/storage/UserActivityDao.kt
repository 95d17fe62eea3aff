package com.sdk.promos.storage

/**
 * The promo library's store of the user's sessions (table UserActivityEntity).
 */
interface UserActivityDao
