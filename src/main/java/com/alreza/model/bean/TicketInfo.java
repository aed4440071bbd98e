package com.alreza.model.bean;

/**
 * A discount ticket (User/Ticket).
 */
public class TicketInfo {

    /** Lowest payment the ticket applies to. */
    private double lt;

    public double getLt() {
        return lt;
    }

    public void setLt(double lt) {
        this.lt = lt;
    }
}
