package com.alreza.data.event;

/**
 * The user's coins changed. It is a CoinUpdateEvent, so one post reaches the list screen, which
 * handles CoinUpdateEvent, and its pages, which handle CoinChangeEvent.
 */
public class CoinChangeEvent extends CoinUpdateEvent {
}
