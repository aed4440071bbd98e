package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;

/**
 * Asks the list screen to move; type 4 goes to its second page.
 */
public class TypeEvent extends BaseEvent {

    private int type;

    public TypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
