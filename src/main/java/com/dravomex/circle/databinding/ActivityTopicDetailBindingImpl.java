/*
 * A concrete binding for activity_topic_detail. A static id-to-slot map lets mapBindings collect
 * the root and eleven id views into a twelve-slot array. The constructor hands those views to the
 * base fields and keeps the root RelativeLayout itself. The layout declares no variables or
 * expressions, so binding only toggles the dirty flag under this object's lock.
 */
package com.dravomex.circle.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dravomex.circle.R;

public class ActivityTopicDetailBindingImpl extends ActivityTopicDetailBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1..11 in layout order.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot must stay below 12, the array size passed to mapBindings, and must not repeat
        // another.
        sViewsWithIds.put(R.id.srl, 1);
        sViewsWithIds.put(R.id.rlv, 2);
        sViewsWithIds.put(R.id.ll_top, 3);
        sViewsWithIds.put(R.id.sb, 4);
        sViewsWithIds.put(R.id.rl_top, 5);
        sViewsWithIds.put(R.id.img_back, 6);
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(R.id.ll_all_and_selected, 8);
        sViewsWithIds.put(R.id.ll_all, 9);
        sViewsWithIds.put(R.id.ll_selected, 10);
        sViewsWithIds.put(R.id.tv_join_topic, 11);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * All bits are set at the start; invalidateAll then narrows the flag to the single bit this
     * class uses.
     */
    private long mDirtyFlags = -1L;

    public ActivityTopicDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the root slot plus the eleven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * For example, imgBack, the first view parameter of the base constructor, reads slot 6 because
     * R.id.img_back was mapped to 6 above.
     */
    private ActivityTopicDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor order (by field name), not slot order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (android.view.View) bindings[4]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            );
        // Slot 0 is the layout root, and this cast fails if the XML root stops being a
        // RelativeLayout.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The layout tag is removed once it has been used to select this class.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, since there are no variables to track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from invalidateAll until the next executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is answered with true, and nothing is kept.
        boolean variableSet = true;
            // The layout declares no variables.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock first, so a request made during binding is not
            // lost.
            mDirtyFlags = 0;
        }
        // No expressions to evaluate.
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, field changes never trigger a rebind.
        return false;
    }
}
