package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;

/**
 * A newer app version was found; the about screen marks its update row.
 */
public class UpdateEvent extends BaseEvent {
}
