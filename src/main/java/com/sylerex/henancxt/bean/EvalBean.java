/*
 * Evaluation entry with author, score value and content, plus three lists: replies as ReplayBean
 * objects, ordered services, and follow-up entries that each carry their own reply list.
 */
package com.sylerex.henancxt.bean;

import java.util.ArrayList;

public class EvalBean {

    public String id;
    public int level;
    public String member_id;
    public String nickName;
    public String logoUrl;
    public String created;
    public int value;
    public String content;
    public int    isAnonymous;

    public ArrayList<ReplayBean> orderEvaluateList;
    public ArrayList<OrderServerBean> orderList;

    public ArrayList<AddEvalBean> orderEvaluateAfterList;

    public class OrderServerBean{

        public String id;
        public String mechServiceName;

    }

    /**
     * Follow-up entry; its int creatorType matches ReplayBean.creatorType.
     */
    public class AddEvalBean{

        public String id;
        public int    creatorType;
        public String content;
        public String created;
        public ArrayList<ReplayBean> orderEvaluateList;
    }
}
