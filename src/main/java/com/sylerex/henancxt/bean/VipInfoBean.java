/*
 * Holds a member profile with the same field names as UserBean except sign, plus agentTime and
 * isAgent. Dates are kept as digit strings, like agentTime 1542384000000 in the sample, and the
 * int flags stay 0 unless set.
 */
package com.sylerex.henancxt.bean;

public class VipInfoBean {

    /**
     * agentTime : 1542384000000
     * isAgent : 0
     * created : 1512364097207
     * identStatus : 0
     * id : 242fa0e99e8f0e170add00d4c5808ff4
     * referee : 4243351284d1d2f8e2bc0350f46a8d2c
     * serviceManager : null
     * serviceManagerName : null
     * serviceManagerPhone : null
     * region : 410601
     * level : 2
     * isTrial : 0
     * logoUrl : merchant/20171203/tmp/2f8ca7e1d2525a408cbdd142bf9c3c6b_100x100.jpg
     * sex : 0
     * expired : 1512364097207
     */

    public String agentTime;
    public String created;
    public String id;
    public String referee;
    public String refereeName;
    /**
     * serviceManager and its name and phone are null in the sample, so readers must allow null.
     */
    public String serviceManager;
    public String serviceManagerName;
    public String serviceManagerPhone;
    public String nickName;
    public String region;
    public String salt;
    public String mobilePhone;
    public String logoUrl;
    public String expired;
    public int identStatus;
    public int isAgent;
    public int isTrial;
    public int level;
    public int sex;

    /**
     * Prints thirteen fields in alphabetical order and leaves out agentTime, expired, isAgent,
     * nickName, serviceManagerName and serviceManagerPhone; ints are quoted, so level 2 prints
     * level='2'.
     */
    @Override
    public String toString() {
        return "VipInfoBean{" +
                "created='" + created + '\'' +
                ", id='" + id + '\'' +
                ", identStatus='" + identStatus + '\'' +
                ", isTrial='" + isTrial + '\'' +
                ", level='" + level + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", referee='" + referee + '\'' +
                ", refereeName='" + refereeName + '\'' +
                ", region='" + region + '\'' +
                ", salt='" + salt + '\'' +
                ", serviceManager='" + serviceManager + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
