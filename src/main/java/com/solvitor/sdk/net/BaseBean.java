package com.solvitor.sdk.net;

/**
 * What every reply of the server has: rt ("1" is success) and des (its message).
 */
public class BaseBean {

    private String rt;
    private String des;

    public String getRt() {
        return rt;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
