package lib.ui.base.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that scales its video by scaleMode: 0 fits the whole video inside the view, 1
 * fills the view and crops the video, any other value stretches it to the view.
 */
public class ScaleTextureView extends TextureView {
    public static final int MODE_FIT = 0;
    public static final int MODE_CROP = 1;

    public int scaleMode = MODE_FIT;
    private int videoWidth;
    private int videoHeight;

    public ScaleTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The transform is applied only in setScaleMode, so call it again after a new size.
     */
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public void setScaleMode(int mode) {
        this.scaleMode = mode;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Before layout, or while the video size is unknown, the mode is stored but the transform
        // stays as it was.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // TextureView stretches the video to the view; these factors undo that per axis.
        float scaleX = 1f;
        float scaleY = 1f;
        float videoRatio = (float) videoWidth / videoHeight;
        float viewRatio = (float) viewWidth / viewHeight;
        // Any other mode keeps both factors at 1, the stretched default.
        if (mode == MODE_FIT) {
            if (videoRatio > viewRatio) {
                // E.g. a 16:9 video (1.78) in a square view keeps full width with scaleY about
                // 0.56, leaving bands above and below.
                scaleY = viewRatio / videoRatio;
            } else {
                scaleX = videoRatio / viewRatio;
            }
        } else if (mode == MODE_CROP) {
            if (videoRatio > viewRatio) {
                // The same 16:9 video in a square view fills the height with scaleX 1.78, cropping
                // the sides.
                scaleX = videoRatio / viewRatio;
            } else {
                scaleY = viewRatio / videoRatio;
            }
        }
        Matrix matrix = new Matrix();
        // Scaling about the view's centre keeps the video centred.
        matrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }
}
