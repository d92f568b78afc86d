package com.moengage.core.internal.utils

/**
 * The wall clock in milliseconds.
 */
fun currentMillis(): Long = System.currentTimeMillis()
