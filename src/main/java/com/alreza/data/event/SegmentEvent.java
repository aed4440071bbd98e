package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;

/**
 * A web page asked the home screen to switch to one of its tabs.
 */
public class SegmentEvent extends BaseEvent {

    private int segmentId;

    public SegmentEvent(int segmentId) {
        this.segmentId = segmentId;
    }

    public int getSegmentId() {
        return segmentId;
    }
}
