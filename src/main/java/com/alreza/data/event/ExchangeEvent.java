package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;

/**
 * Dolls were exchanged for coins; the exchange list closes.
 */
public class ExchangeEvent extends BaseEvent {
}
