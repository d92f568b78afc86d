package com.moengage.core

/**
 * Level of a log line; [DEBUG] is the level that the logger uses when none is given.
 */
enum class LogLevel {
    ERROR,
    DEBUG
}
