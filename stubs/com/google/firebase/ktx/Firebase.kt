// Stand-in for the Firebase KTX entry object com.google.firebase.ktx.Firebase (com.google.firebase:firebase-common-ktx).
// The product extensions (Firebase.dynamicLinks ...) hang off it.
package com.google.firebase.ktx

object Firebase
