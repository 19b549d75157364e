/*
 * Holds a user profile as public fields: ids of the referee and service manager with their names
 * and phone, region, level, trial and identity flags, sex and a sign string.
 */
package com.sylerex.henancxt.bean;

public class UserBean {

    /**
     * created : 1517989877411
     * identStatus : 0
     * id : 8b1fc42d312a45a6a185897116c1dec3
     * referee : ec3279eae3a9469384a5e3f306096c6d
     * serviceManager : 852ef73f4c4a4b25a7e38d780eee133c
     * region : 610102
     * level : 0
     * isTrial : 0
     * sex : 1
     * sign :
     */

    public String created;
    /**
     * created and expired are strings, like 1517989877411 in the sample.
     */
    public String expired;
    public String id;
    public String refereeName;
    public String referee;
    public String serviceManager;
    public String serviceManagerName;
    public String serviceManagerPhone;
    public String nickName;
    public String region;
    public String salt;
    public String mobilePhone;
    public String logoUrl;
    /**
     * These ints stay 0 when unset.
     */
    public int identStatus;
    public int level;
    public int isTrial;
    public int sex;
    public String sign;

    /**
     * Leaves out expired, nickName, logoUrl, serviceManagerName and serviceManagerPhone; int
     * fields are quoted too, so level 0 prints as level='0'.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "created='" + created + '\'' +
                ", id='" + id + '\'' +
                ", isTrial='" + isTrial + '\'' +
                ", level='" + level + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", referee='" + referee + '\'' +
                ", refereeName='" + refereeName + '\'' +
                ", region='" + region + '\'' +
                ", salt='" + salt + '\'' +
                ", serviceManager='" + serviceManager + '\'' +
                ", sex='" + sex + '\'' +
                ", sign='" + sign + '\'' +
                ", identStatus='" + identStatus + '\'' +
                '}';
    }
}
