package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;
import com.alreza.data.bean.AddressBean;

/**
 * An address changed or was acted on. Types: 0 set as default, 1 edit, 2 delete, 3 and 4 the list
 * must reload. The delivery form leaves 0 to 2 to the list; of the others it takes the address when
 * the event carries one, or reloads when the event names its id.
 */
public class AddressEvent extends BaseEvent {

    private int type;
    private AddressBean addressBean;
    private String id;

    public AddressEvent(int type, AddressBean addressBean) {
        this.type = type;
        this.addressBean = addressBean;
    }

    public AddressEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public String getId() {
        return id;
    }
}
