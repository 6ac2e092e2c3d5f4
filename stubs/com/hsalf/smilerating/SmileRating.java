// Stand-in for the SmileRating library (com.hsalf.smilerating.SmileRating): a view of five faces
// side by side, from TERRIBLE (a deep frown) to GREAT (a wide smile), drawn in code. A tap on a
// face selects it and tells the OnSmileySelectionListener.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SmileRating extends View {

    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;

    private static final int FACE_COUNT = 5;
    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private static final int FACE_COLOR = 0xFFDDDDDD;
    private static final int SELECTED_FACE_COLOR = 0xFFFFC107;
    private static final int FEATURE_COLOR = 0xFF424242;

    public interface OnSmileySelectionListener {
        /**
         * @param smiley     the face tapped, TERRIBLE to GREAT
         * @param reselected true when it is the face already selected (false the first time)
         */
        void onSmileySelected(int smiley, boolean reselected);
    }

    private OnSmileySelectionListener listener;
    /** The selected face, or -1 before any. */
    private int selectedSmile = -1;

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint featurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mouth = new Path();

    public SmileRating(Context context) {
        super(context);
        init();
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        facePaint.setStyle(Paint.Style.FILL);
        featurePaint.setColor(FEATURE_COLOR);
        featurePaint.setStrokeWidth(2f * density);
        featurePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(FEATURE_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                getResources().getDisplayMetrics()));
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (280 * density), widthMeasureSpec),
                resolveSize((int) (64 * density), heightMeasureSpec));
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) FACE_COUNT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            // The face under the lift point is selected at once, without the animated sliding
            // between faces that the SmileRating library shows.
            case MotionEvent.ACTION_UP:
                float cell = cellWidth();
                if (cell > 0f) {
                    int face = (int) Math.floor((event.getX() - getPaddingLeft()) / cell);
                    if (face >= TERRIBLE && face <= GREAT) {
                        boolean reselected = face == selectedSmile;
                        selectedSmile = face;
                        invalidate();
                        if (listener != null) {
                            listener.onSmileySelected(face, reselected);
                        }
                    }
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellWidth();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (cell <= 0f || height <= 0f) {
            return;
        }
        float textHeight = textPaint.getTextSize() * 1.3f;
        boolean showNames = height > textHeight * 3f;
        float faceArea = showNames ? height - textHeight : height;
        float radius = Math.min(cell, faceArea) * 0.42f;
        float cy = getPaddingTop() + faceArea / 2f;

        for (int i = 0; i < FACE_COUNT; i++) {
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            facePaint.setColor(i == selectedSmile ? SELECTED_FACE_COLOR : FACE_COLOR);
            canvas.drawCircle(cx, cy, radius, facePaint);

            // Eyes.
            featurePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx - radius * 0.35f, cy - radius * 0.25f, radius * 0.1f, featurePaint);
            canvas.drawCircle(cx + radius * 0.35f, cy - radius * 0.25f, radius * 0.1f, featurePaint);

            // Mouth: the bend goes from a frown (i = 0) through a straight line (i = 2) to a smile.
            float bend = (i - 2) * 0.2f * radius;
            float mouthY = cy + radius * 0.35f - bend / 2f;
            mouth.reset();
            mouth.moveTo(cx - radius * 0.45f, mouthY);
            mouth.quadTo(cx, mouthY + bend * 2f, cx + radius * 0.45f, mouthY);
            featurePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mouth, featurePaint);

            if (showNames) {
                canvas.drawText(NAMES[i], cx, getPaddingTop() + height - textHeight * 0.25f, textPaint);
            }
        }
    }
}
