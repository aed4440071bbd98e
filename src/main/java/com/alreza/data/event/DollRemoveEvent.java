package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;

import java.util.List;

/**
 * Dolls left the user's list (sent or exchanged); the doll list drops them by id.
 */
public class DollRemoveEvent extends BaseEvent {

    private List<String> idList;

    public DollRemoveEvent(List<String> idList) {
        this.idList = idList;
    }

    public List<String> getIdList() {
        return idList;
    }
}
