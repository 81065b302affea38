package com.payUMoney.sdk;

/**
 * Outcome of one CouponValidator call, posted on the EventBus: the call's type, whether it
 * succeeded, and its value (a message, a JSON object or JSON text, as each caller reads it).
 */
public class WalletEvent {

    private final int type;
    private final boolean success;
    private final Object value;

    public WalletEvent(int type, boolean success, Object value) {
        this.type = type;
        this.success = success;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getValue() {
        return value;
    }
}
