package com.alreza.basics.widget;

/**
 * Base of every event posted on the EventBus; screens receive them in onEvent(BaseEvent).
 */
public class BaseEvent {
}
