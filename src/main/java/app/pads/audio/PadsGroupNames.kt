package app.pads.audio

// Pd receiver names, in the declaration order of PadsGroup.
val groupNames = listOf("bluepads", "greenpads", "yellowpads", "redpads")
