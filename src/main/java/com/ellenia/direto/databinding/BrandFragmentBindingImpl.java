/*
 * Binds a BrandViewModel to a screen of views. Five LiveData values (an error message and four
 * Integer visibilities) drive text and visibility, and two click listeners call back into the
 * model. Observers report changes through onFieldChange, which sets one bit per LiveData in
 * mDirtyFlags. setViewModel sets 0x20 and invalidateAll sets 0x40. executeBindings takes and
 * clears the flags under the lock, re-reads and re-registers each LiveData whose bit, 0x20 or 0x40
 * is set, and then writes to the views guarded by the same masks.
 */
package com.ellenia.direto.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.extensions.ViewExtensionsKt;
import com.ellenia.direto.helpers.DrawableHelper;
import com.ellenia.direto.utils.Ask;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.BrandViewModel;
import com.ellenia.direto.viewmodel.BrandViewModelAskLocationPermissionInlinedLetLambda1;
import com.ellenia.direto.viewmodel.BrandViewModelOnAskForPermissionClosure;
import com.ellenia.kandoSushi.R;

import kotlin.jvm.functions.Function0;

import rx.Subscriber;

public class BrandFragmentBindingImpl extends BrandFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Keys are layout view ids and values are indexes into the 15-slot array that mapBindings
     * fills. Slots 0 to 6 do not appear in this table, so its values begin at 7.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.brandName, 7);
        sViewsWithIds.put(com.ellenia.direto.R.id.imageContainer, 8);
        sViewsWithIds.put(R.id.squareLogo, 9);
        sViewsWithIds.put(R.id.rectangularLogo, 10);
        sViewsWithIds.put(R.id.textExplanation, 11);
        sViewsWithIds.put(R.id.textAsk, 12);
        sViewsWithIds.put(com.ellenia.direto.R.id.loadingView, 13);
        sViewsWithIds.put(R.id.loading, 14);
    }
    // views
    private final ScrollView mboundView1;
    /**
     * The listener objects are kept between passes, so executeBindings only repoints their value
     * field at the current view model instead of allocating new listeners each time.
     */
    private BrandFragmentBindingImpl.OnClickListenerImpl askPermissionListener;
    private BrandFragmentBindingImpl.OnClickListenerImpl1 skipLocationListener;
    // one bit per observed LiveData (0x1..0x10), 0x20 for the view model, 0x40 for a full rebind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root and fills a 15-slot array, and the private
     * constructor casts each slot by index.
     */
    public BrandFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, sViewsWithIds));
    }
    private BrandFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[7]
            , (Button) bindings[2]
            , (Button) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[8]
            , (ProgressBar) bindings[14]
            , (Group) bindings[6]
            , (View) bindings[13]
            , (ImageView) bindings[10]
            , (ImageView) bindings[9]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            );
        // Each view whose tag is cleared here is one that executeBindings later writes to;
        // mapBindings located these views by tag before they were stored in fields.
        this.btnCart.setTag(null);
        this.cartWithItems.setTag(null);
        this.cartWithoutItems.setTag(null);
        this.containerRoot.setTag(null);
        this.exceptionAnimation.setTag(null);
        this.mboundView1 = (ScrollView) bindings[1];
        this.mboundView1.setTag(null);
        this.recyclerView.setTag(null);
        // setRootTag associates the root view with this binding so the binding can be looked up
        // from the view.
        setRootTag(root);
        // Replaces the initial -1 with 0x40 and schedules the first pass, so every view is bound
        // once before any change arrives.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. 0x40 is part of every mask in executeBindings,
                // so this single bit makes the next pass re-read and re-apply everything.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including bits that a scheduled pass has not yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(BrandViewModel ViewModel) {
        // The field is written before the lock is taken. Bit 0x20 is part of every LiveData mask
        // and the listener mask, so switching models moves all five registrations and both
        // listeners to the new model on the next pass.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies property listeners on this binding that property id 2 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 errorMessage, 1
        // loadingVisible, 2 errorVisible, 3 emptyVisible, 4 listVisible. Returning true marks the
        // change as handled so a rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onErrorMessageChanged(fieldId);
            case 1 :
                return onLoadingVisibleChanged(fieldId);
            case 2 :
                return onErrorVisibleChanged(fieldId);
            case 3 :
                return onEmptyVisibleChanged(fieldId);
            case 4 :
                return onListVisibleChanged(fieldId);
        }
        return false;
    }
    private boolean onErrorMessageChanged(int fieldId) {
        // Only fieldId 0, the whole value changing, sets a bit. Any other id returns false and
        // leaves the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    private boolean onLoadingVisibleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    private boolean onErrorVisibleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }
    private boolean onEmptyVisibleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }
    private boolean onListVisibleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared together under the lock, so a change arriving
            // during this pass sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        BrandViewModel viewModel = this.viewModel;
        MutableLiveData<String> errorMessage;
        OnClickListenerImpl askPermission;
        OnClickListenerImpl1 skipLocation;
        MutableLiveData<Integer> loadingVisible;
        MutableLiveData<Integer> errorVisible;
        MutableLiveData<Integer> emptyVisible;
        MutableLiveData<Integer> listVisible;

        // 0x7f covers every bit. Each later mask is one LiveData bit plus 0x60. For example, if
        // only loadingVisible changed, the flags are 0x2; 0x2 & 0x62 is nonzero, so only
        // loadingVisible is re-read. The other locals stay null, but the view updates below use
        // the same masks, so those nulls are never applied.
        if ((dirtyFlags & 0x7fL) != 0L) {
            if ((dirtyFlags & 0x61L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.errorMessage
                    errorMessage = viewModel.getErrorMessage();
                } else {
                    errorMessage = null;
                }
                // Re-registers slot 0 with the current LiveData so its changes come back through
                // onFieldChange case 0. With no view model, null is registered and null is what
                // bindText receives.
                updateLiveDataRegistration(0, errorMessage);
            } else {
                errorMessage = null;
            }
            // The listeners are rebuilt only when the model or a full rebind is pending. Otherwise
            // the locals are null, and the 0x60 block below is skipped, so the views keep their
            // existing listeners.
            if ((dirtyFlags & 0x60L) != 0L && viewModel != null) {
                askPermission = this.askPermissionListener;
                if (askPermission == null) {
                    askPermission = new OnClickListenerImpl();
                    this.askPermissionListener = askPermission;
                }
                askPermission.value = viewModel;
                if (viewModel == null) {
                    askPermission = null;
                }
                skipLocation = this.skipLocationListener;
                if (skipLocation == null) {
                    skipLocation = new OnClickListenerImpl1();
                    this.skipLocationListener = skipLocation;
                }
                skipLocation.value = viewModel;
                if (viewModel == null) {
                    skipLocation = null;
                }
            } else {
                askPermission = null;
                skipLocation = null;
            }
            if ((dirtyFlags & 0x62L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.loadingVisible
                    loadingVisible = viewModel.getLoadingVisible();
                } else {
                    loadingVisible = null;
                }
                updateLiveDataRegistration(1, loadingVisible);
            } else {
                loadingVisible = null;
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                if (viewModel != null) {
                    errorVisible = viewModel.getErrorVisible();
                } else {
                    errorVisible = null;
                }
                updateLiveDataRegistration(2, errorVisible);
            } else {
                errorVisible = null;
            }
            if ((dirtyFlags & 0x68L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.emptyVisible
                    emptyVisible = viewModel.getEmptyVisible();
                } else {
                    emptyVisible = null;
                }
                updateLiveDataRegistration(3, emptyVisible);
            } else {
                emptyVisible = null;
            }
            if ((dirtyFlags & 0x70L) != 0L) {
                if (viewModel != null) {
                    listVisible = viewModel.getListVisible();
                } else {
                    listVisible = null;
                }
                updateLiveDataRegistration(4, listVisible);
            } else {
                listVisible = null;
            }
        } else {
            listVisible = null;
            errorMessage = null;
            askPermission = null;
            skipLocation = null;
            loadingVisible = null;
            errorVisible = null;
            emptyVisible = null;
        }
        if ((dirtyFlags & 0x60L) != 0L) {
            // btnCart gets the skip-location listener and cartWithItems gets the
            // permission-request listener.
            this.btnCart.setOnClickListener(skipLocation);
            this.cartWithItems.setOnClickListener(askPermission);
        }
        if ((dirtyFlags & 0x40L) != 0L) {
            // Runs only on a full rebind because the tinted ripple background depends on no
            // observed value.
            ViewBindingAdapter.setBackground(this.cartWithItems, DrawableHelper.tint(getDrawableFromResource(this.cartWithItems, R.drawable.rounded_corners_with_ripple)));
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            // errorMessage text and errorVisible visibility both target containerRoot.
            BindingAdapterKt.bindText(this.containerRoot, errorMessage);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            BindingAdapterKt.bindVisibility(this.containerRoot, errorVisible);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            BindingAdapterKt.bindVisibility(this.exceptionAnimation, emptyVisible);
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            // loadingVisible drives the scroll view held in slot 1.
            BindingAdapterKt.bindVisibility(this.mboundView1, loadingVisible);
        }
        if ((dirtyFlags & 0x70L) != 0L) {
            BindingAdapterKt.bindVisibility(this.recyclerView, listVisible);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        /**
         * Set by executeBindings before the listener is attached. onClick reads it once into a
         * local.
         */
        BrandViewModel value;

        @Override
        public void onClick(View arg0) {
            BrandViewModel value = this.value;
            // Marks the model initialized before loading stores without a location.
            com.ellenia.direto.viewmodel.BrandViewModelLocationKt.markInitialized(value);
            com.ellenia.direto.viewmodel.BrandViewModelLocationKt.loadStoresWithoutLocation(value);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        BrandViewModel value;

        @Override
        public void onClick(View arg0) {
            BrandViewModel value = this.value;
            // The activity is resolved from the clicked view. If it is not a FragmentActivity, the
            // cast guard yields null and the click does nothing.
            Activity activity = (Activity) ViewExtensionsKt.findActivity(arg0);
            // The closure captures the model and the clicked view, and it is handed, with the
            // activity and model, to the subscriber passed to request.
            Function0 function = (Function0) new BrandViewModelOnAskForPermissionClosure(value, arg0);
            FragmentActivity fragmentActivity = (FragmentActivity) (!(activity instanceof FragmentActivity) ? null : activity);
            if (fragmentActivity != null) {
                Ask ask = Ask.INSTANCE;
                Ask.AskBuilder builder = Ask.with(fragmentActivity);
                // Only fine location permission is requested.
                builder.permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
                builder.request((Subscriber) new BrandViewModelAskLocationPermissionInlinedLetLambda1(fragmentActivity, value,
                        function));
            }
        }
    }
}
