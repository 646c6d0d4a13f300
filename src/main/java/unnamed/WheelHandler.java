/*
 * Routes messages to its WheelView on the handler's looper thread. what 1000 invalidates the view,
 * 2000 runs smoothScroll with the FLING action, 3000 calls onItemSelected, and any other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralravik.common.widget.WheelView;

/** 处理 WheelView 的重绘、惯性滚动和选中消息 */
public final class WheelHandler extends Handler
{
    public WheelHandler(WheelView wheelview)
    {
        wheelView = wheelview;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 1000:
            wheelView.invalidate();
            break;

        case 2000:
            wheelView.smoothScroll(WheelView.Action.FLING);
            break;

        case 3000:
            wheelView.onItemSelected();
            break;
        }
    }

    public final WheelView wheelView;
}
