/*
 * The gyroscope feeds onSensorChanged while resume has it registered and until pause unregisters
 * it. Each event adds its rate times the elapsed time to radianY, clamped to ±MAX_RADIAN. The
 * result is scaled to a progress of -1 to 1 and pushed to every added view. radianY is kept across
 * pause and resume, so the pan picks up where it stopped.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ralravik.common.widget.XImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the phone's rotation (gyroscope) into a pan position for the panorama images of a
 * detail page. The page starts it in onResume and stops it in onPause.
 */
public class PageStatsTracker implements SensorEventListener {
    /**
     * Sensor timestamps are in nanoseconds, and this factor turns their difference into seconds.
     */
    private static final float NS2S = 1.0F / 1000000000.0F;
    /**
     * π/9 rad is 20°. Turning this far to either side moves the images fully to that edge.
     */
    private static final double MAX_RADIAN = Math.PI / 9;

    private final List<XImageView> views = new ArrayList<>();
    private SensorManager sensorManager;
    private long lastTimestamp;
    private double radianY;

    /**
     * Starts listening to the gyroscope; a device without one leaves the images centred.
     */
    public void resume(Context context) {
        // Looked up once from the application context and reused on later resumes.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
        // Zero means no previous event, so the first event after a resume only records its time
        // instead of integrating the whole gap since the pause.
        lastTimestamp = 0;
    }

    public void pause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void addView(XImageView view) {
        // A view added twice would be updated twice per event, so duplicates are skipped.
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lastTimestamp != 0) {
            float dt = (event.timestamp - lastTimestamp) * NS2S;
            // Example: values[1] = 0.5 rad/s over 20 ms (dt 0.02) adds 0.01 rad, and the clamp
            // keeps the sum within ±0.349.
            radianY = Math.max(-MAX_RADIAN, Math.min(radianY + event.values[1] * dt, MAX_RADIAN));
            // Example: radianY 0.1745, half the limit, gives a progress of 0.5.
            float progress = (float) (radianY / MAX_RADIAN);
            for (XImageView view : views) {
                view.updateProgress(progress);
            }
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
