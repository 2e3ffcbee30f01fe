/*
 * Swipe-to-reveal container: the last child is the content and each earlier child is a menu placed
 * beside it, revealed by a horizontal drag or fling. onLayout places the menus and sums their
 * widths into mMenuWidth. Touch handling locks the gesture to X or Y once it passes a slop, drags
 * with resistance through fixX, and on release or fling snaps with getTargetXFromValue and
 * animates with smoothMove. In frame mode only the content moves over menus that stay still; in
 * horizontal mode all children move together. A static map keyed by the Context hash tracks the
 * open menu so another in the same group closes when one is dragged.
 */
package com.zalbero.qilv.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.zalbero.qilv.R;
import com.zalbero.qilv.tools.Dimension;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * <p/>
 * 滑动菜单控件,支持左滑或者右滑 支持手指拖动和惯性滑动
 */
public class SlideMenuLayout extends FrameLayout {
    /**
     * These values are read from styled attributes at indices 2 and 0; a layout mode other than 1
     * or 2 makes onLayout throw.
     */
    private static final int ORIENTATION_LEFT = 1;
    private static final int ORIENTATION_RIGHT = 2;
    private static final int LAYOUT_MODE_HORIZONTAL = 1;
    private static final int LAYOUT_MODE_FRAME = 2;
    /**
     * Direction lock for the current gesture: None until movement passes mTouchSlop, then X or Y
     * for the rest of the gesture.
     */
    private static final int TouchEventOrientation_None = 0x0;
    private static final int TouchEventOrientation_X = 0x1;
    private static final int TouchEventOrientation_Y = 0x2;
    private int mLayoutMode = LAYOUT_MODE_FRAME;
    /**
     * Key into sOpenedBrotherMenus; every layout created with the same Context shares it and so
     * belongs to one group.
     */
    private String mGroupTag;
    private int mOrientation = ORIENTATION_RIGHT;
    private int mMenuCount = 0;
    private boolean mSlideEnable = true;
    private int mTouchEventOrientation = TouchEventOrientation_None;

    private float mTouchSlop; // 手指移动距离,达到这个距离才算滑动

    private ValueAnimator mValueAnimator;
    /**
     * Sum of the measured menu widths, recomputed in each onLayout and used by getMaxSlide.
     */
    private int mMenuWidth;

