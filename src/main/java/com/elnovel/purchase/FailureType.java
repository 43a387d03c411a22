/*
 * Names three failure kinds as plain constants with no values.
 */
package com.elnovel.purchase;

public enum FailureType {
    READ_FAILED,
    INVALID_RESPONSE,
    AUTHENTICATION_FAILED;
}
