/*
 * A checked exception with no members, so it carries no message or cause of its own.
 */
package com.norsalin.sdk.lib.android.distraction;

public class DriverDistractionClientException extends Exception {
}
