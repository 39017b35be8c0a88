package com.yj.zbsdk;

/** Extra SDK configuration a host may hand to ZbSdk.Builder.setConfig; it carries no settings yet. */
public class ZbConfig {
}
