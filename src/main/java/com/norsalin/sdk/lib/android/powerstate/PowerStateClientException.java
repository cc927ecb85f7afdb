/*
 * A checked exception with no members beyond the implicit default constructor.
 */
package com.norsalin.sdk.lib.android.powerstate;

public class PowerStateClientException extends Exception {
}
