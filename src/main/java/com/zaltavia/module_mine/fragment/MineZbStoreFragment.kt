/*
 * Shows the signed-in user's store dashboard and keeps the account screens and the avatar editor
 * in step with MineViewModel. Each visibility change asks the view model to load the user data.
 * The user-data observer stores the result in userData, fills every text view, badge and member
 * block, and rebuilds the banner. Click handlers read userData and open screens through
 * ClickActions, ZbSdk or ArouterNavigator. Changing the avatar takes several steps: a head tap
 * opens SkinSign's dialog, result 1001 previews the cropped image and wires the confirm button to
 * upload it, the upload event saves the new URL, and the update event closes the dialog and
 * reloads.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.stx.xhb.androidx.XBanner
import com.yj.zbsdk.ZbSdk
import com.zaltavia.frame.api.bean.ZbUserData
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.init.ClickActions
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.MineZbBannerData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.skinsign.SkinSign
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_mine_zb_store.*
import java.io.File

class MineZbStoreFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance() = MineZbStoreFragment()

    }

    /**
     * The size of this array sets how many list pages setupViewPager builds; while it is empty,
     * the adapter gets no fragments.
     */
    private var tabTitles: Array<String> = arrayOf()

    private fun setupViewPager(viewPager: ViewPager) {
        val tabPosition = tabTitles.indices
        val mFragments = ArrayList<Fragment>()
        // Each page is built from its tab index, so three titles give pages for 0, 1 and 2, in tab
        // order.
        tabPosition.forEach {
            mFragments.add(MineZbStoreListFragment.newInstance(it))
        }
        // childFragmentManager is used because these pages are nested inside this fragment rather
        // than owned by the activity.
        val mPagerAdapter = MyFrageStatePagerAdapter(childFragmentManager, mFragments)
        viewPager.adapter = mPagerAdapter
    }


    fun getDefaultTabIndex(): Int {
        return 0
    }

    /**
     * Written only by the user-data observer, so it stays null until the first load delivers a
     * value.
     */
    var userData: ZbUserData? = null
    override fun onVisibleChanged(isVisible: Boolean?) {
        super.onVisibleChanged(isVisible)
        // The reload runs whatever value isVisible carries, so hiding the fragment triggers a
        // fetch as well as showing it.
        viewModel.loadZbUserData()

    }

    override fun initListener() {
        initClickListeners()
    }

    fun initEvent() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_zb_store

    }

    fun initClickListeners() {
        iv_fabu.setOnClickListener {
            ClickActions.onDemand()
        }
        //复制
        iv_copy.setOnClickListener {
            // With userData still null, the safe call yields null and toString() turns it into the
            // text "null", which is what gets copied.
            CopyUtils.copyText(userData?.id.toString())
            ToastUtil.showToast("复制成功")
        }
        //去实名认证
        tv_go_real_name.setOnClickListener {
            ClickActions.realName()
        }
        //消息
        ll_message.setOnClickListener {
            ZbSdk.getInstance().openMsgCenter()
        }
        ll_fbxz.setOnClickListener {
            ZbSdk.getInstance().openLabelManager()
        }
        //关注
        ll_gz.setOnClickListener {
            ZbSdk.getInstance().openMyFans()
        }
        //客服
        ll_kf.setOnClickListener {
            ClickActions.openCustomerService()
        }
        // The VIP banner image and the member block both open the same VIP screen with this
        // fragment's context.
        iv_vip_banner.setOnClickListener {
            ZbSdk.getInstance().openVipSend(context)
        }
        //会员模块
        fl_member.setOnClickListener {
            ZbSdk.getInstance().openVipSend(context)
        }
        //账号余额
        ll_account_balance.setOnClickListener {
            // The balance row and the deposit row later in this method both call wallet with a
            // pair of equal codes; only the codes differ.
            ClickActions.wallet("1","1")
        }
        //账号提现
        tv_account_withdraw.setOnClickListener {
            ClickActions.accountWithdrawal()
        }
        //赏金
        ll_bounty.setOnClickListener {
            ClickActions.reward()
        }
        //保证金余额
        ll_security_balance.setOnClickListener {
            ClickActions.wallet("2","2")
        }
        //保证金缴纳
        tv_account_pay.setOnClickListener {
            ClickActions.depositPayment()
        }
        ll_syjj.setOnClickListener {
            // These four rows pass the codes "1", "2", "3" and "0" to progress; the task-count
            // rows below reuse the same method.
            ClickActions.progress("1")
        }
        ll_tjjj.setOnClickListener {
            ClickActions.progress("2")
        }
        ll_dtjj.setOnClickListener {
            ClickActions.progress("3")

        }
        ll_sx.setOnClickListener {
            ClickActions.progress("0")
        }
        //账单
        ll_zd.setOnClickListener {
            ZbSdk.getInstance().openMyBill()
        }
        ll_tj.setOnClickListener {
            ZbSdk.getInstance().openInviteZb()
        }
        //全部任务
        ll_all_task.setOnClickListener {
            // The all-tasks row and the in-progress row both pass "1", so they open the same
            // progress view.
            ClickActions.progress("1")
        }
        //任务进行中
        ll_task_progressing_count.setOnClickListener {
            ClickActions.progress("1")
        }
        //任务暂停中
        ll_task_pause_count.setOnClickListener {
            ClickActions.progress("2")
        }
        //任务待验收
        ll_wait_count.setOnClickListener {
            // Awaiting-acceptance passes "4", a code that none of the rows above use.
            ClickActions.progress("4")
        }
        //申诉
        ll_appeal_count.setOnClickListener {
            ZbSdk.getInstance().openAppealList()
        }
    }


    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory returns null, so the view model
        // cannot be built without it.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass() = MineViewModel::class.java

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Each emission replaces userData and rewrites every bound view, so a reload after any
        // change refreshes the whole screen.
        viewModel.getZbUserDataEvent().observe(this, Observer {
            userData = it
            val userPic = it.head_img
            Glide.with(img_head)
                .load(userPic)
                .into(img_head)
            // The head listener is set again on every emission so that the dialog always receives
            // the latest head_img URL.
            img_head.setOnClickListener {
                SkinSign.showDialog(this, userPic)
            }
            tv_name.text = it.name
            // The ID text is built by prefixing the id, so id 42 shows "ID:42".
            tv_already_id.text = "ID:${it.id}"
            //实名认证
            if (it.real_name_auth == 0) {
                // The real-name link shows only when real_name_auth is exactly 0; any other value
                // hides it.
                tv_go_real_name.visibility = View.VISIBLE
            } else {
                tv_go_real_name.visibility = View.GONE
            }
            //余额
            tv_account_balance.text =
                it.balance
            //赏金
            tv_bounty.text =
                it.invite_balance
            //保证金余额
            tv_security_balance.text =
                it.deposit
            //进行中
            tv_task_progressing_count.text =
                it.count_detail.up_count.toString()
            //暂停
            tv_task_pause_count.text =
                it.count_detail.wait_up_count.toString()
            //待验收
            tv_wait_count.text =
                it.count_detail.wait_auth_count.toString()
            //申诉
            tv_appeal_count.text =
                it.appeal_count

            if (it.up_count_has_new_remind) {
                // The two remind flags control the small tip badges next to the in-progress and
                // paused counts, each one on its own.
                tv_task_progressing_count_tips.visibility = View.VISIBLE
            } else {
                tv_task_progressing_count_tips.visibility = View.GONE
            }
            if (it.wait_up_count_has_new_remind) {
                tv_task_pause_count_tips.visibility = View.VISIBLE
            } else {
                tv_task_pause_count_tips.visibility = View.GONE
            }

            //会员判断
            if (it.is_employer_vip) {
                // For VIP users the member block is shown with the VIP name, and the banner is
                // reduced to the single invitation image.
                tv_member.text = it.employer_vip_name
                fl_member.visibility = View.VISIBLE
                val list = ArrayList<MineZbBannerData>()
                list.add(MineZbBannerData(R.mipmap.mine_zb_store_invitaion_pub_banner))
                xbanner.setBannerData(R.layout.mine_banner, list)
                xbanner
                    .loadImage(object : XBanner.XBannerAdapter {
                        override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
                            val imageView = view.findViewById<ImageView>(R.id.item_img)
                            // The cast is valid because only MineZbBannerData items are ever
                            // passed to setBannerData in this observer.
                            val info = model as MineZbBannerData
                            Glide.with(requireContext())
                                .load(info.img)
                                .into(imageView)
                        }
                    })
                // The empty lambda replaces any earlier listener, so banner taps do nothing while
                // the user is a VIP.
                xbanner
                    .setOnItemClickListener { _, _, _, _ ->
                    }


            } else {
                // Non-VIP users get no member block and a two-image banner: the VIP promotion
                // first, then the invitation.
                fl_member.visibility = View.GONE
                val list = ArrayList<MineZbBannerData>()
                list.add(MineZbBannerData(R.mipmap.mine_zb_store_vip_banner))
                list.add(MineZbBannerData(R.mipmap.mine_zb_store_invitaion_pub_banner))
                xbanner.setBannerData(R.layout.mine_banner, list)
                xbanner
                    .loadImage(object : XBanner.XBannerAdapter {
                        override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
                            val imageView = view.findViewById<ImageView>(R.id.item_img)
                            val info = model as MineZbBannerData
                            Glide.with(requireContext())
                                .load(info.img)
                                .into(imageView)
                        }
                    })
                xbanner
                    .setOnItemClickListener(object : XBanner.OnItemClickListener {
                        override fun onItemClick(banner: XBanner, model: Any, view: View, position: Int) {
                            // Positions match the order in which the list was filled above: 0 is
                            // the VIP image and 1 is the invitation, so reordering the adds would
                            // change the targets.
                            when (position) {
                                0 -> {
                                    ZbSdk.getInstance().openVipSend(context)
                                }
                                1 -> {
                                    // Routes to the invitation publish screen and passes a fixed
                                    // invite URL as the second argument.
                                    ArouterNavigator.navigate(
                                        "/moduleInvitation/ZbPublishActivity",
                                        "http://user.service.example/invite"
                                    )
                                }
                            }
                        }

                    })
            }
        })


        viewModel.getUploadHeadImageEvent().observe(this, Observer {
            // The returned relative path is added to a fixed resource host, and the full URL is
            // then saved as the new head image.
            viewModel.updateHeadImage("http://resource.service.example" + it.path)
        })
        viewModel.getUpdateHeadImageEvent().observe(this, Observer {
            // Once the head image is saved, this dismisses SkinSign's dialog if it is showing,
            // then reloads the user data so the avatar refreshes.
            if (SkinSign.getDialog()?.isShowing == true) {
                SkinSign.getDialog()?.dismiss()
            }
            viewModel.loadZbUserData()

        })

    }

    /**
     * Handles the picture picker's results. Only code 1001 drives the avatar flow; it starts from
     * the SkinSign dialog opened by a head tap.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                // A cancelled pick, or an empty or null selection, leaves the dialog unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList != null && selectList.size > 0) {
                        // The toast shows the cropped file's path, and that same cutPath is the
                        // file that the confirm button uploads.
                        ToastUtil.showToast(selectList[0].cutPath)
                        // SkinSign.getMyImage() must be non-null here; the !! throws if the
                        // dialog's image view is missing.
                        Glide.with(SkinSign.getMyImage()!!)
                            .load(selectList[0].cutPath)
                            .into(SkinSign.getMyImage()!!)
                        SkinSign.getConfirmButton()?.text = "确认"
                        // Confirm does not upload straight away. It sends the file to
                        // uploadHeadImage, whose event observed above turns the path into a URL
                        // and saves it.
                        SkinSign.getConfirmButton()?.setOnClickListener {
                            viewModel.uploadHeadImage(File(selectList[0].cutPath))
                        }
                    }
                }
            }
            1002 -> {
                val list = PictureSelector.obtainMultipleResult(data)
                list?.size
            }
        }
    }
}
