// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv), which no registry serves: only the members this app calls.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A RecyclerView with an index bar on the right. The header adapters' rows come first; then the
 * adapter's items grouped by the first letter of the pinyin of getFieldIndexBy() (non-letters
 * under "#"), groups A..Z then "#", each under a title row. Touching the bar scrolls to a group.
 */
public class IndexableLayout extends FrameLayout {
    private static final int TYPE_TITLE = Integer.MAX_VALUE;
    private static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final RecyclerView mRecycler;
    private final IndexBar mIndexBar;
    private TextView mOverlay;
    private IndexableAdapter<?> mAdapter;
    private final List<IndexableHeaderAdapter<?>> mHeaders = new ArrayList<>();
    private final List<Row> mRows = new ArrayList<>();
    private final Map<String, Integer> mIndexPositions = new HashMap<>();
    private boolean mShowAllLetter = true;
    private int mCompareMode;

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecycler = new RecyclerView(context);
        mRecycler.setAdapter(new RowAdapter());
        addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndexBar = new IndexBar(context);
        addView(mIndexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /** The app's LinearLayoutManager; the index bar scrolls through it. */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecycler.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (mAdapter != null) mAdapter.mLayout = null;
        mAdapter = adapter;
        adapter.mLayout = this;
        rebuild();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> adapter) {
        mHeaders.add(adapter);
        adapter.mLayout = this;
        rebuild();
    }

    public <T> void removeHeaderAdapter(IndexableHeaderAdapter<T> adapter) {
        if (mHeaders.remove(adapter)) {
            adapter.mLayout = null;
            rebuild();
        }
    }

