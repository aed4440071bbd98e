package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;

/**
 * Closes the list screen, whatever list it shows.
 */
public class ClosePageEvent extends BaseEvent {
}
