/*
 * Binds a member-get-member list row to a MemberGetMemberViewModel. It shows a title and a
 * secondary text from two LiveData, puts tinted backgrounds on two images and attaches a click
 * handler to the root layout. Four bits in mDirtyFlags track the title value, the subtitle value,
 * the view model and a full invalidate; executeBindings snapshots them and runs each step only
 * when its mask overlaps. The click handler is one reusable OnClickListenerImpl whose viewModel is
 * refreshed on rebind. A tap raises one of three Boolean LiveData on the view model's
 * PromotionsViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.R;
import com.ellenia.direto.repositories.UserRepository;
import com.ellenia.direto.viewmodel.MemberGetMemberViewModel;
import com.ellenia.direto.viewmodel.PromotionsViewModel;

public class MemberGetMemberViewHolderBindingImpl extends MemberGetMemberViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 5 to 10 come from these ids; slots 0 to 4, the root, two images and two text
        // views, are not listed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineLeft, 5);
        sViewsWithIds.put(R.id.guidelineRight, 6);
        sViewsWithIds.put(R.id.guidelineTop, 7);
        sViewsWithIds.put(butterknife.R.id.title, 8);
        sViewsWithIds.put(R.id.referFriends, 9);
        sViewsWithIds.put(R.id.referFriendsDivider, 10);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final android.widget.TextView textView;
    // listeners
    private OnClickListenerImpl mOnClickListener;

    public MemberGetMemberViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MemberGetMemberViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[8]
            );
        this.titleLabel.setTag(null);
        this.memberGetMemberImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView = (android.widget.TextView) bindings[3];
        this.textView.setTag(null);
        this.chevronImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Only 0x8 reaches the drawable step in executeBindings, so a full invalidate is the
            // only way to reapply the tinted images.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void setViewModel(MemberGetMemberViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 reruns the listener, title and subtitle steps (masks 0xc, 0xd, 0xe) but not
            // the drawables.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local ids match the updateLiveDataRegistration calls: 0 for the title LiveData, 1
            // for the subtitle LiveData.
            case 0 :
                return onChangeViewModelTitle(fieldId);
            case 1 :
                return onChangeViewModelSubtitle(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(int fieldId) {
        switch (fieldId) {
            // Field id 0 is a whole-value change; setting 0x1 reruns only the title step among the
            // view updates (mask 0xd).
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(int fieldId) {
        switch (fieldId) {
            // Setting 0x2 reruns only the subtitle step among the view updates (mask 0xe).
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellenia.direto.viewmodel.MemberGetMemberViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.CharSequence> viewModelTitle = null;
        android.view.View.OnClickListener lViewModelOnClickDefaultAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData viewModelSubtitle = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // With a null view model the local listener stays null and the root's listener is
            // cleared below; otherwise the one cached OnClickListenerImpl is pointed at the
            // current view model instead of allocating another.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                if (mOnClickListener == null) {
                    mOnClickListener = new OnClickListenerImpl();
                }
                mOnClickListener.viewModel = viewModel;
                lViewModelOnClickDefaultAndroidViewViewOnClickListener = mOnClickListener;
            }

            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getVoucherText();
                }
                // Registers the title LiveData as local field 0 so its updates come back through
                // onFieldChange; with no view model, null replaces the earlier registration.
                updateLiveDataRegistration(0, viewModelTitle);
            }

            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getButtonText();
                }
                // Same for the subtitle LiveData as local field 1.
                updateLiveDataRegistration(1, viewModelSubtitle);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.titleLabel, viewModelTitle);
        }
        // 0x8 is set only by invalidateAll, which the constructor calls, so the drawables are
        // applied at construction and on full invalidates, never on a view-model swap alone.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.memberGetMemberImage, com.ellenia.direto.helpers.DrawableHelper.tint(getDrawableFromResource(this.memberGetMemberImage, com.ellenia.kandoSushi.R.drawable.member_get_member)));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.chevronImage, com.ellenia.direto.helpers.DrawableHelper.tint(getDrawableFromResource(this.chevronImage, com.ellenia.kandoSushi.R.drawable.ic_chevron_right)));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // After setViewModel(null), 0x4 & 0xc is nonzero and the root gets a null listener, so
            // taps do nothing.
            this.rootLayout.setOnClickListener(lViewModelOnClickDefaultAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindSecondaryText(this.textView, viewModelSubtitle);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Assigned in executeBindings just before this listener is attached, so it is non-null
         * whenever the root holds this listener.
         */
        com.ellenia.direto.viewmodel.MemberGetMemberViewModel viewModel;
        @Override
        public void onClick(android.view.View arg0) {
            MemberGetMemberViewModel viewModel = this.viewModel;
            UserRepository.Companion companion = UserRepository.Companion;
            // logged-in users get one of two promotion screens, others are asked to log in
            if (UserRepository.Companion.isLoggedIn()) {
                // Referrers are sent to sharing, other logged-in users to the member-get-member
                // screen; each branch returns, so one tap raises at most one flag.
                if (viewModel.isReferrer()) {
                    PromotionsViewModel promotions = viewModel.getPromotionsViewModel();
                    // Each branch skips quietly when there is no PromotionsViewModel; setValue
                    // fits here because click callbacks run on the main thread.
                    if (promotions != null) {
                        promotions.openShare.setValue(Boolean.TRUE);
                    }
                    return;
                }
                PromotionsViewModel promotions = viewModel.getPromotionsViewModel();
                if (promotions != null) {
                    promotions.openMemberGetMember.setValue(Boolean.TRUE);
                }
                return;
            }
            // Not logged in: only openLogin is raised, and isReferrer is not consulted on this
            // path.
            PromotionsViewModel promotions = viewModel.getPromotionsViewModel();
            if (promotions != null) {
                promotions.openLogin.setValue(Boolean.TRUE);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.subtitle
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
