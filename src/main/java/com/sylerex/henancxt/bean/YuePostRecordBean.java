package com.sylerex.henancxt.bean;

import java.io.Serializable;

public class YuePostRecordBean implements Serializable {
    /**
     * showType : 建设银行
     * amount : 0.01
     * id : 85d78fc5830e4d68a811ef03c2c91b5d
     * status : 1
     * created : 2018/04/06 09:49
     *
     * [提现状态  1:申请 2:已转帐 3:被拒绝 4:转帐失败]
     * 申请　：　处理中，其他都是失败，２　成功
     */

    public String showType;
    public float amount;
    public String bankName;
    public String id;
    public String cardNo;
    /**
     * status follows the note above: 1 is pending, 2 succeeded, and 3 and 4 are failures.
     */
    public int status;
    public String created;

}
