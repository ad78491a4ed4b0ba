/*
 * Reports the compass heading from the orientation sensor to an OnOrientationListener. context
 * must be set before start, which registers at SENSOR_DELAY_UI only if the device has the sensor.
 * stop must follow a start, since it uses sensorManager with !!.
 */
package com.fennovel.baidu.byo

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs

class MyOrientation : SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    private var lastAzimuth = 0f
    private var orientationListener: OnOrientationListener? = null
    lateinit var context: Context

    override fun onSensorChanged(event: SensorEvent) {
        val sensor = event.sensor
        if (sensor.type == Sensor.TYPE_ORIENTATION) {
            val azimuth = event.values[0]
            // Compares with the previous reading, not with the last one reported. Starting from
            // 10, readings of 10.8 and then 11.5 are never reported. Since lastAzimuth starts at
            // 0, a first reading above 1 is reported. The listener must be set by then, or the !!
            // throws.
            if (abs(azimuth - lastAzimuth) > 1) {
                orientationListener!!.onAzimuthChanged(azimuth)
            }
            lastAzimuth = azimuth
        }
    }

    fun setOnOrientationListener(listener: OnOrientationListener?) {
        orientationListener = listener
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    fun start() {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        if (sensorManager != null) {
            sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        }
        if (sensor != null) {
            if (sensorManager != null) {
                sensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
            }
        }
    }

    fun stop() {
        sensorManager!!.unregisterListener(this)
    }

    interface OnOrientationListener {
        fun onAzimuthChanged(azimuth: Float)
    }
}
