package com.zenronix.star.widget.ptr;

/**
 * UI callbacks for the refresh stages: prepare, begin, complete and reset. onUIPositionChange
 * reports the touch state, status and indicator as the pull moves.
 */
public interface PtrUIHandler {

    /**
     * 准备刷新
     * @param frame
     */
    public void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * 开始刷新
     * @param frame
     */
    public void onUIRefreshBegin(final PtrFrameLayout frame);

    /**
     * 刷新完成
     * @param frame
     */
    public void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * 重设
     * @param frame
     */
    public void onUIReset(PtrFrameLayout frame);

    /**
     * 位置改变
     * @param frame
     * @param isUnderTouch
     * @param status
     * @param ptrIndicator
     */
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
