/*
 * Shows one list without a view model. onViewCreated wires the RecyclerView to an inline adapter
 * and hooks up taps, then starts a single GameTaskModel request whose reply replaces the adapter's
 * rows. The request runs each time the view is created, so a recreated view loads the list again.
 * A tap sends the TokenManager user id and the row's advert_id to DyAdApi.
 */
package com.zaltavia.module_findyr.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.DyTaskData
import com.zaltavia.module_findyr.mvvm.model.GameTaskModel

/** The DuoYou game wall's fast-earn games (title, what to do, reward); a tap opens the game on the wall. */
class DuoYouGameFragment : Fragment() {

    /**
     * The adapter is a field of the fragment, not of the view, so the same instance is handed to
     * each new RecyclerView.
     */
    private val adapter = object : BaseQuickAdapter<DyTaskData.BusData, BaseViewHolder>(R.layout.findyr_item_zb_task) {
        override fun convert(holder: BaseViewHolder, item: DyTaskData.BusData) {
            // The price line wraps the wall's text in a plus and 元, for example "1.5" shows as
            // "+1.5元".
            holder.setText(R.id.tv_task_title, item.title)
                .setText(R.id.tv_task_type, item.product_introduction)
                .setText(R.id.tv_task_price, "+${item.fast_earn_price_desc}元")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.findyr_fragment_duoyou_game, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rv_games)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            DyAdApi.getDyAdApi().jumpAdDetail(requireContext(), TokenManager.getUseID().toString(), adapter.data[position].advert_id)
        }
        // Each load builds a new GameTaskModel. The model delivers on the main thread, so onNext
        // can touch the adapter directly.
        GameTaskModel(requireActivity().application).getDyFastTasks().subscribe(object : BaseObserver<DyTaskData>() {
            override fun onNext(t: DyTaskData) {
                // setList replaces all rows, so an empty reply clears the list.
                adapter.setList(t.data)
            }
        })
    }
}
