// Stand-in for android-gif-drawable's GifImageView (the real one needs its native decoder, which a JVM cannot
// load): an ImageView; a GIF set on it shows its first frame, as the platform decodes it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
