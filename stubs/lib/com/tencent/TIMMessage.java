// Stand-in for the Tencent IM SDK (com.tencent.TIM*, IMSDK 3.x API): one in-process group chat; a message made of elements.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;

    /**
     * Returns 0 (success).
     */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    /**
     * The conversation the message was sent in; null before sending.
     */
    public TIMConversation getConversation() {
        return conversation;
    }

    void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }
}
