/*
 * Throwable whose stack trace, captured by the overridden fillInStackTrace during construction, is
 * cut so it begins after Timber's frames.
 */
package com.solraria.android.conticonnectdriver.logging

import timber.log.Timber

class TrimmedStackException(message: String) : Throwable(message) {

    private fun isTimberFrame(element: StackTraceElement): Boolean = element.className == Timber::class.java.name

    // Drops all frames up to and including Timber's own, so the trace starts at the logging call site
    override fun fillInStackTrace(): Throwable {
        super.fillInStackTrace()
        val originalFrames = stackTrace

        val frameList: MutableList<StackTraceElement> = ArrayList()
        frameList.addAll(originalFrames)
        val frameIterator = frameList.iterator()

        val newFrames = mutableListOf<StackTraceElement>()

        // Consumes frames up to and including the first one whose class name equals Timber's; with
        // no such frame the iterator runs out and the trace becomes empty.
        while (frameIterator.hasNext()) {
            val element = frameIterator.next()

            if (isTimberFrame(element)) {
                break
            }
        }

        var afterTimberFrames = false

        while (frameIterator.hasNext()) {
            val element = frameIterator.next()

            // Skips only the Timber frames directly following the first, so [A, Timber, Timber, B,
            // Timber, C] becomes [B, Timber, C].
            if (!afterTimberFrames && isTimberFrame(element)) {
                continue
            }

            afterTimberFrames = true
            newFrames.add(element)
        }

        stackTrace = newFrames.toTypedArray()
        return this
    }
}
