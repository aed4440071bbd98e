package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;

/**
 * Asks the task center to load its points again.
 */
public class RefreshEvent extends BaseEvent {
}
