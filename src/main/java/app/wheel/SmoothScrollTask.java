/*
 * Drives a fling on a WheelView one timer tick at a time. Each run moves the view's total scroll
 * offset by a hundredth of the current velocity, shrinks the velocity by 20 toward zero and sends
 * handler message 1000. The first run clamps the starting velocity to ±2000. Once the velocity is
 * within 20 of zero, the task calls cancelFuture and sends message 2000 instead.
 */
package app.wheel;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {

    private final WheelView wheelView;
    private final float initialVelocity;
    private float velocity;

    public SmoothScrollTask(WheelView wheelView, float initialVelocity) {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
        // Integer.MAX_VALUE marks "not yet started", and run() replaces it with the clamped
        // starting velocity on its first call.
        velocity = Integer.MAX_VALUE;
    }

    @Override public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    velocity = 2000F;
                } else {
                    velocity = -2000F;
                }
            } else {
                velocity = initialVelocity;
            }
        }
        if (Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelFuture();
            // 2000: smooth scroll message
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // Truncates toward zero: velocity 150 gives step 1, -150 gives -1, and 40 gives 0.
        int step = (int) (velocity / 100F);

        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = (-wheelView.getInitPosition()) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an edge, the bound becomes the position before this step
            // (total + step).
            if (wheelView.getTotalScrollY() - itemHeight * 0.25D < top) {
                top = wheelView.getTotalScrollY() + step;
            } else if (wheelView.getTotalScrollY() + itemHeight * 0.25D > bottom) {
                bottom = wheelView.getTotalScrollY() + step;
            }
            // Clamping sets the velocity to ±40, which the decay below cuts to ±20, so the next
            // run stops.
            if (wheelView.getTotalScrollY() <= top) {
                velocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                velocity = -40F;
            }
        }
        if (velocity < 0.0F) {
            velocity = velocity + 20F;
        } else {
            velocity = velocity - 20F;
        }
        // 1000: invalidate message
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
