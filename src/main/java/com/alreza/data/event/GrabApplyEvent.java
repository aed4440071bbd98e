package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;

/**
 * The catch record opened last was applied for from its detail screen.
 */
public class GrabApplyEvent extends BaseEvent {
}
