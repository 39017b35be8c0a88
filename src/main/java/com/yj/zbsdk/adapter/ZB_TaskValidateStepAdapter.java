/*
 * Binds each TaskStepsDTO to one reusable row holding a title, an input and a status line. The row
 * shows either the input or the status, depending on whether the step has a content prompt. Typed
 * text is written straight into the step's upContent, so getData returns the user's answers.
 * Screenshot rows hand their step and position to the step and item listeners. setData also
 * records the id of the text step in a static field shared by every instance, read through
 * getTextStepId.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO;

import java.util.List;

/**
 * A task's proof steps. A step with a content prompt is typed in (its text goes to upContent);
 * the others take a screenshot: tapping the row calls the click listeners, and an uploaded one
 * shows "已上传".
 */
public class ZB_TaskValidateStepAdapter extends RecyclerView.Adapter<ZB_TaskValidateStepAdapter.Holder> {

    /**
     * Both listeners receive the bound TaskStepsDTO as T. A screenshot row calls the step listener
     * first, then the item listener.
     */
    public interface OnStepClickListener {
        <T> void onStepClick(T data, int position);
    }

    public interface OnItemClickListener {
        <T> void onItemClick(T data, int pos);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout box;
        final TextView title;
        final EditText input;
        final TextView state;
        /**
         * Kept so that a rebind can detach the previous step's watcher before reusing the input.
         */
        TextWatcher watcher;

        Holder(LinearLayout box, TextView title, EditText input, TextView state) {
            super(box);
            this.box = box;
            this.title = title;
            this.input = input;
            this.state = state;
        }
    }

    /** The user's state for the task shown ("5" not applied, "1" to submit, ...). */
    private static String applyTaskStatus;
    private static String textStepId;

    private final Context context;
    private final List<TaskStepsDTO> steps;
    private OnStepClickListener stepClickListener;
    private OnItemClickListener itemClickListener;

    /**
     * The given list is kept as is, so setData's clear also empties the caller's list. Handing
     * setData that same list leaves it empty.
     */
    public ZB_TaskValidateStepAdapter(Context context, List<TaskStepsDTO> steps) {
        this.context = context;
        this.steps = steps;
    }

    /**
     * Static, so one value is shared by all adapters.
     */
    public static void setApplyTaskStatus(String status) {
        applyTaskStatus = status;
    }

    /** The id of the step that is typed in rather than photographed. */
    public static String getTextStepId() {
        return textStepId;
    }

    public static String uploadStepId() {
        return textStepId;
    }

    public List<TaskStepsDTO> getData() {
        return steps;
    }

    public void setOnStepClickListener(OnStepClickListener listener) {
        stepClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(List<TaskStepsDTO> list) {
        steps.clear();
        if (list != null) steps.addAll(list);
        textStepId = null;
        // With several text steps the last one wins: content on steps 2 and 4 leaves step 4's id.
        // No text step leaves null.
        for (TaskStepsDTO step : steps) {
            if (isTextStep(step)) textStepId = step.id;
        }
        notifyDataSetChanged();
    }

    private static boolean isTextStep(TaskStepsDTO step) {
        return !TextUtils.isEmpty(step.content);
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setTextColor(ContextCompat.getColor(context, R.color.zb_text));
        EditText input = new EditText(context);
        TextView state = new TextView(context);
        state.setTextColor(ContextCompat.getColor(context, R.color.zb_blue));
        box.addView(title);
        box.addView(input);
        box.addView(state);
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(box, title, input, state);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TaskStepsDTO step = steps.get(position);
        holder.title.setText("步骤" + step.step + "：" + (step.desc == null ? "" : step.desc));
        // Removed before setText; otherwise the old watcher would copy this step's text into the
        // previously bound step's upContent.
        if (holder.watcher != null) holder.input.removeTextChangedListener(holder.watcher);
        if (isTextStep(step)) {
            holder.input.setVisibility(View.VISIBLE);
            holder.state.setVisibility(View.GONE);
            holder.input.setHint("请输入" + step.content);
            // The text is filled before the new watcher is added, so filling it does not itself
            // write upContent.
            holder.input.setText(step.upContent == null ? "" : step.upContent);
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    step.upContent = s.toString();
                }
            };
            holder.input.addTextChangedListener(holder.watcher);
            // A recycled screenshot row may still carry a click listener, and a text row must not
            // react to taps.
            holder.box.setOnClickListener(null);
        } else {
            holder.input.setVisibility(View.GONE);
            holder.state.setVisibility(View.VISIBLE);
            // Shows the uploaded state once upContent is non-empty; the caller sets it and rebinds
            // to update this line.
            holder.state.setText(TextUtils.isEmpty(step.upContent) ? "点击上传截图" : "已上传");
            // The position passed to both listeners is fixed at bind time.
            holder.box.setOnClickListener(v -> {
                if (stepClickListener != null) stepClickListener.onStepClick(step, position);
                if (itemClickListener != null) itemClickListener.onItemClick(step, position);
            });
        }
    }
}
