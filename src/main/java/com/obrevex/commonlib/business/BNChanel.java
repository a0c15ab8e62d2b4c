package com.obrevex.commonlib.business;

/**
 * 业务渠道
 * Sppt.getBusinessChannel()
 * 此项只处理业务逻辑，具体的显示效果另行在color包下的ColorsSet类中处理
 */
public class BNChanel {
    public static final String WYSS = "wyss";

    public static final String DEMO = "demo";
}
