/*
 * Fetches one coin ranking board and draws it as plain text rows. A subclass only names the board.
 * Each time the view is created, a signed JSON request goes to MineApi.getSkinRank, and the answer
 * replaces the rows in the layout's LinearLayout.
 */
package com.zaltavia.module_mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.api.MineApi
import com.zaltavia.module_mine.data.SkinRankData
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/** A skin ranking page: board [board] from the server, one row per user (place, nickname, coins). */
abstract class SkinRankPageFragment : Fragment() {

    /**
     * Sent to the server as the ZbIdReq id; this value is what makes one ranking page differ from
     * another.
     */
    protected abstract val board: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_skin_rank, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.iv_back).setOnClickListener { requireActivity().finish() }
        view.findViewById<TextView>(R.id.tv_title).text = "金币排行榜"
        val params = RetrofitManager.getInstance().getParams(ZbIdReq(board))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the params string followed by its length, as in the module's
        // other requests.
        RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java).getSkinRank(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinRankData>>() {
                override fun onNext(t: RespDTO<SkinRankData>) {
                    // The view may already be gone when the answer arrives; in that case nothing
                    // is drawn.
                    val rows = this@SkinRankPageFragment.view?.findViewById<LinearLayout>(R.id.ll_rank) ?: return
                    // Old rows are cleared so that a reload on view recreation does not duplicate
                    // entries.
                    rows.removeAllViews()
                    t.data.busData.forEachIndexed { i, item ->
                        rows.addView(TextView(requireContext()).apply {
                            // Places are numbered from 1 in server order, so the first item shows
                            // as "1. nickname  coin".
                            text = "${i + 1}. ${item.nickname}  ${item.coin}"
                            textSize = 16f
                        })
                    }
                }
            })
    }
}
