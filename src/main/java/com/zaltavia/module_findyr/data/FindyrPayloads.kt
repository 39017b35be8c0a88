package com.zaltavia.module_findyr.data

// Payloads of FindyrApi calls that no screen in the build reads yet: the types only.
class AuditAylData
/**
 * Like AuditAylData, each of these has no fields and no body, so a reply typed with one carries
 * nothing a caller can read.
 */
class DemoTaskData
class GdtFastAwardData
class IndexV3Data
class OfficialWechatInfoData
class ShouZhuanData
class ShouZhuanHomeData
class WithdrawInfoData
class ZqlSearchData

/** One Moku (mogu) wall order of the user, as the audit sheet lists it: the task, the reward, when it was handed in. */
data class AuditMoguData(val task_name: String, val money: String, val created_at: String)

/** One YuWan wall order of the user, as the audit sheet lists it. */
data class AuditYuWanData(val task_name: String, val money: String, val created_at: String)
