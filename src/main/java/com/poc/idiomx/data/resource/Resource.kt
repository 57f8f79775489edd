package com.poc.idiomx.data.resource

/**
 * Wraps a load's status (a State, or a result) for the LiveData that publish it.
 */
class Resource<T>(val status: T)
