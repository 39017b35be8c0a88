/*
 * Maps each reward task kind to a numeric rule_id and a readable desc; the enum holds plain data
 * and no behaviour.
 */
package com.zaltavia.module_findyr.b

//任务类型枚举
enum class TaskType(val rule_id: Int, val desc: String) {
    TASK1(21, "开启日历提醒功能"),

    TASK2(22, "完成公众号任务"),

    TASK3(23, "完成应用市场评论任务"),

    /**
     * TASK4 uses rule_id 15 while the other entries run from 21 to 43, so ordinal order and
     * rule_id order differ; look entries up by rule_id.
     */
    TASK4(15, "看视频"),

    TASK5(24, "极速领奖任务"),

    TASK6(25, "领取游戏任务奖励(次)-多游/闲玩"),

    TASK7(26, "领取众包任务奖励(次)-我们的众包任务"),

    TASK8(27, "提交搜索任务个数（次）-我们的搜索任务"),

    TASK9(28, "完成1次活动提现"),

    TASK10(29, "跳转到微信扫一扫"),

    TASK11(30, "笑话赚"),

    TASK12(31, "答题赚"),

    TASK13(32, "美食赚"),

    TASK14(33, "每天喝水"),

    TASK15(34, "吃饭补贴"),

    TASK16(35, "每日运动"),

    TASK17(36, "音乐赚"),

    TASK18(37, "猜成语"),

    TASK19(38, "睡觉赚"),

    TASK20(39, "视频赚"),

    TASK21(40, "语音红包"),

    TASK22(41, "极速领奖"),

    TASK23(42, "体验会员"),

    TASK24(43, "搜索列表")
}
