/*
 * Holds a list of problem types and a list of hot problems. isHasType and isHasHot are true only
 * when the matching list is non-null and non-empty.
 */
package com.talvozo.shanyueshenghuo.ui.user.datas;

import java.util.List;

public class ProblemReplyDatas {
    private List<ProblemTypeData> type; // 标签
    private List<ProblemData> hot;//问题列表

    public List<ProblemTypeData> getType() {
        return type;
    }

    public void setType(List<ProblemTypeData> type) {
        this.type = type;
    }

    public List<ProblemData> getHot() {
        return hot;
    }

    public void setHot(List<ProblemData> hot) {
        this.hot = hot;
    }

    public boolean isHasType() {
        return type!=null && type.size()>0;
    }

    public boolean isHasHot() {
        return hot!=null && hot.size()>0;
    }
}
