// Stand-in for Firebase Dynamic Links' Kotlin extension (com.google.firebase:firebase-dynamic-links).
package com.google.firebase.dynamiclinks

import com.google.firebase.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
