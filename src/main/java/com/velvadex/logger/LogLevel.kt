/*
 * Severity levels in ascending order; NONE sits above ERROR to silence everything.
 */
package com.velvadex.logger

enum class LogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    NONE,
}
