package com.midevex.cutpastephoto;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One recorded eraser stroke: copies of its path, matrix and paint, since the caller goes on
 * changing its own after recording.
 */
public class MyBean {
	private Path path;
	private Matrix matrix;
	private Paint paint;

	public MyBean(Path path, Matrix matrix, Paint paint) {
		this.path = new Path(path);
		this.matrix = new Matrix(matrix);
		this.paint = new Paint(paint);
	}

	public Path getPath() {
		return path;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public Paint getPaint() {
		return paint;
	}
}
