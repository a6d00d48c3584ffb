/*
 * Binds the scheduling screen to a SchedulerViewModel: nine LiveData fields drive the visibility,
 * text, colour and enabled state of the progress bar, groups, labels and confirm button, and two
 * click listeners carry the view model. As in other generated bindings, setters and LiveData
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings snapshots those
 * bits, re-reads and re-observes the affected LiveData, rebuilds listeners when the model changes,
 * then pushes values to views through BindingAdapterKt. The confirm listener formats the chosen
 * date, returns it to the hosting activity and closes it.
 */
package com.ellenia.direto.databinding;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.ellenia.direto.extensions.CalendarExtensionsKt;
import com.ellenia.direto.extensions.ViewExtensionsKt;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.kandoSushi.R;

public class SchedulerFragmentBindingImpl extends SchedulerFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 7–14 hold views found by id only, with no expression; slots 0–6 are the tagged
        // views that take bound values.
        sViewsWithIds.put(R.id.schedulerToolbar, 7);
        sViewsWithIds.put(R.id.schedule_icon, 8);
        sViewsWithIds.put(com.ellenia.direto.R.id.schedule_description, 9);
        sViewsWithIds.put(R.id.buttonsWrapper, 10);
        sViewsWithIds.put(R.id.schedule_date_recyclerview, 11);
        sViewsWithIds.put(R.id.divider, 12);
        sViewsWithIds.put(R.id.schedule_hour_recyclerview, 13);
        sViewsWithIds.put(com.ellenia.direto.R.id.approximateTime, 14);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.widget.TextView mboundView4;
    /**
     * Listener instances are kept between passes and only retargeted through their value field, so
     * a rebind does not allocate new listeners.
     */
    private OnClickListenerImpl mViewModelConfirmAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelBackAndroidViewViewOnClickListener;

    public SchedulerFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 15 slots, indices 0–14, matching the highest index used in the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SchedulerFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these casts must match the SchedulerFragmentBinding constructor;
        // mboundView0 and mboundView4 are not passed and are kept as fields here instead.
        super(bindingComponent, root
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (com.ellenia.direto.widgets.RoundCornersButton) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            );
        this.hours.setTag(null);
        this.layoutError.setTag(null);
        this.layoutWrapper.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView4 is the TextView that receives the back listener, the loading visibility and
        // the text colour from AppSettings.
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.progressIndicator.setTag(null);
        this.scheduledButton.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mask with the invalidate bit, so the first pass reads
        // every LiveData and sets the text colour.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x400 is the only bit that lets the AppSettings colour be applied, so the
                // colour is refreshed only through invalidateAll.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(com.ellenia.direto.viewmodel.SchedulerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x200 appears in every mask below, so a new view model re-reads all nine
            // LiveData and rebuilds both listeners, though not the colour.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0–8 match the updateLiveDataRegistration ids in executeBindings; each handler sets
        // one bit from 0x1 up to 0x100.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading(fieldId);
            case 1 :
                return onChangeViewModelSubtitle(fieldId);
            case 2 :
                return onChangeViewModelButtonEnabled(fieldId);
            case 3 :
                return onChangeViewModelButtonColor(fieldId);
            case 4 :
                return onChangeViewModelHoursEnabled(fieldId);
            case 5 :
                return onChangeViewModelError(fieldId);
            case 6 :
                return onChangeViewModelEmpty(fieldId);
            case 7 :
                return onChangeViewModelHasError(fieldId);
            case 8 :
                return onChangeViewModelConfirmButtonEnabled(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(int fieldId) {
        // Only fieldId 0 marks the field dirty; other ids return false so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonColor(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHoursEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelError(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasError(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfirmButtonEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes during this pass set fresh bits for a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellenia.direto.viewmodel.SchedulerViewModel viewModel = mViewModel;
        long dirtyFlagsInvalidateAll = dirtyFlags & 0x400L;
        // The colour is read only when the invalidate bit is set; otherwise the local stays 0 and
        // the setTextColor block further down is skipped.
        int viewModelSelectedHourAndroidViewViewAndroidColorRedLightTextColorViewModel = dirtyFlagsInvalidateAll != 0 ? AppSettings.getDefault().getColor() : 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSubtitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelButtonEnabled = null;
        android.view.View.OnClickListener viewModelConfirmAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelBackAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelButtonColor = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHoursEnabled = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelError = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEmpty = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasError = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelConfirmButtonEnabled = null;

        // 0x7ff covers all eleven bits, from loading (0x1) through invalidate-all (0x400).
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x601 is loading, view model and invalidate-all, so a change to any other LiveData
            // leaves this read and its observer untouched.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.isLoading();
                    }
                    updateLiveDataRegistration(0, viewModelLoading);
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getButtonText();
                    }
                    updateLiveDataRegistration(1, viewModelSubtitle);
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.buttonEnabled
                        viewModelButtonEnabled = viewModel.isDaysLoading();
                    }
                    updateLiveDataRegistration(2, viewModelButtonEnabled);
            }
            // 0x600 has no LiveData bit: listeners depend only on the view model, so they are
            // rebuilt only on setViewModel or invalidateAll.
            if ((dirtyFlags & 0x600L) != 0) {

                    if (viewModel != null) {
                        // With a null view model the locals stay null, and the setOnClickListener
                        // calls below then clear both listeners.
                        if (mViewModelConfirmAndroidViewViewOnClickListener == null) {
                            mViewModelConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        mViewModelConfirmAndroidViewViewOnClickListener.value = viewModel;
                        viewModelConfirmAndroidViewViewOnClickListener = mViewModelConfirmAndroidViewViewOnClickListener;
                    }

                if (viewModel != null) {
                    if (mViewModelBackAndroidViewViewOnClickListener == null) {
                        mViewModelBackAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    mViewModelBackAndroidViewViewOnClickListener.value = viewModel;
                    viewModelBackAndroidViewViewOnClickListener = mViewModelBackAndroidViewViewOnClickListener;
                }
            }
            // 0x608 re-reads buttonColor; its Integer value is applied later with bindButtonColor
            // on the scheduled button.
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.buttonColor
                        viewModelButtonColor = viewModel.getButtonColor();
                    }
                    updateLiveDataRegistration(3, viewModelButtonColor);
            }
            // hoursEnabled, read here, controls the visibility of layoutWrapper.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hoursEnabled
                        viewModelHoursEnabled = viewModel.isHoursEnabled();
                    }
                    updateLiveDataRegistration(4, viewModelHoursEnabled);
            }
            // The error message feeds the text of layoutError, while hasError (0x80) feeds its
            // visibility, so each updates on its own.
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.error
                        viewModelError = viewModel.getErrorMessage();
                    }
                    updateLiveDataRegistration(5, viewModelError);
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.empty
                        viewModelEmpty = viewModel.isEmpty();
                    }
                    updateLiveDataRegistration(6, viewModelEmpty);
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasError
                        viewModelHasError = viewModel.getHasError();
                    }
                    updateLiveDataRegistration(7, viewModelHasError);
            }
            // 0x700 re-reads confirmButtonEnabled from isConfirmEnabled; it sets the scheduled
            // button's enabled state, separate from its colour and text.
            if ((dirtyFlags & 0x700L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.confirmButtonEnabled
                        viewModelConfirmButtonEnabled = viewModel.isConfirmEnabled();
                    }
                    updateLiveDataRegistration(8, viewModelConfirmButtonEnabled);
            }
        }
        if ((dirtyFlags & 0x640L) != 0) {

            // The hours view's visibility follows viewModel.empty.
            BindingAdapterKt.bindVisibility(this.hours, viewModelEmpty);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            BindingAdapterKt.bindVisibility(this.layoutError, viewModelHasError);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // Applied after the visibility block when both bits are set; each uses its own mask,
            // so a text-only change does not re-apply visibility.
            BindingAdapterKt.bindText(this.layoutError, viewModelError);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            BindingAdapterKt.bindVisibility(this.layoutWrapper, viewModelHoursEnabled);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // mboundView4's visibility follows the loading LiveData.
            BindingAdapterKt.bindVisibility(this.mboundView4, viewModelLoading);
        }
        if ((dirtyFlags & 0x600L) != 0) {

            // Both listeners are set together under the same view-model mask; mboundView4 handles
            // back and scheduledButton handles confirm.
            this.mboundView4.setOnClickListener(viewModelBackAndroidViewViewOnClickListener);
            this.scheduledButton.setOnClickListener(viewModelConfirmAndroidViewViewOnClickListener);
        }
        if (dirtyFlagsInvalidateAll != 0) {

            // The colour comes from AppSettings.getDefault() and not from the view model.
            this.mboundView4.setTextColor(viewModelSelectedHourAndroidViewViewAndroidColorRedLightTextColorViewModel);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // The progress indicator is shown or hidden from the isDaysLoading LiveData read into
            // viewModelButtonEnabled.
            BindingAdapterKt.bindVisibility(this.progressIndicator, viewModelButtonEnabled);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            BindingAdapterKt.bindButtonColor(this.scheduledButton, viewModelButtonColor);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            // Enabled state comes from isConfirmEnabled, so the button can be coloured and
            // labelled while still disabled.
            BindingAdapterKt.bindButtonEnabled(this.scheduledButton, viewModelConfirmButtonEnabled);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            BindingAdapterKt.bindText(this.scheduledButton, viewModelSubtitle);
        }
    }
    // Returns the chosen schedule to the calling activity and closes it
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Set by executeBindings each time the view model bit is set, and read at click time.
         */
        com.ellenia.direto.viewmodel.SchedulerViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            com.ellenia.direto.viewmodel.SchedulerViewModel viewModel = this.value;
            // AppCompatActivity is a subclass of FragmentActivity, so the check below only filters
            // out a null result from findActivity.
            AppCompatActivity activity = ViewExtensionsKt.findActivity(arg0);
            FragmentActivity fragmentActivity = (FragmentActivity) (!(activity instanceof FragmentActivity) ? null : activity);
            if (fragmentActivity != null) {
                Intent intent = new Intent();
                // The chosen date is sent as the formatted string from formatCalendar under the
                // key "resultSchedule", not as a Calendar object.
                intent.putExtra("resultSchedule", CalendarExtensionsKt.formatCalendar(viewModel.getScheduleDate()));
                // setResult is called before finish so the caller receives result code -1 with the
                // intent.
                fragmentActivity.setResult(-1, intent);
                fragmentActivity.finish();
            }
        }
    }
    /**
     * Back handler: it passes the clicked view to the static SchedulerViewModel.back.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        com.ellenia.direto.viewmodel.SchedulerViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // The call is static, so it works even when no view model has been bound.
            com.ellenia.direto.viewmodel.SchedulerViewModel.back(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.subtitle
        flag 2 (0x4L): viewModel.buttonEnabled
        flag 3 (0x8L): viewModel.buttonColor
        flag 4 (0x10L): viewModel.hoursEnabled
        flag 5 (0x20L): viewModel.error
        flag 6 (0x40L): viewModel.empty
        flag 7 (0x80L): viewModel.hasError
        flag 8 (0x100L): viewModel.confirmButtonEnabled
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
    flag mapping end*/
}
