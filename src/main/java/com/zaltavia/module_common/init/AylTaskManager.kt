/*
 * Runs this app's client for a remote task service over OkHttp. init() starts background requests
 * that save two values in SPUtils: "ayl_content" from the lua-info call and "ayl_token" from the
 * access call. It also registers a battery receiver, activity lifecycle callbacks and a network
 * speed monitor. loadTaskList, robTask and giveUpTask each post a JSON body holding the oaid, the
 * buildBaseInfo() device snapshot and call-specific params, and they send "ayl_token" as a header,
 * so they depend on init having finished first. A claim that succeeds opens the detail page
 * through openDetail. A 102 answer gives up the running task and then claims again, and other
 * failures post event code 6013 on the main thread.
 */
package com.zaltavia.module_common.init

import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.aiyingli.ibxmodule.IBXBatteryReceiver
import com.ayl.deviceinfo.ActivityLifeCycle
import com.ayl.deviceinfo.BatteryInfo
import com.ayl.deviceinfo.NetInfo
import com.ayl.deviceinfo.util.AllInfo
import com.ayl.deviceinfo.util.NetWorkSpeedUtils
import com.ayl.deviceinfo.util.PreferenceUtil
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.HttpLoggingInterceptor
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.module_common.R
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.sp.SPUtils
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no mutable fields of its own: the only state that crosses calls is the pair of SPUtils
 * keys "ayl_content" and "ayl_token" written by the init requests.
 */
object AylTaskManager {

    // The Aiyingli API's address: the setting ayl.apiBaseUrl when set (the local server), else its own host.
    private val aylHost = System.getProperty("ayl.apiBaseUrl")?.trimEnd('/') ?: "https://api.aibianxian.net"


    /**
     * Receives the result of loadTaskList; response outcomes are posted through runOnMainThread,
     * while a network failure calls onError directly from OkHttp's callback thread.
     */
    interface TaskListListener {
        fun onLoaded(tasks: java.util.ArrayList<AylListData.BusData>)

        fun onError()
    }

    /**
     * Maps ConfigManager.getAppId() to the matching string resource by comparing it against each
     * SystemEnum id; an id with no case falls back to the zqb key. The result is sent as "app_key"
     * in requestAccess.
     */
    fun getAppKey(): String {
        var ayl_ykey = ""
        when (ConfigManager.getAppId()) {
            SystemEnum.CAIPU.id -> ayl_ykey = ResUtils.getString(R.string.jrcp_ayl_appkey)
            SystemEnum.ZQB.id -> ayl_ykey = ResUtils.getString(R.string.zqb_ayl_appkey)
            SystemEnum.YYQ.id -> ayl_ykey = ResUtils.getString(R.string.yyq_ayl_appkey)
            SystemEnum.JJXLD.id -> ayl_ykey = ResUtils.getString(R.string.jjxld_ayl_appkey)
            SystemEnum.HBKD.id -> ayl_ykey = ResUtils.getString(R.string.hbkd_ayl_appkey)
            SystemEnum.HBKD2.id -> ayl_ykey = ResUtils.getString(R.string.hbkd2_ayl_appkey)
            SystemEnum.KKZ.id -> ayl_ykey = ResUtils.getString(R.string.kkz_ayl_appkey)
            SystemEnum.CNSLM.id -> ayl_ykey = ResUtils.getString(R.string.cnslm_ayl_appkey)
            SystemEnum.XQDS.id -> ayl_ykey = ResUtils.getString(R.string.xqds_ayl_appkey)
            SystemEnum.XKWY.id -> ayl_ykey = ResUtils.getString(R.string.xkwy_ayl_appkey)
            SystemEnum.XQ.id -> ayl_ykey = ResUtils.getString(R.string.xq_ayl_appkey)
            SystemEnum.XZMNQ.id -> ayl_ykey = ResUtils.getString(R.string.xzmnq_ayl_appkey)
            SystemEnum.YWZ.id -> ayl_ykey = ResUtils.getString(R.string.ywz_ayl_appkey)
            SystemEnum.ZZB.id -> ayl_ykey = ResUtils.getString(R.string.zzb_ayl_appkey)
            SystemEnum.XZ.id -> ayl_ykey = ResUtils.getString(R.string.xz_ayl_appkey)
            SystemEnum.YXJL.id -> ayl_ykey = ResUtils.getString(R.string.yxjl_ayl_appkey)
            SystemEnum.TJZ.id -> ayl_ykey = ResUtils.getString(R.string.tjz_ayl_appkey)
            SystemEnum.LSDD.id -> ayl_ykey = ResUtils.getString(R.string.lsdd_ayl_appkey)
            SystemEnum.JJLCG.id -> ayl_ykey = ResUtils.getString(R.string.jjlcg_ayl_appkey)
            SystemEnum.KXZH.id -> ayl_ykey = ResUtils.getString(R.string.kxzh_ayl_appkey)
            SystemEnum.YZ.id -> ayl_ykey = ResUtils.getString(R.string.yz_ayl_appkey)
            SystemEnum.YK.id -> ayl_ykey = ResUtils.getString(R.string.yk_ayl_appkey)

            else -> ayl_ykey = ResUtils.getString(R.string.zqb_ayl_appkey)
        }
        return ayl_ykey
    }

