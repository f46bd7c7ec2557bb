/*
 * Wraps a RecyclerView in a RelativeLayout with a pull-down head, a bottom foot and a lazily
 * inflated error view, and turns touch and adapter events into refresh and load-more callbacks. A
 * downward drag from the list top is caught in onInterceptTouchEvent. onTouchEvent then resizes
 * the head through movePull, and on release finishPull either settles the head at its default
 * height and calls onRefresh or collapses it. Two Scrollers animate the head and foot heights, and
 * computeScroll reads them each frame. notifyLoadMore shows the foot and calls onLoadMore, and an
 * adapter onChanged ends both loads through finishLoading and decides whether the error view
 * shows.
 */
package com.obvalia.widget.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewStub
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.Scroller
import androidx.core.view.MotionEventCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvalia.utils.DensityUtils
import com.obvalia.widget.errview.ErrView
import lib.widget.common.R
import lib.widget.common.util.net.NetworkUtil

/**
 * RecyclerView container with a pull-to-refresh header, a footer and an error view.
 */
class MfwRecyclerView : RelativeLayout {

    companion object {
        /**
         * Duration in milliseconds passed to every Scroller.startScroll call in animateScroll.
         */
        private const val SCROLL_DURATION = 400
        /**
         * Marks that no pointer is tracked; Android pointer ids are never negative.
         */
        private const val INVALID_POINTER = -1
        /**
         * Halves the finger's travel, so a 200 px drag past pullStartY gives a 100 px head in
         * onTouchEvent.
         */
        private const val DRAG_FACTOR = 0.5f
    }

    // View components
    private lateinit var recyclerView: RecyclerView
    private lateinit var headView: MfwRecyclerViewHead
    private lateinit var footView: MfwRecyclerViewFoot
    private lateinit var errViewStub: ViewStub
    /**
     * Null until updateErrView first inflates errViewStub; after that it holds the inflated view.
     */
    var errView: ErrView? = null

    // Scroller for animation
    private lateinit var headScroller: Scroller
    /**
     * Animates the foot height, as headScroller does for the head; computeScroll polls both.
     */
    private lateinit var footScroller: Scroller

    // Layout manager
    private var layoutManager: RecyclerView.LayoutManager? = null

    // State
    private var pulling = false
    /**
     * Y where the active pointer went down. Moves never update it, so the slop test in
     * onInterceptTouchEvent measures total travel from the press.
     */
    private var lastY = 0f
    private var touchSlop = 0
    /**
     * Drag origin for the head height, set once per gesture to lastY plus touchSlop so the head
     * starts at zero the moment the pull is detected.
     */
    private var pullStartY = 0f

    // Listeners
    internal var mOnMfwRecyclerViewPullListener: OnPullListener? = null
    var debugText: String? = null
    var onErrorViewClickListener: View.OnClickListener? = null
    /**
     * Set in init to a RecyclerViewBottomChecker with a threshold of six items; shouldLoadMore
     * consults it before the plain bottom test.
     */
    private lateinit var bottomChecker: BottomChecker
    var mOnTouchMoveListener: OnTouchMoveListener? = null


    // Scroll offset listener
    var mOnVerticalScrollOffsetListener: OnScrollOffsetListener? = null
    // Touch gesture
    private var activePointerId = INVALID_POINTER

    // Configuration
    private var loadMoreAble: Boolean = true
    /**
     * When false, onInterceptTouchEvent never starts a pull and onTouchEvent ignores moves;
     * loadMoreAble gates notifyLoadMore in the same way.
     */
    private var refreshAble: Boolean = true

    /**
     * 当前是否在底部
     */
    private val isAtBottom: Boolean
        get() = !recyclerView.canScrollVertically(1)

    /**
     * 当前还能不能往上滑动
     */
    private fun canScrollUp(): Boolean {
        // A negative direction asks whether the list can still move toward its first item; a
        // downward drag becomes a pull only when it cannot.
        return ViewCompat.canScrollVertically(recyclerView, -1)
    }

    /**
     * Shows the foot and asks for more, unless load-more is off or a load is still running.
     */
    internal fun notifyLoadMore() {
        // A visible foot means a load-more is still running; finishLoading hides it again, which
        // lets the next call through.
        if (!loadMoreAble || footView.visibility == View.VISIBLE) return
        footView.visibility = View.VISIBLE
        // Grows the foot from 0 to FOOT_HEIGHT over SCROLL_DURATION, with computeScroll applying
        // each step.
        animateScroll(footScroller, 0, MfwRecyclerViewFoot.FOOT_HEIGHT)
        mOnMfwRecyclerViewPullListener?.onLoadMore()
    }

