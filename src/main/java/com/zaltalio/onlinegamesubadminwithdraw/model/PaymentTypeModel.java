/*
 * Holds a payment type as an id paired with display text; toString returns only that text, so it
 * shows as the label wherever the object is rendered.
 */
package com.zaltalio.onlinegamesubadminwithdraw.model;

import java.io.Serializable;

public class PaymentTypeModel implements Serializable {
    private String id;
    private String payment_type;

    public PaymentTypeModel(String id, String payment_type) {
        this.id = id;
        this.payment_type = payment_type;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return payment_type;
    }
}
