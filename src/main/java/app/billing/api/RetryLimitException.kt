/*
 * Error signalling that billing client retries ran past their limit.
 */
package app.billing.api

class RetryLimitException : ValidationException("Too many retry counts for billing client")
