// Stand-in for the Lottie animation renderer: shows the animation's resource as a still image.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    public boolean playing;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(int res) {
        setImageResource(res);
    }

    /**
     * Ignores the count, unlike Lottie.
     */
    public void setRepeatCount(int count) {
    }

    public void playAnimation() {
        this.playing = true;
    }
}
