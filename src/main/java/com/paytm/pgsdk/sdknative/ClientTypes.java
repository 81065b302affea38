/*
 * Holds the nested ClientType enum, which has exactly two constants.
 */
package com.paytm.pgsdk.sdknative;

public interface ClientTypes {
    enum ClientType {
        IRCTC,
        PAYTM
    }
}
