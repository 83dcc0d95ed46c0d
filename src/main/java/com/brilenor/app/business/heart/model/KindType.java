/*
 * Static but not final, so values are read at run time.
 */
package com.brilenor.app.business.heart.model;

public class KindType {
    public static int KIND_11 = 11;//兰客原则上不再处理他，虾店那边也不处理，如果跟兰客有关，就在兰客的字段即可
    public static int KIND_71 = 71;// 当前走虾店服务也不走兰客，只走虾店即可
}
