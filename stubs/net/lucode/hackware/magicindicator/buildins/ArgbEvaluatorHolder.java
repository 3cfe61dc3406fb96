// Stand-in for the MagicIndicator library's ArgbEvaluatorHolder: blends two ARGB colours (by the platform's ArgbEvaluator).
package net.lucode.hackware.magicindicator.buildins;

import android.animation.ArgbEvaluator;

public final class ArgbEvaluatorHolder {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    public static int eval(float fraction, int startValue, int endValue) {
        return (Integer) EVALUATOR.evaluate(fraction, startValue, endValue);
    }
}
