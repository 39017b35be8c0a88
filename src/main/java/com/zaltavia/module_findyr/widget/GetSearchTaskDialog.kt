/*
 * Shows a bottom-sheet dialog with one randomly picked task from the task source that matches the
 * given rule id, and lets the user draw another task or open the shown one in that source's SDK.
 * The observers in this package fill one of the list fields through ShowDialogListener.dialog and
 * then call setData. setData copies the item into the four view fields and stores its id. The
 * start button passes that id to the SDK chosen by ruleId and by which list is non-null, so
 * setData must run before a start click means anything.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.duoyou.task.openapi.DyAdApi
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.xianwan.sdklibrary.helper.XWADPage
import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.b.TaskType
import com.zaltavia.module_findyr.data.DyTaskData
import com.zaltavia.module_findyr.data.XwFaskTaskData
import com.zaltavia.module_findyr.mvvm.model.GameTaskModel
import com.zaltavia.module_findyr.mvvm.model.ZbASOApi
import com.zaltavia.module_findyr.mvvm.model.ZbTaskModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.ZbSdk
import org.greenrobot.eventbus.EventBus
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.Layer

class GetSearchTaskDialog(val context: Context) {
    /**
     * All three models are built on the application rather than on the dialog context;
     * ShowDyTaskObserver uses mGameModel to fetch the fallback xw list.
     */
    val mZbASOModel: ZbASOApi = ZbASOApi(Utils.getApplication())
    val mZbModel: ZbTaskModel = ZbTaskModel(Utils.getApplication())
    val mGameModel: GameTaskModel = GameTaskModel(Utils.getApplication())
    /**
     * setData reads these view fields with !!, so they must be assigned before any setData call or
     * it throws NullPointerException.
     */
    var item_img: RoundedImageView? = null
    var item_name: TextView? = null
    var item_brand: TextView? = null
    var item_price: TextView? = null
    /**
     * Each task source has its own list, which stays null until that source returns data. The
     * start and change buttons test the lists in a fixed order (dy before xw, aso before mg) to
     * decide which source is active.
     */
    var dyList: ArrayList<DyTaskData.BusData>? = null
    var xwList: ArrayList<XwFaskTaskData.Items>? = null
    var zbList: ArrayList<ZbTaskInfoData.Data>? = null
    var asoList: ArrayList<ZbASOTaskInfoData.Data>? = null
    var mgList: List<ClientSampleTaskData>? = null
    /**
     * Holds the id of the task currently shown; only setData writes it, and it stays empty until
     * the first item is shown.
     */
    var id = ""
    /**
     * Set by the start button and cleared in onDismiss, so only a showing in which start was
     * pressed posts the event.
     */
    private var isOtherTask = false

    fun show(ruleId: Int) {
        AnyLayer
                .dialog(context)
                .contentView(R.layout.findyr_dialog_get_search_task)
                .cancelableOnTouchOutside(true)
                .animStyle(DialogLayer.AnimStyle.BOTTOM)
                .gravity(Gravity.BOTTOM)
                .backgroundColorInt(Color.parseColor("#80000000"))
                .onClick(object : Layer.OnClickListener {
                    override fun onClick(layer: Layer, view: View) {
                        when (view.id) {
                            R.id.btn_start_task -> {
                                // This is set before any branch runs, so the dismiss event is
                                // posted even when no branch below matches.
                                isOtherTask = true
                                if (ruleId == TaskType.TASK6.rule_id) {
                                    // ShowDyTaskObserver sets dyList only for a non-empty dy
                                    // response; otherwise it may have filled xwList instead.
                                    if (dyList != null) {
                                        DyAdApi.getDyAdApi()
                                                .jumpAdDetail(context, TokenManager.getUseID().toString(), id)
                                    } else if (xwList != null) {
                                        XWADPage.jumpToAD(
                                                XWADPageConfig.Builder(TokenManager.getUseID().toString())
                                                        .pageType(1)
                                                        .msaOAID(DeviceIdUtils.getOaid())
                                                        .advertID(id)
                                                        .build()
                                        )
                                    }
                                } else if (ruleId == TaskType.TASK7.rule_id) {
                                    // TASK7 has a single source, so no list is checked and the id
                                    // that setData took from zbList is passed directly.
                                    ZbSdk.getInstance().releaseTaskWithType(id, 0)
                                } else if (ruleId == TaskType.TASK8.rule_id) {
                                    // ShowAsoTaskObserver sets asoList only for a non-empty
                                    // response, so when ASO had no tasks the Moku list loaded by
                                    // getMogu is used.
                                    if (asoList != null) {
                                        ZbSdk.getInstance().openAsoTaskDetails(id, 0)
                                    } else if (mgList != null) {
                                        // id holds the Moku taskDataId as text, and toInt turns it
                                        // back into a number. If the conversion or the launch
                                        // throws, the exception is caught, and the click only sets
                                        // isOtherTask.
                                        try {
                                            MokuHelper.startMokuDetailActivity(
                                                    ActivityManager2.getInstance().currentActivity() as Context?,
                                                    id.toInt()
                                            );
                                        } catch (e: Exception) {

                                        }
                                    }
                                }
                            }
                            // Shows another random item from the active list; the new pick can be
                            // the same item that is already shown.
                            R.id.btn_change -> {
                                if (ruleId == TaskType.TASK7.rule_id) {
                                    zbList?.let {
                                        // For a list of 3, (0 until 3).random() returns 0, 1 or 2,
                                        // each equally likely.
                                        setData(it.get((0 until it.size).random()))
                                    }
                                } else if (ruleId == TaskType.TASK8.rule_id) {
                                    asoList?.let {
                                        setData(it.get((0 until it.size).random()))
                                    } ?: run {
                                        mgList?.let {
                                            setData(it.get(it.indices.random()))
                                        }
                                    }
                                } else {
                                    // Every rule id other than TASK7 and TASK8 comes here and uses
                                    // the dy or xw list, the same way as the TASK6 start branch.
                                    dyList?.let {
                                        setData(it.get((0 until it.size).random()))
                                    } ?: run {
                                        xwList?.let {
                                            setData(it.get((0 until it.size).random()))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, R.id.btn_start_task, R.id.btn_change)
                .onClickToDismiss(R.id.btnDismiss)
                .bindData(ShowDialogListener(this, ruleId))
                .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                    override fun onShow(layer: Layer?) {
                    }

                    // Runs on any dismissal, whether from an outside touch, btnDismiss or a loader
                    // calling layer.dismiss. The event is posted only after a start click, and the
                    // flag is then cleared.
                    override fun onDismiss(layer: Layer?) {
                        if (isOtherTask) {
                            EventBus.getDefault().post(EventMessage<Any>(6008));
                            isOtherTask = false
                        }
                    }
                })
                .show()
    }

    /**
     * Branches on the runtime type of data, and each branch records the item's id and fills the
     * icon, title, subtitle and price views. A value of any other type leaves the views and id
     * unchanged.
     */
    fun setData(data: Any) {
        if (data is DyTaskData.BusData) {
            id = data.advert_id;
            GlideEngine.createGlideEngine().loadImage(context, data.product_icon, item_img!!)
            item_name!!.setText(data.title);
            item_brand!!.setText(data.product_introduction);
            // The price gets a plus sign and a 元 suffix; for example, fast_earn_price_desc "1.5"
            // is shown as "+1.5元".
            item_price!!.setText("+${data.fast_earn_price_desc}元");
        } else if (data is ZbASOTaskInfoData.Data) {
            id = data.id;
            // Only this branch prepends a fixed host to the icon field; the other branches load
            // their image field unchanged.
            GlideEngine.createGlideEngine().loadImage(
                context,
                "http://resources.tasks.example${data.icon}",
                item_img!!
            )
            item_name!!.setText(data.title);
            item_brand!!.setText(data.market_name);
            item_price!!.setText("+${data.price}元");
        } else if (data is ClientSampleTaskData) {
            // The id is stored as text so it fits the shared id field; the Moku start branch
            // converts it back with toInt.
            id = data.taskDataId.toString();
            GlideEngine.createGlideEngine().loadImage(
                context,
                data.icon,
                item_img!!
            )
            item_name!!.setText(data.showName);
            item_brand!!.setText(data.desc);
            item_price!!.setText("+${data.showMoney}元");
        } else if (data is ZbTaskInfoData.Data) {
            id = data.id;
            GlideEngine.createGlideEngine().loadImage(context, data.head_img, item_img!!)
            item_name!!.setText(data.title);
            item_brand!!.setText("平均用时" + data.duration);
            item_price!!.setText("+${data.price}元");
        } else if (data is XwFaskTaskData.Items) {
            GlideEngine.createGlideEngine().loadImage(context, data.imgurl, item_img!!)
            id = data.adid;
            item_name!!.setText(data.adnamecut);
            item_brand!!.setText(data.playinfo);
            item_price!!.setText("+${data.earnmoney}元");
        }
    }


    // Loads the Moku task list and keeps only "keyword" tasks; closes the layer when none are left
    fun getMogu(layer: Layer) {
        // ShowAsoTaskObserver calls this as its fallback. An error and each empty result end the
        // same way: a toast, then dismissing the layer passed in.
        ApiDataHelper.getInstance(Utils.getAppContext())
            .getTaskList(
                Utils.getAppContext(), 1, 100,
                object : ApiDataCallBack<ClientSampleTaskDataList> {
                    override fun error(code: Int, msg: String?) {
                        ToastUtil.showToast("暂时无任务");
                        layer.dismiss()
                    }

                    override fun success(p0: Int, p1: ClientSampleTaskDataList) {
                        p1.list.let {
                            if (it.size > 0) {
                                // mgList gets the filtered list even when it is empty; for
                                // example, with 5 tasks of which 2 are keyword tasks, mgList holds
                                // 2 and one of them is shown.
                                mgList = it.filter {
                                    it.classify == "keyword"
                                }
                                if (mgList!!.size > 0) {
                                    setData(mgList!![mgList!!.indices.random()])
                                } else {
                                    ToastUtil.showToast("暂时无任务");
                                    layer.dismiss()
                                }
                            } else {
                                ToastUtil.showToast("暂时无任务");
                                layer.dismiss()
                            }
                        }
                    }
                })
    }

    interface OnClick {
        fun onclick();
    }

}
