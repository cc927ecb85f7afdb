/*
 * A checked exception with no fields and only the default no-argument constructor.
 */
package com.norsalin.sdk.lib.android.common;

public final class SDKInitializerException extends Exception {
}
