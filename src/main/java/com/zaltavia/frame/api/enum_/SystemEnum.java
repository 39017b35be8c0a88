package com.zaltavia.frame.api.enum_;

/** The apps built from this code base; {@link #id} is the app id the backend knows each by. */
public enum SystemEnum {
    CAIPU, YYQ, YK, YZ, ZQB, XZ, TJZ, ZZB, YXJL, HBKD, HBKD2, LSDD, XKWY, XZMNQ, XQ, JJXLD, JJLCG, MMY,
    KXZH, SCZH, HXDDZ, XQDS, TTXXX, KKZ, KKZ47, YWZ, YW, ZQK, YXJL2, PIA1, LDL, PIA2, PIA3, WIFIMMQ,
    MLBBGL, WIFIJSGJ, CNSLM, RNMNQ, JCXQ, BYDZZ3D, BYDSJ, DTDDZ, PPBY, TTDDZ, HCYTF, QJZ, ZQBOPPO;

    /**
     * Ids follow declaration order: CAIPU is "1" and YYQ is "2". Inserting or reordering constants
     * changes every later id.
     */
    public final String id = String.valueOf(ordinal() + 1);
}