    /**
     * Same id-to-resource mapping as getAppKey but for the secret strings, with the same zqb
     * fallback for unmatched ids.
     */
    fun getAppSecret(): String {
        var ayl_skey = ""
        when (ConfigManager.getAppId()) {
            SystemEnum.CAIPU.id -> ayl_skey = ResUtils.getString(R.string.jrcp_ayl_appsecret)

            SystemEnum.ZQB.id -> ayl_skey = ResUtils.getString(R.string.zqb_ayl_appsecret)
            SystemEnum.YYQ.id -> ayl_skey = ResUtils.getString(R.string.yyq_ayl_appsecret)
            SystemEnum.JJXLD.id -> ayl_skey = ResUtils.getString(R.string.jjxld_ayl_appsecret)
            SystemEnum.HBKD.id -> ayl_skey = ResUtils.getString(R.string.hbkd_ayl_appsecret)
            SystemEnum.HBKD2.id -> ayl_skey = ResUtils.getString(R.string.hbkd2_ayl_appsecret)
            SystemEnum.KKZ.id -> ayl_skey = ResUtils.getString(R.string.kkz_ayl_appsecret)
            SystemEnum.CNSLM.id -> ayl_skey = ResUtils.getString(R.string.cnslm_ayl_appsecret)
            SystemEnum.XQDS.id -> ayl_skey = ResUtils.getString(R.string.xqds_ayl_appsecret)
            SystemEnum.XKWY.id -> ayl_skey = ResUtils.getString(R.string.xkwy_ayl_appsecret)
            SystemEnum.XQ.id -> ayl_skey = ResUtils.getString(R.string.xq_ayl_appsecret)
            SystemEnum.XZMNQ.id -> ayl_skey = ResUtils.getString(R.string.xzmnq_ayl_appsecret)
            SystemEnum.YWZ.id -> ayl_skey = ResUtils.getString(R.string.ywz_ayl_appsecret)
            SystemEnum.ZZB.id -> ayl_skey = ResUtils.getString(R.string.zzb_ayl_appsecret)
            SystemEnum.XZ.id -> ayl_skey = ResUtils.getString(R.string.xz_ayl_appsecret)
            SystemEnum.YXJL.id -> ayl_skey = ResUtils.getString(R.string.yxjl_ayl_appsecret)
            SystemEnum.TJZ.id -> ayl_skey = ResUtils.getString(R.string.tjz_ayl_appsecret)
            SystemEnum.LSDD.id -> ayl_skey = ResUtils.getString(R.string.lsdd_ayl_appsecret)
            SystemEnum.JJLCG.id -> ayl_skey = ResUtils.getString(R.string.jjlcg_ayl_appsecret)
            SystemEnum.KXZH.id -> ayl_skey = ResUtils.getString(R.string.kxzh_ayl_appsecret)
            SystemEnum.YZ.id -> ayl_skey = ResUtils.getString(R.string.yz_ayl_appsecret)
            SystemEnum.YK.id -> ayl_skey = ResUtils.getString(R.string.yk_ayl_appsecret)
            else -> ayl_skey = ResUtils.getString(R.string.zqb_ayl_appsecret)
        }
        return ayl_skey
    }

    /**
     * Each network call here is asynchronous and returns at once, so the tokens may not yet be
     * saved when init returns; a task call made immediately afterwards can send an empty token.
     * Calling init again registers a second battery receiver and a second set of lifecycle
     * callbacks.
     */
    fun init() {
        initLuaInfo()
        requestAccess()
        registerBatteryReceiver()
        registerLifecycle()
    }

    fun reset() {
    }

