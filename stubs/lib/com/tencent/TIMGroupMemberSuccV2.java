// Stand-in for the Tencent IM SDK (com.tencent.TIM*, IMSDK 3.x API): one in-process group chat; the answer to a group member query.
package com.tencent;

import java.util.List;

public class TIMGroupMemberSuccV2 {

    private List<TIMGroupMemberInfo> memberInfoList;

    TIMGroupMemberSuccV2(List<TIMGroupMemberInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    public List<TIMGroupMemberInfo> getMemberInfoList() {
        return memberInfoList;
    }
}