    private fun notifyRefresh() {
        mOnMfwRecyclerViewPullListener?.onRefresh()
    }

    private fun getPointerY(ev: MotionEvent, pointerId: Int): Float {
        val pointerIndex = ev.findPointerIndex(pointerId)
        // Returns -1 when the pointer is not in this event; both callers treat that value as a
        // missing pointer and stop.
        return if (pointerIndex < 0) -1f else ev.getY(pointerIndex)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Runs from each constructor body, after the property initializers, so scrollWatcher already
     * exists when it is registered. initViews must run before setLayoutManager and
     * addOnScrollListener, because both use recyclerView.
     */
    private fun init() {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        headScroller = Scroller(context, DecelerateInterpolator())
        footScroller = Scroller(context, DecelerateInterpolator())
        initViews()
        layoutManager = LinearLayoutManager(context)
        setLayoutManager(layoutManager)
        recyclerView.addOnScrollListener(scrollWatcher)
        // 默认使用基于 RecyclerView 的触底判断（阈值 6）
        bottomChecker = RecyclerViewBottomChecker(recyclerView, 6)
    }

    private fun onPointerUp(event: MotionEvent) {
        val actionIndex = MotionEventCompat.getActionIndex(event)
        val pointerId = event.getPointerId(actionIndex)
        if (pointerId == activePointerId) {
            // Hands tracking to the other of the first two pointers: lifting index 0 picks index
            // 1, and lifting any other index picks index 0.
            val newPointerIndex = if ((actionIndex == 0)) 1 else 0
            activePointerId = event.getPointerId(newPointerIndex)
        }
    }

    /**
     * Scroller only computes values, so invalidate asks for a redraw that makes computeScroll
     * apply them. Example: start 150 and dy -50 move a height from 150 to 100.
     */
    private fun animateScroll(scroller: Scroller, start: Int, dy: Int) {
        scroller.startScroll(0, start, 0, dy, SCROLL_DURATION)
        invalidate()
    }

    internal fun shouldLoadMore(): Boolean {
        // Nearness reported by the checker counts first; otherwise only a list that cannot scroll
        // further down qualifies.
        if (bottomCheckEnabled && bottomChecker.isNearBottom()) return true
        return isAtBottom
    }

    private var bottomCheckEnabled = true

    private fun finishPull() {
        // 状态 2：已超过默认高度，松手后进入刷新；状态 3：刷新中
        if (headView.state == 2) {
            headView.state = 3
            // Settles the head at defaultHeight: with layoutHeight 150 and defaultHeight 100 it
            // animates from 150 by -50.
            animateScroll(headScroller, headView.layoutHeight, headView.defaultHeight - headView.layoutHeight)
            notifyRefresh()
        } else {
            if (headView.state == 3) {
                // A release during a refresh returns the head to defaultHeight without a second
                // onRefresh.
                animateScroll(headScroller, headView.layoutHeight, headView.defaultHeight - headView.layoutHeight)
            } else {
                // A pull no further than defaultHeight collapses the head to 0 and starts no
                // refresh; the state stays as movePull set it.
                animateScroll(headScroller, headView.layoutHeight, -headView.layoutHeight)
            }
        }
    }

    override fun computeScroll() {
        // computeScrollOffset is true while an animation runs. Each frame copies currY into the
        // height, and postInvalidate asks for the next frame until the Scroller finishes.
        if (headScroller.computeScrollOffset()) {
            headView.layoutHeight = headScroller.currY
            // Listeners receive the animated head heights as well as the finger-driven ones from
            // movePull.
            mOnVerticalScrollOffsetListener?.onScrollOffsetChanged(headView.layoutHeight)
            postInvalidate()
        }
        if (footScroller.computeScrollOffset()) {
            footView.layoutHeight = footScroller.currY
            postInvalidate()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    fun getAdapter(): RecyclerView.Adapter<*>? = recyclerView.adapter

    fun getRefreshState(): Int = headView.state

    fun getmRecyclerView(): RecyclerView? = recyclerView

    fun getLayoutManager(): RecyclerView.LayoutManager? = layoutManager

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // No pull can start while disabled, during a refresh (state 3) or with refresh turned off.
        if (!isEnabled || headView.state == 3 || !refreshAble) return false

        when (MotionEventCompat.getActionMasked(ev)) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                pulling = false
                val y = getPointerY(ev, activePointerId)
                if (y == -1f) return false
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                if (activePointerId == INVALID_POINTER) return false
                val y = getPointerY(ev, activePointerId)
                if (y == -1f) return false
                // Feeds scrollWatcher a synthetic one-pixel downward scroll on each move, so it
                // runs even when the list itself does not scroll.
                if(loadMoreAble)scrollWatcher.onScrolled(recyclerView, 0, 1)
                if (canScrollUp()) return false
                // Only a downward move beyond touchSlop counts: with lastY 100 and touchSlop 8, y
                // 109 starts the pull and pullStartY becomes 108.
                if (y - lastY > touchSlop && !pulling) {
                    pullStartY = lastY + touchSlop
                    pulling = true
                }
            }
            MotionEvent.ACTION_POINTER_UP -> onPointerUp(ev)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pulling = false
                activePointerId = INVALID_POINTER
            }
        }
        // Returning true once pulling sends the rest of the gesture to onTouchEvent, and the child
        // receives a cancel.
        return pulling
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) return false

        // While the list can still scroll toward its top, this view does not handle the event.
        if (canScrollUp()) return false

        val action = MotionEventCompat.getActionMasked(ev)
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                val index = ev.findPointerIndex(activePointerId)
                if (index < 0) return false
                val y = ev.getY(index)
                // Example: pullStartY 108 and y 308 give a diff of 100, so movePull sets a 100 px
                // head.
                val diff = (y - pullStartY) * DRAG_FACTOR
                if (diff > 0&& pulling&& refreshAble) movePull(diff)
                return true
            }
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                pulling = false
                // Claiming the down keeps later moves coming here when no child took the gesture.
                return true
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val newIndex = MotionEventCompat.getActionIndex(ev)
                activePointerId = ev.getPointerId(newIndex)
                return true
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onPointerUp(ev)
                return true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (activePointerId == INVALID_POINTER) return false
                pulling = false
                // The release chooses between refresh and collapse from the state movePull last
                // set.
                finishPull()
                activePointerId = INVALID_POINTER
                return false
            }
        }
        return true
    }

    fun updateErrView(visible: Boolean) {
        if (errView == null) {
            errView = errViewStub.inflate() as ErrView
            // The listener is read at click time, so onErrorViewClickListener may be set or
            // replaced after inflation.
            errView?.setOnClickListener(object: OnClickListener{
                override fun onClick(v: View?) {
                   onErrorViewClickListener?.onClick(v)
                }
            })
        }
        // The error view shows only when it is asked for and no network is available; with a
        // network it stays hidden even for an empty list.
        if (!visible || NetworkUtil.isNetworkAvailable(context)) {
            errView?.visibility = View.GONE
        } else {
            errView?.visibility = View.VISIBLE
        }
    }

    fun movePull(diff: Float) {
        val height = diff.toInt()
        // Negative heights are ignored, so this path never sets the head below zero.
        if (height<0)return
        headView.layoutHeight = height
        // 偏移量变化
        mOnVerticalScrollOffsetListener?.onScrollOffsetChanged(headView.layoutHeight)
        // During a refresh the head still follows the finger but keeps state 3.
        if (headView.state == 3) return
        // State 2 means the pull has passed defaultHeight and a release will refresh; state 1
        // means it has not.
        if (height > headView.defaultHeight) {
            headView.state = 2
        } else {
            headView.state = 1
        }
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView.setAdapter(adapter)
        if (adapter != null) {
            // Only onChanged is observed, so only full data-set changes refresh the error view and
            // end a refresh or load-more. An empty adapter asks for the error view.
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    updateErrView(adapter.itemCount == 0)
                    finishLoading()
                }
            })
        }
    }

    /**
     * New data ends a refresh (the head collapses) and a load-more (the foot hides).
     */
    private fun finishLoading() {
        if (headView.state == 3) {
            // State 0 marks the head idle again, and its height then animates back to 0.
            headView.state = 0
            animateScroll(headScroller, headView.layoutHeight, -headView.layoutHeight)
        }
        // Hiding the foot reopens the guard in notifyLoadMore.
        footView.visibility = View.INVISIBLE
    }

    fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        // A null argument falls back to a new LinearLayoutManager, so layoutManager is non-null
        // after this call.
        val actualLayout = layout ?: LinearLayoutManager(context)
        layoutManager = actualLayout
        recyclerView.setLayoutManager(actualLayout)
    }

    fun setLoadMoreAble(loadMoreAble: Boolean) {
        this.loadMoreAble = loadMoreAble
    }

    fun setRefreshAble(refreshAble: Boolean) {
        this.refreshAble = refreshAble
    }

    fun setOnMfwRecyclerViewPullListener(listener: OnPullListener) {
        this.mOnMfwRecyclerViewPullListener = listener
    }

    fun setOnTouchMoveListener(listener: OnTouchMoveListener) {
        this.mOnTouchMoveListener = listener
    }

    /**
     * 设置垂直滚动距离监听
     */
    fun setOnVerticalScrollOffsetListener(listener: OnScrollOffsetListener) {
        this.mOnVerticalScrollOffsetListener = listener
    }

    /**
     * Created with this view; init adds it to recyclerView's scroll listeners, and
     * onInterceptTouchEvent also calls it directly.
     */
    private val scrollWatcher = ScrollWatcher(this)


    private fun initViews() {
        // RecyclerView
        recyclerView = RecyclerView(context).apply {
            id = R.id.mfwrecyclerview_recycler_view
            clipChildren = false
            clipToPadding = false
            // The 40 dp bottom padding gives scroll room after the last item, and with
            // clipToPadding false the items still draw across that strip.
            setPadding(0, 0, 0, DensityUtils.dpToPx(40f, context))
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                // The list sits below the head, so the head's height decides where the list
                // starts. RelativeLayout resolves the id at layout time, so adding the head
                // afterwards works.
                addRule(BELOW, R.id.mfwrecyclerview_head_view)
            }
            this@MfwRecyclerView.addView(this, params)
        }

        // HeadView
        headView = MfwRecyclerViewHead(context).apply {
            id = R.id.mfwrecyclerview_head_view
            // Starts at height 0 and stays hidden until a pull gives it height.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0)
            setBackgroundColor(Color.WHITE)
        }
        addView(headView)

        // FootView
        footView = MfwRecyclerViewFoot(context).apply {
            id = R.id.mfwrecyclerview_foot_view
            visibility = View.INVISIBLE
            val params = LayoutParams(LayoutParams.MATCH_PARENT, MfwRecyclerViewFoot.FOOT_HEIGHT).apply {
                // Pinned to the bottom and added after the list, the foot draws over the list's
                // last rows.
                addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            }
            setBackgroundColor(Color.WHITE)
            this@MfwRecyclerView.addView(this, params)
        }

        // ErrView Stub
        errViewStub = ViewStub(context).apply {
            // Centered and added last, so the inflated error view draws above the list, head and
            // foot.
            id = R.id.mfwrecyclerview_viewstub
            layoutResource = R.layout.widget_retry_layout
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                addRule(CENTER_IN_PARENT)
            }
            this@MfwRecyclerView.addView(this, params)
        }
    }

    interface OnPullListener {
        fun onRefresh()
        fun onLoadMore()
    }

    interface OnTouchMoveListener {
        fun onTouchMove(offset: Float)
    }

    interface OnScrollOffsetListener {
        fun onScrollOffsetStart(offset: Int)
        fun onScrollOffsetChanged(offset: Int)
    }

    /**
     * 用于判断当前是否接近底部的接口
     */
    interface BottomChecker {
        fun isNearBottom(): Boolean
    }

    /**
     * 默认实现：基于 RecyclerView 的布局和 Adapter 信息判断是否接近底部
     */
    private inner class RecyclerViewBottomChecker(
        private val recyclerView: RecyclerView?,
        private val threshold: Int
    ) : BottomChecker {
        override fun isNearBottom(): Boolean {
            // Without a RecyclerView or an adapter, nothing counts as near the bottom.
            val rv = recyclerView ?: return false
            val adapter = rv.adapter ?: return false
            when (val lm = rv.layoutManager) {
                is LinearLayoutManager -> {
                    // When no item is visible the position is -1, so an empty adapter gives 0 -
                    // (-1) = 1 and counts as near the bottom.
                    val lastVisible = lm.findLastVisibleItemPosition()
                    val total = adapter.itemCount
                    // Counts the items from the last visible one to the end: with 50 items, a last
                    // visible position of 44 gives 6, which meets the threshold of 6, while 43
                    // gives 7 and does not.
                    return total - lastVisible <= threshold
                }
                is GridLayoutManager -> {
                    val lastVisible = lm.findLastVisibleItemPosition()
                    val total = adapter.itemCount
                    return total - lastVisible <= threshold
                }
                else -> {
                    // 其他 LayoutManager 退化为判断能否继续向下滑动
                    return !rv.canScrollVertically(1)
                }
            }
        }
    }
}
