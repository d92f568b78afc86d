/*
 * An Exception carrying only its message; NudgeBuilderTest expects it for an unsupported position.
 */
package com.moengage.inapp.internal.exceptions

class CouldNotCreateViewException(message: String) : Exception(message)
