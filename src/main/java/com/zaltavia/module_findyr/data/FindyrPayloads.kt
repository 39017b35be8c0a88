package com.zaltavia.module_findyr.data

// Payloads of FindyrApi calls that no screen in the build reads yet: the types only.
class AuditMoguData
class AuditYuWanData
class AuditAylData
class DemoTaskData
class GdtFastAwardData
class IndexV3Data
class OfficialWechatInfoData
class ShouZhuanData
class ShouZhuanHomeData
class WithdrawInfoData
class ZqlSearchData
