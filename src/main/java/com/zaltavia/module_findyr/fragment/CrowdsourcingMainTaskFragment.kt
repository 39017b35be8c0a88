package com.zaltavia.module_findyr.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * The crowd-task page of one task type (argument "task_type"): the crowd-task home, with the type
 * kept as the one the task search asks for (getTaskType) while the page is shown.
 */
class CrowdsourcingMainTaskFragment : Fragment() {

    companion object {
        private var taskType = 0

        /** The task type of the crowd-task page shown last. */
        @JvmStatic
        fun getTaskType(): Int = taskType

        @JvmStatic
        fun newInstance(taskType: Int) = CrowdsourcingMainTaskFragment().apply {
            arguments = Bundle().apply { putInt("task_type", taskType) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(view.id, ZbMainFragment.newInstance()).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        taskType = arguments?.getInt("task_type") ?: 0
    }
}
