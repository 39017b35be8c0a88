package task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The task's day-by-day steps, one line each. */
public class TimelineAdapter extends BaseAdapter {
    private final List<String> timeline;

    public TimelineAdapter(List<String> timeline) {
        this.timeline = timeline == null ? new ArrayList<String>() : timeline;
    }

    @Override
    public int getCount() {
        return timeline.size();
    }

    @Override
    public String getItem(int position) {
        return timeline.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setPadding(16, 8, 16, 8);
        view.setText(getItem(position));
        return view;
    }
}
