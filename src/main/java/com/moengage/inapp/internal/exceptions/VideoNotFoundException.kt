/*
 * An Exception that carries only its message, with no cause attached.
 */
package com.moengage.inapp.internal.exceptions

class VideoNotFoundException(message: String) : Exception(message)
