package com.example.yujian.myapplication.EventBean;

/**
 * Posted when an unpaid series order is cancelled; carries the order's id.
 */
public class OrderNoPayRemoveEvent {
    /**
     * It is set only in the constructor, so the event does not change once posted.
     */
    private int id;

    public OrderNoPayRemoveEvent(int id) {
        this.id = id;
    }
}
