/*
 * Rotates a view about its vertical axis through half a turn over 500 ms, around the given pivot.
 * Past the midpoint, 180° is subtracted so the front faces the viewer again; at dt 0.75 the angle
 * is 135 - 180 = -45°.
 */
package app.flip;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3dAnimation extends Animation {
    private final float pivotX;
    private final float pivotY;
    private Camera camera;

    public Flip3dAnimation(float px, float py) {
        pivotX = px;
        pivotY = py;
        setDuration(500);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The camera exists only after initialize, which must run before applyTransformation.
            camera = new Camera();
    }

    @Override
    protected void applyTransformation(float dt, Transformation t) {
        float rotX = 0 + (180 * dt);
        if (dt > 0.5) { rotX -= 180; };
        float zChange = 0 * (0.5f - Math.abs(0.5f - dt));
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0, 0, zChange);
        camera.rotateY(rotX);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before rotating and back afterwards makes the rotation
        // turn about (pivotX, pivotY).
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

}