    /**
     * Fetches the value that buildBaseInfo later passes as the client id; it is stored only when
     * the response code is 200, otherwise any earlier saved value stays in place.
     */
    private fun initLuaInfo() {
        Thread {
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build()
            val request: Request = Request.Builder()
                .url(luaInfoUrl)
                .get()
                .build()
            val call: Call = httpClient.newCall(request)
            // The callbacks run on OkHttp's dispatcher thread, not on the thread started above.
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // An empty body becomes "", which JSONObject rejects with a JSONException
                        // that is caught below, so nothing is stored.
                        val responseStr =
                            if (response.body() == null) "" else response.body()!!.string()
                        val jsonObject = JSONObject(responseStr)
                        val code = jsonObject.getInt("code")
                        if (code == 200) {
                            val data = jsonObject.getJSONObject("data")
                            SPUtils.getInstance().put("ayl_content", data.getString("token"))
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })

        }.start()

    }

    /**
     * Exchanges the app key, the oaid and the user id for the token that every later task call
     * sends; the token is read from data.token and saved under "ayl_token".
     */
    private fun requestAccess() {
        Thread {
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build()
            // Form fields are sent as application/x-www-form-urlencoded by FormBody; device_info
            // carries the oaid as the unique device id.
            val formBody = FormBody.Builder()
                .add("app_key", getAppKey())
                .add("device", "android")
                .add("device_info", DeviceIdUtils.getOaid()) //oaid作为唯一id
                .add("target_id", TokenManager.getUseID().toString())
                .build()
            val request: Request = Request.Builder()
                .post(formBody)
                .url(accessUrl)
                .build()
            val call: Call = httpClient.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {

                }

                /**
                 * 将token记录
                 */
                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    var responseText = response.body()?.string() ?: ""
                    // A missing "data" object or "token" field throws here and is only printed,
                    // leaving any previously saved token unchanged.
                    try {
                        val jsonObject = JSONObject(responseText)
                        val datas = jsonObject.getJSONObject("data")
                        val token_info = datas.getString("token")
                        val sp = SPUtils.getInstance()
                        sp.put("ayl_token", token_info)
                    } catch (jsonException: Exception) {
                        jsonException.printStackTrace()
                    }
                }
            })

        }.start()
    }

    /**
     * Registers a new IBXBatteryReceiver on every call for ACTION_BATTERY_CHANGED, a sticky
     * broadcast, so the receiver also gets the current battery state right after registering.
     */
    private fun registerBatteryReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        ActivityManager2.getInstance().getContext().registerReceiver(IBXBatteryReceiver(), intentFilter)
    }

    /**
     * The speed monitor started here supplies NetWorkSpeedUtils.getMaxSpeed(), which buildBaseInfo
     * reads when filling the downloadSpeed field.
     */
    private fun registerLifecycle() {
        Utils.getApplication().registerActivityLifecycleCallbacks(ActivityLifeCycle())
        NetWorkSpeedUtils(Utils.getApplication()).startShowNetSpeed()
    }

    /**
     * Requests the first page of tasks, 10 per page, and hands the parsed list to the listener; a
     * response code other than 200, a network failure or any parse error ends in onError instead.
     */
    fun loadTaskList(listener: TaskListListener) {
        Thread {
            val httpClient = OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor("ok_cj"))
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build()
            try {
                val content = JSONObject()
                    .put("oaid", DeviceIdUtils.getOaid())
                    .put("base", buildBaseInfo())
                    .put("params", JSONObject().put("page", 1).put("limit", 10))

                // OkHttp 3 takes the media type first and the content second in this overload.
                val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content.toString())
                val request: Request = Request.Builder()
                    .url(listUrl)
                    .addHeader("token", SPUtils.getInstance().get("ayl_token", ""))
                    .post(body)
                    .build()
                val call: Call = httpClient.newCall(request)
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        listener.onError()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            val string = response.body()?.string() ?: ""
                            Log.e("XXXXXXXXXX", "cpa list = $string")
                            // Any failure while parsing the body lands in the catch blocks below,
                            // which report onError on the main thread.
                            val aylListData = GsonUtil.GsonToBean(string, AylListData::class.java)
                            when (aylListData.code) {
                                200 -> {
                                    runOnMainThread {
                                        listener.onLoaded(aylListData.data)
                                    }
                                }
                                else -> {
                                    runOnMainThread {
                                        listener.onError()
                                    }
                                }
                            }
                        } catch (e: IOException) {
                            runOnMainThread {
                                listener.onError()
                            }
                            e.printStackTrace()
                        } catch (e: Exception) {
                            runOnMainThread {
                                listener.onError()
                            }
                            e.printStackTrace()
                        }
                    }
                })
            } catch (e: JSONException) {
                runOnMainThread {
                    listener.onError()
                }
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Claims the task identified by orderId and taskType. A 200 answer opens its detail page, and
     * 102 means another task is already running, so that task is given up and this one is claimed
     * again. Example: claiming A returns 102 with the running task T, giveUpTask posts T's taskId,
     * and a 200 from it calls robTask(A) again. This cycle repeats for as long as the server keeps
     * answering 102 and then 200.
     */
    fun robTask(data: AylListData.BusData) {
        Thread {
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build()
            try {
                val content = JSONObject()
                    .put("oaid", DeviceIdUtils.getOaid())
                    .put("base", buildBaseInfo())
                    .put("params", JSONObject().put("orderId", data.orderId).put("taskType", data.taskType))
                val body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content.toString())
                val request: Request = Request.Builder()
                    .url(robTaskUrl)
                    .addHeader("token", SPUtils.getInstance().get("ayl_token", ""))
                    .post(body)
                    .build()
                val call: Call = httpClient.newCall(request)
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                        runOnMainThread {
                            // Posts the same event code that openDetail and the error branches
                            // post, so listeners receive one 6013 event whether a claim succeeded
                            // or failed.
                            EventBus.getDefault().post( EventMessage<Any>(6013))
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            val string = response.body()?.string() ?: ""
                            Log.e("XXXXXXX", "rob task = $string")
                            // A body that is not JSON or has no "code" is caught at the bottom and
                            // only printed, and no 6013 event is posted in that case.
                            val json = JSONObject(string)
                            val code = json.getInt("code")
                            when (code) {
                                200 -> {
                                    val jsonData = json.getJSONObject("data")
                                    // openDetail reads only taskId and taskType from this map;
                                    // name and price are carried along with them.
                                    val map = HashMap<String, String>(3)
                                    map.put("name", jsonData.optString("appName"))
                                    map.put("price", jsonData.optString("price"))
                                    map.put("taskId", jsonData.optString("taskId"))
                                    map.put("orderId", jsonData.optString("orderId"))
                                    map.put("taskType", jsonData.optString("taskType"))
                                    openDetail(map)
                                }

                                102 -> {
                                    json.getString("msg")
                                    // Here "data" describes the task already in progress, not the
                                    // clicked one. Its ids go into the map for giveUpTask, and the
                                    // original data object is kept so the clicked task can be
                                    // claimed again.
                                    val jsonData = json.getJSONObject("data")
                                    val map = HashMap<String, String>(3)
                                    map.put("icon", jsonData.optString("appIcon"))
                                    map.put("name", jsonData.optString("appName"))
                                    map.put("price", jsonData.optString("price"))
                                    map.put("taskId", jsonData.optString("taskId"))
                                    map.put("orderId", jsonData.optString("orderId"))
                                    map.put("taskType", jsonData.optString("taskType"))
                                    // 已有进行中的任务时先放弃它，再重新抢单
                                    giveUpTask(data, map)
                                    runOnMainThread {
                                    }
                                }
                                else -> {
                                    runOnMainThread {
                                        ToastUtil.showToast(json.getString("msg"))
                                        EventBus.getDefault().post( EventMessage<Any>(6013))
                                    }
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Abandons the task whose ids are in mapDoing and, when that succeeds, claims mapClicked again
     * through robTask. A missing key gives null, and JSONObject.put with a null value removes that
     * field from params instead of sending it.
     */
    fun giveUpTask(mapClicked: AylListData.BusData, mapDoing: Map<String, String>) {
        Thread {
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build()
            try {
                val content = JSONObject()
                    .put("oaid", DeviceIdUtils.getOaid())
                    .put("base", buildBaseInfo())
                    .put("params", JSONObject().put("taskId", mapDoing["taskId"]).put("taskType", mapDoing["taskType"]))

                val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content.toString())
                val request: Request = Request.Builder()
                    .url(giveUpTaskUrl)
                    .addHeader("token", SPUtils.getInstance().get("ayl_token", ""))
                    .post(body)
                    .build()
                val call: Call = httpClient.newCall(request)
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                        runOnMainThread {
                            EventBus.getDefault().post( EventMessage<Any>(6013))
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            val string = response.body()?.string() ?: ""
                            Log.e("XXXXXXXXX", "give_up task = $string")
                            val json = JSONObject(string)
                            val code = json.getInt("code")
                            when (code) {
                                200 -> {
                                    // robTask starts a fresh thread and client, so the retry runs
                                    // independently of this callback.
                                    robTask(mapClicked)
                                }

                                else -> {
                                    runOnMainThread {
                                        ToastUtil.showToast(json.getString("msg"))
                                        EventBus.getDefault().post( EventMessage<Any>(6013))
                                    }
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }.start()
    }


    /**
     * Posts event 6013 first and then navigates, both on the main thread. The three %s slots of
     * taskDetailH5Url are filled in order with taskId, taskType and the saved token. Example:
     * taskId "5", taskType "2" and token "abc" give
     * "...cpadetail?taskId=5&taskType=2&token=abc&nextClose=1&ibxsdk=android". A missing map key
     * is formatted as "null".
     */
    fun openDetail(map: Map<String, String>) {
        runOnMainThread {
            org.greenrobot.eventbus.EventBus.getDefault().post( com.zaltavia.frame.common.event.EventMessage<Any>(6013))
            val urlFormat = String.format(
                taskDetailH5Url,
                map["taskId"],
                map["taskType"],
                SPUtils.getInstance().get("ayl_token", "")
            )
            ArouterNavigator.navigate(
                "/moduleCoreFindyr/AylDetailActivity",
                urlFormat
            )
        }
    }

    /**
     * Builds one flat JSON object from every device-info group, using the saved "ayl_content"
     * value as the client id. Because the maps are merged with putAll in list order, a key that
     * appears in two groups keeps the later group's value. Any exception yields an empty
     * JSONObject, so callers get a non-null result even though the type allows null.
     */
    fun buildBaseInfo(): JSONObject? {
        var jsonObject: JSONObject? = null
        try {
            var infoBuilder = AllInfo.InfoBuilder(ActivityManager2.getInstance().getContext())
                .addClientId(SPUtils.getInstance().get("ayl_content", ""))
            var infoList = infoBuilder.allInfo
            for (info in infoList) {
                if (info is NetInfo) {
                    val netParams = info.map
                    // Overwrites the network group's speed in place with the monitor's maximum
                    // divided by 1024 as a float, for example 3072 becomes 3.0, before the merge
                    // below reads that map.
                    netParams["downloadSpeed"] = NetWorkSpeedUtils.getMaxSpeed() * 1.0f / 1024
                }
            }
            val batteryInfo = BatteryInfo()
            batteryInfo.buildParams()


            // The merge loop reads infoList, so this add is what puts the battery fields into the
            // returned object.
            infoList.add(batteryInfo)
            infoBuilder.addInfo(batteryInfo)
            var params = hashMapOf<String, Any>()
            for (baseInfo in infoList) {
                params.putAll(baseInfo.map)
            }
            // JSONObject(Map) copies the merged entries into a new JSON object, turning each value
            // into its JSON form.
            jsonObject = JSONObject(params)
            // Saves a string copy of the snapshot under the "base" preference file and key.
            PreferenceUtil.putValue(ActivityManager2.getInstance().getContext(), "base", "base", jsonObject.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            jsonObject = JSONObject()
        }
        return jsonObject
    }

    /**
     * These URLs are built during object initialization in declaration order; aylHost is declared
     * above them, so it is already set when they read it.
     */
    private val accessUrl = "$aylHost/igame/api/v1.0/cplApi/access" //交换接口

    private val luaInfoUrl = "$aylHost/igame/api/v1.0/cpa/getLuaCInfo" //lua的字符串参数-基础参数

    private val listUrl = "$aylHost/igame/api/v1.0/cpa/getList" //任务列表

    private val robTaskUrl = "$aylHost/igame/api/v1.0/cpa/robTask" //抢单接口

    private val giveUpTaskUrl = "$aylHost/igame/api/v1.0/cpa/giveUpTask" //放弃当前任务

    /**
     * The three %s placeholders are filled by openDetail, in order, with taskId, taskType and
     * token.
     */
    private val taskDetailH5Url = "$aylHost/igameh5/#/cpadetail?taskId=%s&taskType=%s&token=%s&nextClose=1&ibxsdk=android"

    //任务审核详情
    @JvmField val taskAuditDetailUrl = "$aylHost/igame/h5/v1.51/cpa/getTaskAuditDetail"

    //获取任务类型流水信息
    @JvmField val moneyChangeInfoUrl =
        "$aylHost/igame/h5/v1.51/cpa/getMoneyChangeInfo"
}
