package com.zaltavia.module_login.data

/** The signed-in user: the token every later call carries, and who they are. is_lock 1 = banned. */
data class LoginData(var busData: BusData) {
    data class BusData(val token: String, val info: Info)
    data class Info(val id: Int, val app_id: Int, val is_lock: Int, val nickname: String, val headimgurl: String)
}

/** The user the device was bound to. */
data class DeviceBindUserData(var busData: BusData) {
    /**
     * Only the bound user's id comes back.
     */
    data class BusData(val id: Int)
}

/** Package names of the apps the backend wants checked on the device. */
data class PackagesData(var busData: BusData) {
    /**
     * Plain package names of the apps to check.
     */
    data class BusData(val packages: List<String>)
}
