/*
 * Binds a user-message layout to a UserMessageViewModel and copies its title and subtitle LiveData
 * into two TextViews. The constructor finds the views through the id-to-index table, clears their
 * tags and marks everything dirty. Setting a view model or a LiveData change sets bits in
 * dirtyFlags and requests a rebind. executeBindings takes and clears those bits under the lock,
 * then re-reads, re-registers and applies only the LiveData whose bits say it may have changed.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.UserMessageViewModel;
import com.ellenia.kandoSushi.R;

public class UserMessageViewHolderBindingImpl extends UserMessageViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout view ids to slots in the bindings array. Slots 0, 1 and 2 are not listed here;
     * mapBindings fills them with the root layout and the two text views.
     */
    private static final SparseIntArray viewIdToIndex;
    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.rectangularLogo, 3);
        viewIdToIndex.put(R.id.guidelineTop, 4);
        viewIdToIndex.put(R.id.leftGuideline, 5);
        viewIdToIndex.put(R.id.rightGuideline, 6);
        viewIdToIndex.put(R.id.bottomGuideline, 7);
        viewIdToIndex.put(R.id.icon, 8);
        viewIdToIndex.put(R.id.closeButton, 9);
    }

    /**
     * Starts as -1, which has every bit set, so a binding counts as pending even before
     * invalidateAll runs.
     */
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    public UserMessageViewHolderBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The 10 is the size of the bindings array, covering slots 0 to 9.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, includedLayouts, viewIdToIndex));
    }
    private UserMessageViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (Guideline) bindings[7]
            , (ImageView) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (Guideline) bindings[4]
            , (ImageView) bindings[8]
            , (Guideline) bindings[5]
            , (View) bindings[3]
            , (Guideline) bindings[6]
            );
        // The binding tags used to locate these views are cleared once the views are mapped.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x8, which lies in both masks 0xd and 0xe, so the first executeBindings reads
        // and applies both title and subtitle.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; this is safe because 0x8 alone already triggers every
                // branch in executeBindings.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(UserMessageViewModel Model) {
        this.viewModel = Model;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so replacing the view model re-reads both LiveData
            // fields.
            dirtyFlags |= 0x4L;
        }
        // notify that the view model property changed
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the slots passed to updateLiveDataRegistration: 0 for the title and 1 for
        // the subtitle.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle(fieldId);
            case 1 :
                return onChangeViewModelSubtitle(fieldId);
        }
        return false;
    }
    // field id 0 means that all properties changed
    private boolean onChangeViewModelTitle(int fieldId) {
        // Only field id 0 dirties the binding; the return value reports whether it did.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Snapshots and clears the flags under the lock, so a change arriving mid-bind sets fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MutableLiveData<String> viewModelSubtitle = null;
        UserMessageViewModel model = viewModel;
        MutableLiveData<String> viewModelTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1|0x4|0x8: the title changed, the model was replaced, or everything was
            // invalidated. For example, after setViewModel the flags are 0x4, so both this branch
            // and the 0xe branch run.
            if ((dirtyFlags & 0xdL) != 0) {
                if (model != null) {
                    // read viewModel.title
                    viewModelTitle = model.title;
                }
                // Points slot 0 at the current title LiveData, which may be null when there is no
                // model, so later title changes return through onFieldChange.
                updateLiveDataRegistration(0, viewModelTitle);
            }

            // 0xe is 0x2|0x4|0x8, the subtitle counterpart of 0xd.
            if ((dirtyFlags & 0xeL) != 0) {
                if (model != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = model.subtitle;
                }
                updateLiveDataRegistration(1, viewModelSubtitle);
            }
        }
        // Uses the same masks as the registration step, so a view's text is only reapplied when
        // its LiveData was re-read above.
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapterKt.setLiveDataText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapterKt.setLiveDataText(this.subtitleText, viewModelSubtitle);
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.subtitle
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
    */
}
