/*
 * Binds task records to rows of a RecyclerView: onCreateViewHolder inflates one row layout, and
 * onBindViewHolder fills it from the task at that position. Binding sets the text fields, the
 * status colour, the avatar and the tip, then shows the buttons that match the status. The reason,
 * appeal and evaluation buttons start activities through ActivityStack with a Bundle. Give-up and
 * whole-row taps go to the optional listener. The adapter keeps the list reference given to its
 * constructor and changes it in place in replaceData and addData, which then refresh every row.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.core.manager.ActivityStack
import com.yj.zbsdk.core.imageloader.core.ImageLoader
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.image.DensityUtils2
import com.yj.zbsdk.module.zb.ZB_AppealChatActivity
import com.yj.zbsdk.module.zb.ZB_RejectDetailsActivity
import com.yj.zbsdk.module.zb.ZB_TaskEvaluationActivity

/**
 * 数据列表
 */
class ZB_MyTaskListAdapter(var context: Context, private val tasks: MutableList<ZbMyTaskData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Optional callback for give-up and row taps; while it is null, the ?. calls below skip those
     * clicks.
     */
    var listener: OnItemActionListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder; any other
        // holder type would throw ClassCastException here.
        bindViewHolder(holder as MyViewHolder, position)
    }
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(group, viewType)
    }
    interface OnItemActionListener {
        /**
         * T has no bound; both call sites pass the ZbMyTaskData item. The view argument tells the
         * cases apart: it is the give-up button for give-up and itemView for a row tap.
         */
        fun <T> onItemAction(view: View, item: T, position: Int)
    }

    /**
     * 加载布局
     */
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params are resolved.
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_zb_my_task, parent, false)
        return MyViewHolder(view)
    }

    /**
     * 绑定填充数据
     *
     * @param holder
     * @param pos    item 下标
     */
    fun bindViewHolder(holder: MyViewHolder, pos: Int) {
        // pos must be inside tasks' bounds; data is captured by the give-up and row click
        // listeners below.
        val data = tasks[pos]
        holder.itemView.findViewById<TextView>(R.id.itemTvTime).setText("报名时间：" + data.created_at)
        holder.itemView.findViewById<TextView>(R.id.itemTitle).text = data.task.title
        holder.itemView.findViewById<TextView>(R.id.itemPrice).text = data.user_amount
        // is_coin is compared as the string "1"; every other value gives the 元 unit.
        holder.itemView.findViewById<TextView>(R.id.itemUint).text = if (data.is_coin == "1") "金币" else "元"

        // These three views are hidden on every bind, so itemNo receives its text while it stays
        // invisible.
        holder.itemView.findViewById<TextView>(R.id.itemTypeName).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.itemAppName).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.itemNo).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.itemNo).setText("编号" + data.task.task_no)
        // Only status "1" gets the orange text and the new-tag background; every other status,
        // including values the when below ignores, gets grey.
        if ("1" == data.status)
        {
            holder.itemView.findViewById<TextView>(R.id.itemStatus).setTextColor(Color.parseColor("#F38735"))
            holder.itemView.findViewById<TextView>(R.id.itemStatus).setBackgroundResource(R.mipmap.zb_icon_bq_new)

        } else
        {
            holder.itemView.findViewById<TextView>(R.id.itemStatus).setTextColor(Color.parseColor("#919191"))
            holder.itemView.findViewById<TextView>(R.id.itemStatus).setBackgroundResource(R.mipmap.zb_icon_bq)

        }
        holder.itemView.findViewById<TextView>(R.id.itemStatus).setText(data.status_str)

        ImageLoader.getInstance().displayImage(data.head_img, holder.itemView.findViewById<RoundedImageView>(R.id.itemImgHead))

        if (data.tip.isNotEmpty()){
            // Both branches set visibility because a recycled row can still carry the previous
            // item's state.
            holder.itemView.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_tips).text = data.tip
        }else holder.itemView.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE

        //先隐藏所有按钮
        for (i in 0 until  holder.itemView.findViewById<LinearLayout>(R.id.boxBtn).childCount)
        {
            // Recycled holders keep old button visibility and the when below only turns buttons
            // on. So statuses it does not list, such as "1", end with every boxBtn child hidden.
            // No branch makes btnEvaluate or btnDetails visible.
            holder.itemView.findViewById<LinearLayout>(R.id.boxBtn).getChildAt(i).visibility = View.GONE

        }

        //按状态显示对应按钮
        when (data.status) {
            "0" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnGiveUp).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.btnCommit).visibility = View.VISIBLE
            }
            "2" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnGiveUp).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatButton>(R.id.btnReason).visibility = View.VISIBLE
                // Only status "2" rebuilds the reason button's background; has_new_remind decides
                // whether the red dot is drawn.
                setButtonBackground(holder.itemView.findViewById<AppCompatButton>(R.id.btnReason) , data.has_new_remind)

            }
            "3" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnGiveUp).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatButton>(R.id.btnReason).visibility = View.VISIBLE

            }
            "4" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnGiveUp).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatButton>(R.id.btnReason).visibility = View.VISIBLE

            }
            "5" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnGiveUp).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatButton>(R.id.btnReason).visibility = View.VISIBLE

            }
            "7" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnReason).visibility = View.VISIBLE
            }
            "10" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnReason).visibility = View.VISIBLE
            }
        }




        //评价
        holder.itemView.findViewById<AppCompatButton>(R.id.btnEvaluate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val bundle = Bundle()
                // The whole task goes under MOBILE_VALUE. putSerializable requires ZbMyTaskData to
                // be Serializable. The item is read from tasks by the pos captured at bind time.
                bundle.putSerializable("MOBILE_VALUE", tasks[pos])
                ActivityStack.startActivity(ZB_TaskEvaluationActivity::class.java,bundle)
            }
        })


        //查看原因
        holder.itemView.findViewById<AppCompatButton>(R.id.btnReason).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                val bundle = Bundle()
                // The same user_task_id key carries the task id to both the reject-details and the
                // appeal activities.
                bundle.putSerializable("user_task_id", tasks[pos].id)
                ActivityStack.startActivity(ZB_RejectDetailsActivity::class.java,bundle)

            }
        })
        //去申诉
        holder.itemView.findViewById<AppCompatButton>(R.id.btnDetails).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putSerializable("user_task_id", tasks[pos].id)
                ActivityStack.startActivity(ZB_AppealChatActivity::class.java, bundle)
            }
        })

        // 放弃任务
        holder.itemView.findViewById<AppCompatButton>(R.id.btnGiveUp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The clicked button, not itemView, is reported, so the listener can tell a
                // give-up from a row tap.
                listener?.onItemAction(v!!, data, pos)
            }
        })
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onItemAction(holder.itemView , data , pos)
            }
        })
    }

    //有新提醒时在按钮右上角画一个红点
    fun setButtonBackground(v: View, hasNewRemind: Boolean)
    {
        // A new drawable instance is loaded on each call; with no reminder it becomes the
        // background directly and no bitmap is made.
        val background =  context.resources.getDrawable(R.drawable.zb_bg_3dp_btn_submit)
        if (!hasNewRemind)
        {
            v.background = background
            return
        }
        // The bitmap is 57×23 dp in pixels. The dot's centre sits 4 dp in from the right and top
        // edges, with a 1.5 dp radius. If dip2px scales by 2, that is a 114×46 bitmap with the
        // centre at (110, 8) and radius 3.
        val width = DensityUtils2.dip2px(57f)
        val bitmap = Bitmap.createBitmap(width, (DensityUtils2.dip2px(23f)), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = Color.RED
        paint.isAntiAlias = true
        paint.isDither = true
        // The stroke width stays at its default, so this style simply fills the circle.
        paint.style = Paint.Style.FILL_AND_STROKE
        // The drawable is stretched over the whole bitmap and painted first, so the dot stays on top.
        background.setBounds(0, 0, canvas.width, canvas.height)
        background.draw(canvas)
        canvas.drawCircle(
            (width - DensityUtils2.dip2px(4f)).toFloat(),
            DensityUtils2.dip2px(4f).toFloat(),
            DensityUtils2.dip2px(1.5f).toFloat(),
            paint
        )
        canvas.save()
        // The fixed-size bitmap replaces the button background and is stretched to the button's
        // own bounds.
        v.background = BitmapDrawable(bitmap)
    }

    /**
     * 获取 item 数量
     */
    override fun getItemCount(): Int {
        // Reads the live list size, so any change to tasks must be followed by a notify call.
        return tasks.size
    }

    fun replaceData(datas: List<ZbMyTaskData>) {
        // Clears the very list instance passed to the constructor, so a caller still holding that
        // reference sees it replaced too.
        tasks.clear()
        tasks.addAll(datas)
        // A full refresh rebinds every visible row and gives no per-item animations.
        notifyDataSetChanged()
    }

    /**
     * 添加数据
     */
    fun addData(datas: List<ZbMyTaskData>) {
        // New tasks go to the end of the list, yet every row is refreshed, not just the inserted
        // range.
        tasks.addAll(datas)
        notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
