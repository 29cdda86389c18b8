// Stand-in for FlycoDialog's BaseAlertDialog: a plain Dialog holding the look settings chained on it.
package com.flyco.dialog.widget.internal;

import android.app.Dialog;
import android.content.Context;

import com.flyco.animation.BaseAnimatorSet;

/**
 * FlycoDialog applies these values to its own title, content and button views and plays showAnim
 * when the dialog shows; this stub only stores them and never reads them.
 */
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends Dialog {
    protected float titleTextSize;
    protected float contentTextSize;
    protected float[] btnTextSize;
    protected float cornerRadius;
    protected float widthScale;
    protected boolean dimEnabled;
    protected BaseAnimatorSet showAnim;

    public BaseAlertDialog(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T titleTextSize(float size) {
        titleTextSize = size;
        return self();
    }

    public T contentTextSize(float size) {
        contentTextSize = size;
        return self();
    }

    public T btnTextSize(float... sizes) {
        btnTextSize = sizes;
        return self();
    }

    public T cornerRadius(float radius) {
        cornerRadius = radius;
        return self();
    }

    public T widthScale(float scale) {
        widthScale = scale;
        return self();
    }

    public T dimEnabled(boolean enabled) {
        dimEnabled = enabled;
        return self();
    }

    public T showAnim(BaseAnimatorSet anim) {
        showAnim = anim;
        return self();
    }
}
