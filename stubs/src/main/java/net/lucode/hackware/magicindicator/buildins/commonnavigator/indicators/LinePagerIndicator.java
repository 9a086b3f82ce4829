// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line along the bottom, lineWidth wide and centred under the selected title
 * (MODE_EXACTLY, the only mode the app sets); it slides and blends colours while the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    /**
     * This stub starts in MODE_EXACTLY, where the library starts in MODE_MATCH_EDGE.
     */
    private int mMode = MODE_EXACTLY;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors = new ArrayList<>();
    private List<PositionData> mPositions = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgb = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositions.isEmpty()) return;
        int last = mPositions.size() - 1;
        PositionData current = mPositions.get(Math.min(position, last));
        // Past the last title this reuses the last bounds; the library extrapolates imaginary
        // slots beyond the ends.
        PositionData next = mPositions.get(Math.min(position + 1, last));
        float currentLeft = left(current), nextLeft = left(next);
        float currentRight = right(current), nextRight = right(next);
        mLineRect.left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        mLineRect.right = currentRight + (nextRight - currentRight) * positionOffset;
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        if (!mColors.isEmpty()) {
            int from = mColors.get(Math.abs(position) % mColors.size());
            int to = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) mArgb.evaluate(positionOffset, from, to));
        }
        invalidate();
    }

    private float left(PositionData data) {
        return data.mLeft + (data.width() - mLineWidth) / 2;
    }

    private float right(PositionData data) {
        return data.mLeft + (data.width() + mLineWidth) / 2;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        // Only MODE_EXACTLY passes here; the library also accepts MODE_MATCH_EDGE and
        // MODE_WRAP_CONTENT.
        if (mode != MODE_EXACTLY) throw new IllegalArgumentException("mode " + mode + " not supported.");
        mMode = mode;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }
}
