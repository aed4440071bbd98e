package com.alreza.data.event;

import com.alreza.basics.widget.BaseEvent;

/**
 * The slider captcha was passed.
 */
public class VerifySuccessEvent extends BaseEvent {
}
