// Stand-in for Firebase's entry object com.google.firebase.Firebase (com.google.firebase:firebase-common).
// The default app and the product extensions (Firebase.analytics, Firebase.dynamicLinks) hang off it.
package com.google.firebase

object Firebase

val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
