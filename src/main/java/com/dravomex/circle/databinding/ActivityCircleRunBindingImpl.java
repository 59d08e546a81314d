/*
 * A concrete binding for activity_circle_run that keeps only the root FrameLayout and has no
 * variables or expressions, so rebinding merely clears its dirty flag. Construction maps one
 * binding slot, removes the root's layout tag and schedules a first rebind.
 */
package com.dravomex.circle.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dravomex.circle.R;

public class ActivityCircleRunBindingImpl extends ActivityCircleRunBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view of this layout is exposed, so the root (slot 0) is the only binding.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * -1 sets every bit, so the binding starts dirty until invalidateAll narrows it to bit 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityCircleRunBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the slot count: slot 0 holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActivityCircleRunBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The layout tag has already served to pick this class and is removed here.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written under this lock here, in hasPendingBindings and in
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This answers true for any id; nothing is stored.
        boolean variableSet = true;
            // The layout declares no variables.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock before any work, so a request made during
            // binding marks the binding dirty again.
            mDirtyFlags = 0;
        }
        // No expressions to evaluate.
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change ever requests a rebind.
        return false;
    }
}
