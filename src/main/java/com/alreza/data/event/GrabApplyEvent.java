package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;

/**
 * The catch record with this id was applied for from its detail screen.
 */
public class GrabApplyEvent extends BaseEvent {

    private String id;

    public GrabApplyEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
