package com.alreza.data.event;

import com.alreza.data.bean.AddressBean;

/**
 * An address was picked for the delivery form. Its type, -1, is none the address list acts on.
 */
public class AddressSelectEvent extends AddressEvent {

    public AddressSelectEvent(AddressBean addressBean) {
        super(-1, addressBean);
    }
}
