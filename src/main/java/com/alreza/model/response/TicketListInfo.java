/*
 * Wraps the ticket list of a response; each TicketInfo carries the lowest payment it applies to.
 */
package com.alreza.model.response;

import com.alreza.model.bean.TicketInfo;

import java.util.List;

/**
 * The user's discount tickets (User/Ticket).
 */
public class TicketListInfo {

    private List<TicketInfo> list;

    public List<TicketInfo> getList() {
        return list;
    }

    public void setList(List<TicketInfo> list) {
        this.list = list;
    }
}
