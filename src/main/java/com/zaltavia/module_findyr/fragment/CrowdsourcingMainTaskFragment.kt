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

    private var containerId = View.NO_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = containerId(savedInstanceState) }

    /**
     * The id must stay the same across recreation so that the child fragment restored by the
     * manager finds its container. It is taken from the saved state first and generated only when
     * none was kept.
     */
    private fun containerId(savedInstanceState: Bundle?): Int {
        if (containerId == View.NO_ID) {
            containerId = savedInstanceState?.getInt("container_id", View.NO_ID) ?: View.NO_ID
        }
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId()
        }
        return containerId
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("container_id", containerId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only on a fresh start: after recreation the child manager already restores
        // ZbMainFragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(view.id, ZbMainFragment.newInstance()).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // This is set on every resume, not on creation, so getTaskType follows the page resumed
        // last when several pages exist.
        taskType = arguments?.getInt("task_type") ?: 0
    }
}
