// Stand-in for the PatternLockView library (com.andrognito.patternlockview.PatternLockView): a small
// working pattern view. It draws dotCount x dotCount dots evenly in its square; a touch drag joins
// each dot the finger passes (each dot once), draws the path, and reports onStarted, onProgress,
// onComplete (finger lifted with at least one dot) and onCleared to its listeners.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    /** The mode setViewMode takes: joined dots and path in the correct-state colour. */
    public static final class PatternViewMode {
        public static final int CORRECT = 0;

        private PatternViewMode() {
        }
    }

    /** One dot of the grid, by row and column (both from 0). */
    public static final class Dot {
        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Dot of(int row, int column) {
            if (row < 0 || column < 0) {
                throw new IllegalArgumentException("row and column must be 0 or more");
            }
            return new Dot(row, column);
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Dot)) {
                return false;
            }
            Dot other = (Dot) o;
            return row == other.row && column == other.column;
        }

        @Override
        public int hashCode() {
            return 31 * row + column;
        }

        @Override
        public String toString() {
            return "(Row = " + row + ", Col = " + column + ")";
        }
    }

    private static final int DEFAULT_DOT_COUNT = 3;
    private static final int NORMAL_DOT_COLOR = Color.WHITE;
    private static final int DOT_OUTLINE_COLOR = 0x66000000;
    private static final int DEFAULT_CORRECT_COLOR = 0xFF2196F3;
    /** A joined dot is drawn this much larger than a plain one. */
    private static final float SELECTED_DOT_SCALE = 1.5f;
    /** The finger joins a dot when it comes within this part of a cell of the dot's centre. */
    private static final float HIT_RADIUS_OF_CELL = 0.35f;

    private int dotCount = DEFAULT_DOT_COUNT;
    private int dotNormalSize;
    private int pathWidth;
    private boolean inStealthMode = false;
    private boolean tactileFeedbackEnabled = true;
    private boolean inputEnabled = true;
    private int correctStateColor = DEFAULT_CORRECT_COLOR;

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private boolean[][] selected = new boolean[DEFAULT_DOT_COUNT][DEFAULT_DOT_COUNT];

    /** True while a finger that went down on this view is still down. */
    private boolean drawing = false;
    /** The last touch point: the free end of the path while drawing. */
    private boolean hasLastPoint = false;
    private float lastX;
    private float lastY;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PatternLockView(Context context) {
        super(context);
        init();
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        dotNormalSize = (int) dp(10);
        pathWidth = (int) dp(3);
        dotPaint.setStyle(Paint.Style.FILL);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(Math.max(1f, dp(1)));
        outlinePaint.setColor(DOT_OUTLINE_COLOR);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public int getDotCount() {
        return dotCount;
    }

    /** Changes the grid to count x count dots; any pattern on it is dropped. */
    public void setDotCount(int count) {
        if (count < 1) {
            throw new IllegalArgumentException("dot count must be 1 or more");
        }
        dotCount = count;
        selected = new boolean[count][count];
        pattern.clear();
        drawing = false;
        hasLastPoint = false;
        invalidate();
    }

    /** Diameter of a plain dot, in pixels. */
    public void setDotNormalSize(int size) {
        dotNormalSize = size;
        invalidate();
    }

    /** Width of the path, in pixels. */
    public void setPathWidth(int width) {
        pathWidth = width;
        invalidate();
    }

    /** PatternViewMode.CORRECT, the one mode. */
    public void setViewMode(int mode) {
        invalidate();
    }

    /** No animation here: a joined dot shows at full size at once, and the trailing line goes at once. */
    public void setDotAnimationDuration(int duration) {
    }

    public void setPathEndAnimationDuration(int duration) {
    }

    /** In stealth mode neither the path nor the joined dots show. */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    /** With input disabled, touches are ignored. */
    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    /** Colour of the path and the joined dots. */
    public void setCorrectStateColor(int color) {
        correctStateColor = color;
        invalidate();
    }

    /** Drops the pattern and reports onCleared. */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        drawing = false;
        hasLastPoint = false;
        invalidate();
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
            listener.onCleared();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) dp(240);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec),
                resolveSize(defaultSize, heightMeasureSpec));
    }

    // The grid is the largest square inside the padding, centred; each dot sits in the middle of
    // its cell.
    private float cellSize() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0f, Math.min(width, height)) / dotCount;
    }

    private float gridLeft(float cell) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (width - cell * dotCount) / 2f;
    }

    private float gridTop(float cell) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (height - cell * dotCount) / 2f;
    }

    private float centerX(int column, float cell) {
        return gridLeft(cell) + cell * (column + 0.5f);
    }

    private float centerY(int row, float cell) {
        return gridTop(cell) + cell * (row + 0.5f);
    }

    /** The dot whose hit circle holds (x, y), or null. */
    private Dot dotAt(float x, float y) {
        float cell = cellSize();
        if (cell <= 0f) {
            return null;
        }
        int column = (int) Math.floor((x - gridLeft(cell)) / cell);
        int row = (int) Math.floor((y - gridTop(cell)) / cell);
        if (row < 0 || row >= dotCount || column < 0 || column >= dotCount) {
            return null;
        }
        float radius = Math.max(cell * HIT_RADIUS_OF_CELL, dotNormalSize / 2f);
        radius = Math.min(radius, cell / 2f);
        float dx = x - centerX(column, cell);
        float dy = y - centerY(row, cell);
        if (dx * dx + dy * dy > radius * radius) {
            return null;
        }
        return Dot.of(row, column);
    }

    /**
     * Moves the finger to (x, y). The way from the last point is walked in small steps, so a dot
     * passed on the way is joined even when the touch events jump over it.
     */
    private void trackTo(float x, float y) {
        if (hasLastPoint) {
            float dx = x - lastX;
            float dy = y - lastY;
            float step = Math.max(1f, cellSize() * 0.1f);
            int steps = (int) Math.ceil(Math.hypot(dx, dy) / step);
            for (int i = 1; i < steps; i++) {
                float t = i / (float) steps;
                joinAt(lastX + dx * t, lastY + dy * t);
            }
        }
        joinAt(x, y);
        lastX = x;
        lastY = y;
        hasLastPoint = true;
    }

    private void joinAt(float x, float y) {
        Dot dot = dotAt(x, y);
        if (dot == null || selected[dot.getRow()][dot.getColumn()]) {
            return;
        }
        selected[dot.getRow()][dot.getColumn()] = true;
        pattern.add(dot);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (pattern.size() == 1) {
            for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                listener.onStarted();
            }
        }
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
            listener.onProgress(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new drawing replaces the pattern still shown.
                if (!pattern.isEmpty()) {
                    clearPattern();
                }
                drawing = true;
                hasLastPoint = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTo(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!drawing) {
                    return false;
                }
                for (int h = 0; h < event.getHistorySize(); h++) {
                    trackTo(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                trackTo(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!drawing) {
                    return false;
                }
                trackTo(event.getX(), event.getY());
                drawing = false;
                hasLastPoint = false;
                invalidate();
                if (!pattern.isEmpty()) {
                    List<Dot> done = new ArrayList<>(pattern);
                    for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                        listener.onComplete(done);
                    }
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    clearPattern();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        if (cell <= 0f) {
            return;
        }

        if (!inStealthMode && !pattern.isEmpty()) {
            path.reset();
            Dot first = pattern.get(0);
            path.moveTo(centerX(first.getColumn(), cell), centerY(first.getRow(), cell));
            for (int i = 1; i < pattern.size(); i++) {
                Dot dot = pattern.get(i);
                path.lineTo(centerX(dot.getColumn(), cell), centerY(dot.getRow(), cell));
            }
            if (drawing && hasLastPoint) {
                path.lineTo(lastX, lastY);
            }
            pathPaint.setColor(correctStateColor);
            pathPaint.setStrokeWidth(pathWidth);
            canvas.drawPath(path, pathPaint);
        }

        float normalRadius = dotNormalSize / 2f;
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                boolean joined = selected[row][column] && !inStealthMode;
                float radius = joined ? normalRadius * SELECTED_DOT_SCALE : normalRadius;
                float cx = centerX(column, cell);
                float cy = centerY(row, cell);
                dotPaint.setColor(joined ? correctStateColor : NORMAL_DOT_COLOR);
                canvas.drawCircle(cx, cy, radius, dotPaint);
                canvas.drawCircle(cx, cy, radius, outlinePaint);
            }
        }
    }
}
