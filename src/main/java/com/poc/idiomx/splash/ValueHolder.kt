/*
 * Wraps a single immutable Int value in an object.
 */
package com.poc.idiomx.splash

class ValueHolder(val value: Int)