    /** While the index bar is touched, its letter shows large in the middle of the layout. */
    public void setOverlayStyle_Center() {
        if (mOverlay != null) return;
        Context context = getContext();
        mOverlay = new TextView(context);
        mOverlay.setTextColor(Color.WHITE);
        mOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mOverlay.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(dp(8));
        mOverlay.setBackground(background);
        mOverlay.setVisibility(GONE);
        addView(mOverlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    /** true (the default, the province list): the bar lists every letter A..Z and "#"; false: only the indexes that have rows. */
    public void showAllLetter(boolean show) {
        mShowAllLetter = show;
        rebuild();
    }

    /** Kept only: items keep their given order inside a letter group (the app's 0, the default mode). */
    public void setCompareMode(int mode) {
        mCompareMode = mode;
    }

    void rebuild() {
        mRows.clear();
        mIndexPositions.clear();
        List<String> barIndexes = new ArrayList<>();
        if (mAdapter != null) {
            for (IndexableHeaderAdapter<?> header : mHeaders) {
                if (header.mIndex != null) {
                    mIndexPositions.put(header.mIndex, mRows.size());
                    barIndexes.add(header.mIndex);
                }
                if (header.mIndexTitle != null) mRows.add(new Row(TYPE_TITLE, header.mIndexTitle, null, -1, null));
                for (Object data : header.mDatas) mRows.add(new Row(header.getItemViewType(), null, data, -1, header));
            }
            List<Row> content = new ArrayList<>();
            List<? extends IndexableEntity> items = mAdapter.items();
            for (int i = 0; i < items.size(); i++) {
                IndexableEntity entity = items.get(i);
                String pinyin = pinyin(entity.getFieldIndexBy());
                entity.setFieldPinyinIndexBy(pinyin);
                char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
                content.add(new Row(TYPE_CONTENT, first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#", entity, i, null));
            }
            Collections.sort(content, (a, b) -> LETTERS.indexOf(a.text) - LETTERS.indexOf(b.text));
            String index = null;
            for (Row row : content) {
                if (!row.text.equals(index)) {
                    index = row.text;
                    mIndexPositions.put(index, mRows.size());
                    mRows.add(new Row(TYPE_TITLE, index, null, -1, null));
                    if (!mShowAllLetter) barIndexes.add(index);
                }
                mRows.add(row);
            }
            if (mShowAllLetter) {
                for (int i = 0; i < LETTERS.length(); i++) barIndexes.add(String.valueOf(LETTERS.charAt(i)));
            }
        }
        mRecycler.getAdapter().notifyDataSetChanged();
        mIndexBar.setIndexes(barIndexes);
    }

    /** Upper-case pinyin without spaces (Android 10+ has the Han-Latin transliterator); else the text upper-cased. */
    private static String pinyin(String text) {
        if (text == null) return "";
        if (Build.VERSION.SDK_INT >= 29) {
            return Pinyin.TRANSLITERATOR.transliterate(text).replace(" ", "");
        }
        // Below Android 10, Han characters are not turned into pinyin, so such items fall under
        // "#". The library converts them to pinyin on every version.
        return text.toUpperCase(Locale.ROOT);
    }

    private static final class Pinyin {
        static final android.icu.text.Transliterator TRANSLITERATOR =
                android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
    }

    private void scrollToIndex(String index) {
        Integer position = mIndexPositions.get(index);
        if (position == null) return;
        ((LinearLayoutManager) mRecycler.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static final class Row {
        final int type;
        final String text;
        final Object data;
        final int originalPosition;
        final IndexableHeaderAdapter<?> header;

        Row(int type, String text, Object data, int originalPosition, IndexableHeaderAdapter<?> header) {
            this.type = type;
            this.text = text;
            this.data = data;
            this.originalPosition = originalPosition;
            this.header = header;
        }
    }

    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) return mAdapter.onCreateTitleViewHolder(parent);
            if (viewType == TYPE_CONTENT) {
                final RecyclerView.ViewHolder holder = mAdapter.onCreateContentViewHolder(parent);
                holder.itemView.setOnClickListener(v -> {
                    int position = holder.getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Row row = mRows.get(position);
                    mAdapter.dispatchContentClick(v, row.originalPosition, position, row.data);
                });
                return holder;
            }
            for (IndexableHeaderAdapter<?> header : mHeaders) {
                if (header.getItemViewType() == viewType) return header.onCreateContentViewHolder(parent);
            }
            throw new IllegalStateException("no header adapter for view type " + viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = mRows.get(position);
            if (row.type == TYPE_TITLE) mAdapter.onBindTitleViewHolder(holder, row.text);
            else if (row.type == TYPE_CONTENT) mAdapter.bindContent(holder, row.data);
            else row.header.bindContent(holder, row.data);
        }
    }

    /** The column of indexes; touching one scrolls the list to it and shows it in the overlay. */
    private final class IndexBar extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<String> mIndexes = new ArrayList<>();

        IndexBar(Context context) {
            super(context);
            mPaint.setColor(Color.GRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        }

        void setIndexes(List<String> indexes) {
            mIndexes = indexes;
            setVisibility(indexes.isEmpty() ? GONE : VISIBLE);
            invalidate();
        }

        private float itemHeight() {
            return Math.min(mPaint.getTextSize() * 1.5f, getHeight() / (float) Math.max(1, mIndexes.size()));
        }

        private float top() {
            return (getHeight() - itemHeight() * mIndexes.size()) / 2;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension((int) (mPaint.getTextSize() * 2), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float height = itemHeight(), top = top();
            float baseline = height / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
            for (int i = 0; i < mIndexes.size(); i++) {
                canvas.drawText(mIndexes.get(i), getWidth() / 2f, top + height * i + baseline, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                if (mIndexes.isEmpty()) return true;
                int i = (int) ((event.getY() - top()) / itemHeight());
                String index = mIndexes.get(Math.max(0, Math.min(mIndexes.size() - 1, i)));
                scrollToIndex(index);
                if (mOverlay != null) {
                    mOverlay.setText(index);
                    mOverlay.setVisibility(VISIBLE);
                }
            } else if (mOverlay != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                mOverlay.setVisibility(GONE);
            }
            return true;
        }
    }
}
