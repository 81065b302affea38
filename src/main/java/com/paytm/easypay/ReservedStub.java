/*
 * An empty package-private class with no fields or methods.
 */
package com.paytm.easypay;

class ReservedStub {
}
