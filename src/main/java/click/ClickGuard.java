package click;

import android.view.View;

/**
 * 拦截点击事件分发器。当拦截器的{@link ClickInterceptor#call}返回true时，拦截事件分发，否则原事件分发往原来的分发器。
 * 这样就能控制在需要的情况下才接收点击事件。
 */
public class ClickGuard implements View.OnClickListener {

    public View.OnClickListener delegate;
    public ClickInterceptor interceptor;

    public ClickGuard(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // If interceptor is set and the call method returns true, the event dispatch will be
        // interrupted
        if (interceptor != null && interceptor.call()) {
            return;
        }
        delegate.onClick(v);
    }

}
