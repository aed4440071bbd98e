package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;

/**
 * Asks the splash screen to close.
 */
public class CloseEvent extends BaseEvent {
}
