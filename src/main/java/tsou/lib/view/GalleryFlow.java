package tsou.lib.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery drawn as a cover flow: items turn away and recede the further they are from the centre.
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {
	private static final int MAX_ROTATION = 50;
	private static final int MAX_DEPTH = 120;
	private Camera mCamera = new Camera();

	public GalleryFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		int width = Math.max(1, child.getWidth());
		// -1 one item width (or more) left of the centre, 1 as far right.
		float offset = Math.max(-1f, Math.min(1f, (child.getLeft() + width / 2 - center) / (float) width));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.translate(0, 0, Math.abs(offset) * MAX_DEPTH);
		mCamera.rotateY(-offset * MAX_ROTATION);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		matrix.preTranslate(-width / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(width / 2f, child.getHeight() / 2f);
		return true;
	}
}
