package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;

/**
 * The user's coins changed; coin labels read them again. Senders post a CoinChangeEvent, which is
 * one of these.
 */
public class CoinUpdateEvent extends BaseEvent {
}
