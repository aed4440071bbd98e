// Stand-in for the Tencent IM SDK (com.tencent.TIM*, IMSDK 3.x API): one in-process group chat; the kind of a message element.
package com.tencent;

public enum TIMElemType {
    Text
}