    private GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Projects the fling ahead, e.g. translation -100 with velocityX -3000 gives -100 +
            // -60 = -160, which is then snapped to a menu boundary.
            float value = getCurrentTranslationX() + velocityX * 0.02f;
            float targetX = getTargetXFromValue(value);
            openMenu(targetX);
            return true;
        }

    });
    /**
     * onTouchEvent moves these to the latest point on each MOVE so its offsets become per-event
     * deltas, while interception measures from the down point.
     */
    private float mDownX;
    private float mDownY;
    private boolean mDownInContentView;

    public SlideMenuLayout(Context context) {
        this(context, null);
    }

    public SlideMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SlideMenuLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        //每个Context都有唯一的hashCode
        mGroupTag = String.format("tag,ContextHashCode:%s", context.hashCode());
        //0.5是控制手指滑动灵敏度系数,越小越不灵敏
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop() * 0.5f;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideMenuLayout, defStyleAttr, defStyleRes);
            // 索引0: 布局模式, 索引2: 菜单方向
            mLayoutMode = typedArray.getInteger(0, LAYOUT_MODE_FRAME);
            mOrientation = (typedArray.getInteger(2, ORIENTATION_RIGHT));
            typedArray.recycle();
        }
        // onLayout recounts the menus from the children present at layout time.
        if (getChildCount() > 0) {
            mMenuCount = getChildCount() - 1;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        // With a single child there are no menus, the loop below does nothing and only the content
        // is laid out.
        mMenuCount = getChildCount() - 1 > 0 ? getChildCount() - 1 : 0;
        final View contentView = getChildAt(getChildCount() - 1);
        final int height = getMeasuredHeight();
        int leftWidth;

        // Start x of the first menu: frame/left at 0, frame/right at the right edge minus the
        // first menu's width, horizontal/left off the left edge by that width, horizontal/right
        // just past the right edge. E.g. width 1080 with a 200 px first menu in frame/right gives
        // 880.
        if (mLayoutMode == LAYOUT_MODE_FRAME) {
            if (mOrientation == ORIENTATION_LEFT) {
                leftWidth = 0;
            } else if (mOrientation == ORIENTATION_RIGHT) {
                leftWidth = getMeasuredWidth() - getChildAt(0).getMeasuredWidth();
            } else {
                leftWidth = 0;
            }
        } else if (mLayoutMode == LAYOUT_MODE_HORIZONTAL) {
            if (mOrientation == ORIENTATION_LEFT) {
                leftWidth = -getChildAt(0).getMeasuredWidth();
            } else if (mOrientation == ORIENTATION_RIGHT) {
                leftWidth = getMeasuredWidth();
            } else {
                leftWidth = 0;
            }
        } else {
            throw new IllegalStateException("you need set a layout mode,see LAYOUT_MODE_HORIZONTAL,LAYOUT_MODE_HORIZONTAL");
        }
        mMenuWidth = 0;
        // Each later menu continues outward from the one before: rightward by the current width
        // for frame/left and horizontal/right, leftward by the next menu's width otherwise.
        for (int i = 0; i < mMenuCount; i++) {
            View childView = getChildAt(i);
            childView.layout(leftWidth, 0, leftWidth + childView.getMeasuredWidth(), childView.getMeasuredHeight());

            if (mLayoutMode == LAYOUT_MODE_FRAME) {
                if (mOrientation == ORIENTATION_LEFT) {
                    leftWidth += childView.getMeasuredWidth();
                } else {
                    leftWidth -= i + 1 < mMenuCount ? getChildAt(i + 1).getMeasuredWidth() : 0;
                }
            } else if (mLayoutMode == LAYOUT_MODE_HORIZONTAL) {
                if (mOrientation == ORIENTATION_LEFT) {
                    leftWidth -= i + 1 < mMenuCount ? getChildAt(i + 1).getMeasuredWidth() : 0;
                } else {
                    leftWidth += childView.getMeasuredWidth();
                }
            } else {
                throw new IllegalStateException("you need set a layout mode,see LAYOUT_MODE_HORIZONTAL,LAYOUT_MODE_HORIZONTAL");
            }
            mMenuWidth += childView.getMeasuredWidth();
        }
        // The content always fills the whole layout; sliding is done with translationX, not with
        // the layout position.
        contentView.layout(0, 0, getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlideEnable) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchEventOrientation = TouchEventOrientation_None;
                final float offsetX = getCurrentTranslationX();

                // A down on or outside the content's translated edges marks the gesture as not on
                // the content, so this method never intercepts it.
                if (ev.getX() <= offsetX || ev.getX() >= offsetX + getContentView().getMeasuredWidth()) {
                    mDownInContentView = false;
                } else {
                    mDownInContentView = true;
                }
            }
                break;

            case MotionEvent.ACTION_MOVE: {
                float offsetX = ev.getX() - mDownX;
                float offsetY = ev.getY() - mDownY;

                boolean isTouchEventOrientationNotSet = mTouchEventOrientation == TouchEventOrientation_None;
                // The lock is set once per gesture, when either offset first exceeds the slop; the
                // larger axis wins and a tie goes to Y.
                final boolean isMoveRequestForSecondEventOrientation = ((offsetX != 0 || offsetY != 0) && (mTouchEventOrientation != TouchEventOrientation_X) &&
                        (Math.abs(offsetX) > mTouchSlop || Math.abs(offsetY) > mTouchSlop));
                if (isTouchEventOrientationNotSet && isMoveRequestForSecondEventOrientation) {
                    if (Math.abs(offsetX) > Math.abs(offsetY)) {
                        mTouchEventOrientation = TouchEventOrientation_X;
                    } else {
                        mTouchEventOrientation = TouchEventOrientation_Y;
                    }
                }

                boolean fixedAsXEnable = true;
                // Only a horizontal gesture that began on the content is taken, and the parent is
                // told not to intercept it.
                if (mDownInContentView && mTouchEventOrientation == TouchEventOrientation_X && mSlideEnable && fixedAsXEnable) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
            break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSlideEnable) {
            return super.onTouchEvent(event);
        }

        // The detector sees every event first; its onFling returns true on UP, which skips the
        // release snap below.
        boolean isFling = mGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            // 确保收到DOWN事件,才会收到后面的MOVE,UP
            case MotionEvent.ACTION_MOVE: {
                float offsetX = event.getX() - mDownX;
                float offsetY = event.getY() - mDownY;

                boolean isTouchEventOrientationNotSet = mTouchEventOrientation == TouchEventOrientation_None;
                final boolean isMoveRequestForSecondEventOrientation = ((offsetX != 0 || offsetY != 0) && (mTouchEventOrientation != TouchEventOrientation_X) &&
                        (Math.abs(offsetX) > mTouchSlop || Math.abs(offsetY) > mTouchSlop));
                if (isTouchEventOrientationNotSet && isMoveRequestForSecondEventOrientation) {
                    if (Math.abs(offsetX) > Math.abs(offsetY)) {
                        mTouchEventOrientation = TouchEventOrientation_X;
                    } else {
                        mTouchEventOrientation = TouchEventOrientation_Y;
                    }
                }

                // Any other open menu in this group is closed as soon as this one is dragged;
                // openMenu registers this layout again if it ends open.
                WeakReference<SlideMenuLayout> menuLayoutWeakReference = sOpenedBrotherMenus.remove(mGroupTag);
                if (menuLayoutWeakReference != null) {
                    SlideMenuLayout menuLayout = menuLayoutWeakReference.get();
                    if (menuLayout != null && menuLayout != this) {
                        menuLayout.closeMenu();
                    }
                }
                // Because mDownX/Y are reset right after, offsetX is the delta since the previous
                // MOVE, so fixX applies resistance step by step.
                setCurrentTranslationX(fixX(offsetX));
                mDownX = event.getX();
                mDownY = event.getY();
                if (mTouchEventOrientation == TouchEventOrientation_X) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a fling, the layout snaps from where the drag stopped.
                if (!isFling) {
                    float offsetX = getCurrentTranslationX();
                    float targetX = getTargetXFromValue(offsetX);
                    openMenu(targetX);
                }
                if (mTouchEventOrientation == TouchEventOrientation_X) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private float getMaxSlide() {
        // Allows 50 dp of overdrag past the fully open position of all menus.
        return mMenuWidth + Dimension.dip2px(50);
    }

    // 已打开比率越大,拖动越粘滞
    private float fixX(float originX) {
        float currentTranslationX = getCurrentTranslationX();

        // The rate runs from 0.65 when closed to 0.40 at a full width of translation, e.g. at -540
        // of 1080 it is 0.525, so a 20 px move shifts 10.5 px.
        float fixRate = (1.0f - Math.abs(currentTranslationX / getWidth())) * 0.25f + 0.40f; //惯性系数
        float fixedOffsetX = originX * fixRate;

        float target = currentTranslationX + fixedOffsetX;
        // Right-side menus open with negative translation and left-side menus with positive; the
        // result is clamped between 0 (closed) and getMaxSlide on that side.
        if (mOrientation == ORIENTATION_RIGHT) {
            if (target >= 0) {
                return 0;
            }
            if (target <= -getMaxSlide()) {
                // 超出了屏幕以外
                return -getMaxSlide();
            }
        } else {
            if (target <= 0) {
                return 0;
            }
            if (target >= getMaxSlide()) {
                return getMaxSlide();
            }
        }
        return currentTranslationX + fixedOffsetX;
    }

    /**
     * Frame mode reads the content's translation and horizontal mode the first child's, since all
     * children share one value there.
     */
    private float getCurrentTranslationX() {
        if (mLayoutMode == LAYOUT_MODE_FRAME) {
            return getContentView().getTranslationX();
        } else {
            return getChildAt(0).getTranslationX();
        }
    }

    private void setCurrentTranslationX(float targetX) {
        if (mLayoutMode == LAYOUT_MODE_FRAME) {

            getContentView().setTranslationX(targetX);
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationX(targetX);
            }
        }
    }

    private View getContentView() {

        return getChildAt(getChildCount() - 1);
    }

    /**
     * Example for right orientation with menus 200 and 150 wide: -120 passes half of the first
     * (-100) and returns -200; -60 returns 0; -290 passes -200, then its -90 past that exceeds -75
     * and returns -350. With no children the loop is skipped and 0 is returned.
     */
    private float getTargetXFromValue(float offsetX) {
        float startOffsetX = 0;
        float measureWidth;
        float endOffsetX = startOffsetX;
        int count = getChildCount() - 1;

        // 超过某个菜单一半宽度时停在该菜单末端,否则停在其起点
        for (int i = 0; i < count; i++) {
            measureWidth = getChildAt(i).getMeasuredWidth();

            if (mOrientation == ORIENTATION_LEFT) {
                endOffsetX += measureWidth;
                if (offsetX >= endOffsetX) {
                    startOffsetX = endOffsetX;
                } else {
                    if (offsetX - startOffsetX >= measureWidth * 0.5f) {
                        return endOffsetX;
                    }
                    break;
                }
            } else {
                endOffsetX -= measureWidth;
                if (offsetX <= endOffsetX) {
                    startOffsetX = endOffsetX;
                } else {
                    if (offsetX - startOffsetX <= -measureWidth * 0.5f) {
                        return endOffsetX;
                    }
                    break;
                }
            }
        }
        return startOffsetX;
    }

    private void openMenu(float targetX) {
        // Any non-zero target registers this layout as its group's open menu, replacing the
        // earlier entry; a layout already at its target returns without animating.
        if (targetX != 0) {
            sOpenedBrotherMenus.put(mGroupTag, new WeakReference<>(this));
        }

        if (getCurrentTranslationX() == targetX) {
            return;
        }
        smoothMove(targetX, 300);
    }

    private void smoothMove(float targetTranslationX, long duration) {
        // A running animation is cancelled first so two animators never set the translation at
        // once; the new one starts from the current, possibly mid-animation, value.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        mValueAnimator = ValueAnimator.ofFloat(getCurrentTranslationX(), targetTranslationX);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setCurrentTranslationX(value);
            }
        });
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.setDuration(duration);
        mValueAnimator.start();
    }

    public void setSlideEnable(boolean slideEnable) {
        // Changing the flag, either way, also animates the menu closed.
        mSlideEnable = slideEnable;
        closeMenu();
    }

    public void closeMenu() {
        // The menu animates only when it is open; the group entry is left in place.
        if (getContentView() != null && getCurrentTranslationX() != 0) {

            smoothMove(0, 400);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The translation is reset without animation, so the layout is closed when it is attached
        // again.
        if (getCurrentTranslationX() != 0) {
            setCurrentTranslationX(0);
        }

    }

    /**
     * Static and shared by all instances; a WeakReference lets a registered layout be collected,
     * after which get() returns null and the entry is skipped.
     */
    private static HashMap<String, WeakReference<SlideMenuLayout>> sOpenedBrotherMenus = new HashMap<>();

}
