/*
 * Maps animation time t to 1 − e^(−t/amplitude)·cos(frequency·t), which starts at 0 at t = 0. For
 * a positive amplitude it swings around 1 with shrinking overshoots.
 */
package com.dorriria.Other_class;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    public double amplitude = 1;
    public double frequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time/ amplitude) *
                Math.cos(frequency * time) + 1);
    }
}
