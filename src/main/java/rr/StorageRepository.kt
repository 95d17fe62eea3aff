package rr

/** Bound by the academy storage module; nothing reads from it yet. */
class StorageRepository
