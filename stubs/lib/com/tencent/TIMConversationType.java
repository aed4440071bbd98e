// Stand-in for the Tencent IM SDK (com.tencent.TIM*, IMSDK 3.x API): one in-process group chat; the kind of conversation.
package com.tencent;

public enum TIMConversationType {
    Group
}
