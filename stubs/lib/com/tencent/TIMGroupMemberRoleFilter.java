// Stand-in for the Tencent IM SDK (com.tencent.TIM*, IMSDK 3.x API): one in-process group chat; which members a member query returns.
package com.tencent;

public enum TIMGroupMemberRoleFilter {
    All
}
