/*
 * Binds a MoreInfoDialogViewModel to a dialog layout of 36 view slots, covering fifteen LiveData
 * visibility and text values, three contact click listeners, and icon tints and text colors
 * applied on a full refresh. Each observed LiveData sits in a numbered registration slot. When one
 * changes, onFieldChange sets that slot's bit in mDirtyFlags. executeBindings then takes a
 * snapshot of the flags and clears them under the object lock. It re-reads and re-registers only
 * the LiveData whose own bit, the view-model bit 0x8000 or the full-refresh bit 0x10000 is set,
 * and writes just the affected views. setViewModel and invalidateAll only set bits and request a
 * rebind, so views change when executeBindings runs.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.extensions.ViewExtensionsKt;
import com.ellenia.direto.helpers.DrawableHelper;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.MoreInfoDialogViewModel;

public class MoreInfoDialogFragmentBindingImpl extends MoreInfoDialogFragmentBinding  {

    /**
     * Left null, so mapBindings has no included layouts to resolve for this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to fixed slots 24–35 of the bindings array; slots 0–23 are not listed here,
     * and slot 0 is read as the root in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ellenia.direto.R.id.waitingTimeLabel, 24);
        sViewsWithIds.put(com.ellenia.direto.R.id.deliveryFeeLabel, 25);
        sViewsWithIds.put(com.ellenia.direto.R.id.addressIcon, 26);
        sViewsWithIds.put(com.ellenia.direto.R.id.addressLabel, 27);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.subtitle, 28);
        sViewsWithIds.put(com.ellenia.direto.R.id.whatsApp, 29);
        sViewsWithIds.put(com.ellenia.direto.R.id.phone, 30);
        sViewsWithIds.put(com.ellenia.kandoSushi.R.id.email, 31);
        sViewsWithIds.put(com.ellenia.direto.R.id.guidelineLeft, 32);
        sViewsWithIds.put(com.ellenia.direto.R.id.guidelineTop, 33);
        sViewsWithIds.put(com.ellenia.direto.R.id.guidelineBottom, 34);
        sViewsWithIds.put(com.ellenia.direto.R.id.guidelineRight, 35);
    }
    /**
     * Listener instances are kept across passes: executeBindings creates each at most once and
     * afterwards only replaces the view model it points at.
     */
    private OnClickListenerImpl phoneClickListener;
    private OnClickListenerImpl1 emailClickListener;
    private OnClickListenerImpl2 whatsAppClickListener;
    /* flag mapping
        flag 0 (0x1L): viewModel.isContactsVisible
        flag 1 (0x2L): viewModel.hasWhatsApp
        flag 2 (0x4L): viewModel.isFirstDividerVisible
        flag 3 (0x8L): viewModel.isSecondDividerVisible
        flag 4 (0x10L): viewModel.isLoading
        flag 5 (0x20L): viewModel.address
        flag 6 (0x40L): viewModel.hasPhone
        flag 7 (0x80L): viewModel.hasEmail
        flag 8 (0x100L): viewModel.isFeeEmpty
        flag 9 (0x200L): viewModel.isDescriptionVisible
        flag 10 (0x400L): viewModel.deliveryTimeDescription
        flag 11 (0x800L): viewModel.notes
        flag 12 (0x1000L): viewModel.feeDescription
        flag 13 (0x2000L): viewModel.isDeliveryFeeVisible
        flag 14 (0x4000L): viewModel.isDeliveryTimeVisible
        flag 15 (0x8000L): viewModel
        flag 16 (0x10000L): static values
    */
    private long mDirtyFlags = -1L;
    /**
     * Root view taken from slot 0 of the bindings array; it is not among the views handed to the
     * superclass constructor.
     */
    private final ConstraintLayout rootLayout;
    /**
     * mapBindings walks root and fills a 36-element array (indices 0–35) that the private
     * constructor casts into typed view fields.
     */
    public MoreInfoDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private MoreInfoDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the superclass constructor's parameter order, and each slot
        // must hold a view of the cast type or a ClassCastException is thrown.
        super(bindingComponent, root
                , (android.widget.TextView) bindings[10]
                , (android.widget.ImageView) bindings[26]
                , (android.widget.TextView) bindings[27]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.view.View) bindings[17]
                , (android.view.View) bindings[13]
                , (android.widget.TextView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[25]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[31]
                , (android.widget.TextView) bindings[19]
                , (androidx.constraintlayout.widget.Group) bindings[23]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
                , (androidx.constraintlayout.widget.Guideline) bindings[34]
                , (androidx.constraintlayout.widget.Guideline) bindings[32]
                , (androidx.constraintlayout.widget.Guideline) bindings[35]
                , (androidx.constraintlayout.widget.Guideline) bindings[33]
                , (android.widget.ProgressBar) bindings[1]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[16]
                , (androidx.constraintlayout.widget.Group) bindings[22]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[24]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[14]
                , (androidx.constraintlayout.widget.Group) bindings[21]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
                );
        // Each bound view's tag is reset to null once its view has been picked up into a field.
        this.addressDescription.setTag(null);
        this.addressContainer.setTag(null);
        this.secondDivider.setTag(null);
        this.firstDivider.setTag(null);
        this.feeEmptyLabel.setTag(null);
        this.contactsContainer.setTag(null);
        this.deliveryFee.setTag(null);
        this.deliveryFeeContainer.setTag(null);
        this.deliveryFeeIcon.setTag(null);
        this.emailValue.setTag(null);
        this.emailGroup.setTag(null);
        this.emailIcon.setTag(null);
        this.progressBar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.notes.setTag(null);
        this.phoneValue.setTag(null);
        this.phoneGroup.setTag(null);
        this.phoneIcon.setTag(null);
        this.waitingTime.setTag(null);
        this.waitingTimeIcon.setTag(null);
        this.waitingTimeContainer.setTag(null);
        this.whatsAppValue.setTag(null);
        this.whatsAppGroup.setTag(null);
        this.whatsIcon.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Forces the first full pass: this sets only bit 0x10000, which every mask in
        // executeBindings contains, and schedules a rebind.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // Assigns instead of OR-ing, because 0x10000 alone already selects every binding, and it
        // is the only bit that reapplies the icon tints and text colors.
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any remaining dirty bit means a change has not yet reached the views; executeBindings
        // zeroes the flags, after which this reports false.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(MoreInfoDialogViewModel ViewModel) {
        // Bit 0x8000 is part of every mask, so the next pass re-reads and re-registers all fifteen
        // LiveData and rebuilds the listeners; with a null view model every registration becomes
        // null and the listeners are removed from the views.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        // Property id 2 is announced to callbacks registered on this binding before the rebind is
        // requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, so
        // slot n marks bit 1<<n; for example slot 5 marks 0x20. Returning true asks for a rebind,
        // and an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsContactsVisible(fieldId);
            case 1 :
                return onChangeViewModelHasWhatsApp(fieldId);
            case 2 :
                return onChangeViewModelIsFirstDividerVisible(fieldId);
            case 3 :
                return onChangeViewModelIsSecondDividerVisible(fieldId);
            case 4 :
                return onChangeViewModelIsLoading(fieldId);
            case 5 :
                return onChangeViewModelAddress(fieldId);
            case 6 :
                return onChangeViewModelHasPhone(fieldId);
            case 7 :
                return onChangeViewModelHasEmail(fieldId);
            case 8 :
                return onChangeViewModelIsFeeEmpty(fieldId);
            case 9 :
                return onChangeViewModelIsDescriptionVisible(fieldId);
            case 10 :
                return onChangeViewModelDeliveryTimeDescription(fieldId);
            case 11 :
                return onChangeViewModelNotes(fieldId);
            case 12 :
                return onChangeViewModelFeeDescription(fieldId);
            case 13 :
                return onChangeViewModelIsDeliveryFeeVisible(fieldId);
            case 14 :
                return onChangeViewModelIsDeliveryTimeVisible(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsContactsVisible(int fieldId) {
        // Only fieldId 0, the id a LiveData value change arrives with, marks the bit; any other id
        // changes nothing and returns false. Every handler below follows this rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasWhatsApp(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFirstDividerVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSecondDividerVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is filled from getDescriptionText, and its bit 0x20 drives the addressDescription
     * text.
     */
    private boolean onChangeViewModelAddress(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasPhone(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasEmail(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFeeEmpty(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDescriptionVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeliveryTimeDescription(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNotes(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFeeDescription(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 is filled from getShowContent, and its bit 0x2000 drives the delivery-fee
     * container's visibility.
     */
    private boolean onChangeViewModelIsDeliveryFeeVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDeliveryTimeVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing happen together under the lock, so a change that arrives while views
        // are being written sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read into a local once, so every binding in this pass uses the same view model.
        MoreInfoDialogViewModel viewModel = this.viewModel;
        MutableLiveData<Boolean> viewModelIsContactsVisible;
        MutableLiveData<Boolean> viewModelIsFirstDividerVisible;
        MutableLiveData<Boolean> viewModelIsSecondDividerVisible;
        OnClickListenerImpl phoneListener;
        OnClickListenerImpl1 emailListener;
        OnClickListenerImpl2 whatsAppListener;
        MutableLiveData<String> viewModelAddress;
        MutableLiveData<Boolean> viewModelIsDeliveryTimeVisible;
        MutableLiveData<Boolean> viewModelHasWhatsApp;
        MutableLiveData<Boolean> viewModelHasPhone;
        MutableLiveData<Boolean> viewModelIsDescriptionVisible;
        MutableLiveData<String> viewModelDeliveryTimeDescription;
        MutableLiveData<String> viewModelNotes;
        MutableLiveData<String> viewModelFeeDescription;
        MutableLiveData<Boolean> viewModelIsDeliveryFeeVisible;
        MutableLiveData<Boolean> viewModelHasEmail;
        MutableLiveData<Boolean> viewModelIsFeeEmpty;
        MutableLiveData<Boolean> viewModelIsLoading;

        // 0x1ffff covers all seventeen flag bits. When none is set, every local stays null and
        // every view check further down fails as well.
        if ((dirtyFlags & 0x1ffffL) != 0) {
            // Each mask joins the value's own bit with 0x8000 and 0x10000. Example: only contact
            // visibility changed, so dirtyFlags = 0x1; 0x1 & 0x18001 != 0 re-reads it, while 0x1 &
            // 0x18002 == 0 skips the WhatsApp value.
            if ((dirtyFlags & 0x18001L) != 0) {
                if (viewModel != null) {
                    viewModelIsContactsVisible = viewModel.getContactChannelsVisible();
                } else {
                    viewModelIsContactsVisible = null;
                }
                // Re-registering slot 0 moves the observer onto whichever LiveData the view model
                // now returns; passing null drops the old observer when there is no view model.
                updateLiveDataRegistration(0, viewModelIsContactsVisible);
            } else {
                viewModelIsContactsVisible = null;
            }
            if ((dirtyFlags & 0x18002L) != 0) {
                if (viewModel != null) {
                    viewModelHasWhatsApp = viewModel.getHasWhatsApp();
                } else {
                    viewModelHasWhatsApp = null;
                }
                updateLiveDataRegistration(1, viewModelHasWhatsApp);
            } else {
                viewModelHasWhatsApp = null;
            }
            if ((dirtyFlags & 0x18004L) != 0) {
                if (viewModel != null) {
                    viewModelIsFirstDividerVisible = viewModel.getShowWhatsAppAndOthers();
                } else {
                    viewModelIsFirstDividerVisible = null;
                }
                updateLiveDataRegistration(2, viewModelIsFirstDividerVisible);
            } else {
                viewModelIsFirstDividerVisible = null;
            }
            if ((dirtyFlags & 0x18008L) != 0) {
                if (viewModel != null) {
                    viewModelIsSecondDividerVisible = viewModel.getShowPhoneAndEmail();
                } else {
                    viewModelIsSecondDividerVisible = null;
                }
                updateLiveDataRegistration(3, viewModelIsSecondDividerVisible);
            } else {
                viewModelIsSecondDividerVisible = null;
            }
            // Listeners are touched only when the view model changed or a full refresh is flagged;
            // the cached instances are reused and just pointed at the current view model.
            if ((dirtyFlags & 0x18000L) != 0 && viewModel != null) {
                phoneListener = this.phoneClickListener;
                if (phoneListener == null) {
                    phoneListener = new OnClickListenerImpl();
                    this.phoneClickListener = phoneListener;
                }
                phoneListener.value = viewModel;
                if (viewModel == null) {
                    phoneListener = null;
                }
                emailListener = this.emailClickListener;
                if (emailListener == null) {
                    emailListener = new OnClickListenerImpl1();
                    this.emailClickListener = emailListener;
                }
                emailListener.value = viewModel;
                if (viewModel == null) {
                    emailListener = null;
                }
                whatsAppListener = this.whatsAppClickListener;
                if (whatsAppListener == null) {
                    whatsAppListener = new OnClickListenerImpl2();
                    this.whatsAppClickListener = whatsAppListener;
                }
                whatsAppListener.value = viewModel;
                if (viewModel == null) {
                    whatsAppListener = null;
                }
            } else {
                phoneListener = null;
                emailListener = null;
                whatsAppListener = null;
            }
            if ((dirtyFlags & 0x18010L) != 0) {
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.getLoading();
                } else {
                    viewModelIsLoading = null;
                }
                updateLiveDataRegistration(4, viewModelIsLoading);
            } else {
                viewModelIsLoading = null;
            }
            // The address slot takes getDescriptionText, matching onChangeViewModelAddress above.
            if ((dirtyFlags & 0x18020L) != 0) {
                if (viewModel != null) {
                    viewModelAddress = viewModel.getDescriptionText();
                } else {
                    viewModelAddress = null;
                }
                updateLiveDataRegistration(5, viewModelAddress);
            } else {
                viewModelAddress = null;
            }
            if ((dirtyFlags & 0x18040L) != 0) {
                if (viewModel != null) {
                    viewModelHasPhone = viewModel.getHasPhone();
                } else {
                    viewModelHasPhone = null;
                }
                updateLiveDataRegistration(6, viewModelHasPhone);
            } else {
                viewModelHasPhone = null;
            }
            if ((dirtyFlags & 0x18080L) != 0) {
                if (viewModel != null) {
                    viewModelHasEmail = viewModel.getHasEmail();
                } else {
                    viewModelHasEmail = null;
                }
                updateLiveDataRegistration(7, viewModelHasEmail);
            } else {
                viewModelHasEmail = null;
            }
            if ((dirtyFlags & 0x18100L) != 0) {
                if (viewModel != null) {
                    viewModelIsFeeEmpty = viewModel.getFeeTextEmpty();
                } else {
                    viewModelIsFeeEmpty = null;
                }
                updateLiveDataRegistration(8, viewModelIsFeeEmpty);
            } else {
                viewModelIsFeeEmpty = null;
            }
            if ((dirtyFlags & 0x18200L) != 0) {
                if (viewModel != null) {
                    viewModelIsDescriptionVisible = viewModel.getDescriptionVisible();
                } else {
                    viewModelIsDescriptionVisible = null;
                }
                updateLiveDataRegistration(9, viewModelIsDescriptionVisible);
            } else {
                viewModelIsDescriptionVisible = null;
            }
            if ((dirtyFlags & 0x18400L) != 0) {
                if (viewModel != null) {
                    viewModelDeliveryTimeDescription = viewModel.getDeliveryTimeText();
                } else {
                    viewModelDeliveryTimeDescription = null;
                }
                updateLiveDataRegistration(10, viewModelDeliveryTimeDescription);
            } else {
                viewModelDeliveryTimeDescription = null;
            }
            if ((dirtyFlags & 0x18800L) != 0) {
                if (viewModel != null) {
                    viewModelNotes = viewModel.getNotesText();
                } else {
                    viewModelNotes = null;
                }
                updateLiveDataRegistration(11, viewModelNotes);
            } else {
                viewModelNotes = null;
            }
            if ((dirtyFlags & 0x19000L) != 0) {
                if (viewModel != null) {
                    viewModelFeeDescription = viewModel.getDeliveryFeeText();
                } else {
                    viewModelFeeDescription = null;
                }
                updateLiveDataRegistration(12, viewModelFeeDescription);
            } else {
                viewModelFeeDescription = null;
            }
            if ((dirtyFlags & 0x1a000L) != 0) {
                if (viewModel != null) {
                    viewModelIsDeliveryFeeVisible = viewModel.getShowContent();
                } else {
                    viewModelIsDeliveryFeeVisible = null;
                }
                updateLiveDataRegistration(13, viewModelIsDeliveryFeeVisible);
            } else {
                viewModelIsDeliveryFeeVisible = null;
            }
            // 0x1c000 is 0x4000 (delivery-time visibility) plus the view-model and full-refresh
            // bits.
            if ((dirtyFlags & 0x1c000L) != 0) {
                if (viewModel != null) {
                    viewModelIsDeliveryTimeVisible = viewModel.getDeliveryTimeVisible();
                } else {
                    viewModelIsDeliveryTimeVisible = null;
                }
                updateLiveDataRegistration(14, viewModelIsDeliveryTimeVisible);
            } else {
                viewModelIsDeliveryTimeVisible = null;
            }
        } else {
            // Java requires these locals to be assigned before the checks below read them; with no
            // bits set those checks all fail, so no view is written.
            viewModelIsDescriptionVisible = null;
            viewModelIsFeeEmpty = null;
            viewModelFeeDescription = null;
            viewModelIsContactsVisible = null;
            viewModelIsDeliveryFeeVisible = null;
            viewModelIsFirstDividerVisible = null;
            viewModelIsSecondDividerVisible = null;
            phoneListener = null;
            emailListener = null;
            whatsAppListener = null;
            viewModelHasEmail = null;
            viewModelAddress = null;
            viewModelIsLoading = null;
            viewModelNotes = null;
            viewModelHasPhone = null;
            viewModelDeliveryTimeDescription = null;
            viewModelIsDeliveryTimeVisible = null;
            viewModelHasWhatsApp = null;
        }
        // Each view is written under the same mask that fetched its value, so a view changes only
        // when its value was re-read in this pass.
        if ((dirtyFlags & 0x18020L) != 0) {
            BindingAdapterKt.bindText(this.addressDescription, viewModelAddress);
        }
        if ((dirtyFlags & 0x18200L) != 0) {
            // Visibility of the address container follows getDescriptionVisible, while its text
            // follows getDescriptionText above.
            BindingAdapterKt.bindVisibility(this.addressContainer, viewModelIsDescriptionVisible);
        }
        if ((dirtyFlags & 0x18008L) != 0) {
            BindingAdapterKt.bindVisibility(this.secondDivider, viewModelIsSecondDividerVisible);
        }
        if ((dirtyFlags & 0x18004L) != 0) {
            BindingAdapterKt.bindVisibility(this.firstDivider, viewModelIsFirstDividerVisible);
        }
        if ((dirtyFlags & 0x18100L) != 0) {
            BindingAdapterKt.bindVisibility(this.feeEmptyLabel, viewModelIsFeeEmpty);
        }
        if ((dirtyFlags & 0x18001L) != 0) {
            BindingAdapterKt.bindVisibility(this.contactsContainer, viewModelIsContactsVisible);
        }
        if ((dirtyFlags & 0x19000L) != 0) {
            BindingAdapterKt.bindOptionalText(this.deliveryFee, viewModelFeeDescription);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {
            BindingAdapterKt.bindVisibility(this.deliveryFeeContainer, viewModelIsDeliveryFeeVisible);
        }
        if ((dirtyFlags & 0x10000L) != 0) {
            // This runs only when 0x10000 is set, which means after invalidateAll or from the
            // initial all-ones flags. Icons get a resource drawable tinted with a resource color,
            // and the three contact texts take AppSettings.getDefault().getColor(). A setViewModel
            // call on its own never repaints them.
            ViewBindingAdapter.setBackground(this.deliveryFeeIcon, DrawableHelper.tint(getDrawableFromResource(this.deliveryFeeIcon, com.ellenia.kandoSushi.R.drawable.ic_motorcycle), getColorFromResource(this.deliveryFeeIcon, com.ellenia.kandoSushi.R.color.warmGray)));
            this.emailValue.setTextColor(AppSettings.getDefault().getColor());
            ViewBindingAdapter.setBackground(this.emailIcon, DrawableHelper.tint(getDrawableFromResource(this.emailIcon, com.ellenia.kandoSushi.R.drawable.ic_mail), getColorFromResource(this.emailIcon, com.ellenia.kandoSushi.R.color.dark_gray)));
            this.phoneValue.setTextColor(AppSettings.getDefault().getColor());
            ViewBindingAdapter.setBackground(this.phoneIcon, DrawableHelper.tint(getDrawableFromResource(this.phoneIcon, com.ellenia.kandoSushi.R.drawable.ic_phone), getColorFromResource(this.phoneIcon, com.ellenia.kandoSushi.R.color.dark_gray)));
            ViewBindingAdapter.setBackground(this.waitingTimeIcon, DrawableHelper.tint(getDrawableFromResource(this.waitingTimeIcon, com.ellenia.kandoSushi.R.drawable.ic_clock), getColorFromResource(this.waitingTimeIcon, com.ellenia.kandoSushi.R.color.warmGray)));
            this.whatsAppValue.setTextColor(AppSettings.getDefault().getColor());
            ViewBindingAdapter.setBackground(this.whatsIcon, DrawableHelper.tint(getDrawableFromResource(this.whatsIcon, com.ellenia.kandoSushi.R.drawable.ic_whatsapp), getColorFromResource(this.whatsIcon, com.ellenia.kandoSushi.R.color.dark_gray)));
        }
        if ((dirtyFlags & 0x18000L) != 0) {
            // With a null view model the listeners are null here, which removes the click handlers
            // from the email, phone and WhatsApp texts.
            this.emailValue.setOnClickListener(emailListener);
            this.phoneValue.setOnClickListener(phoneListener);
            this.whatsAppValue.setOnClickListener(whatsAppListener);
        }
        if ((dirtyFlags & 0x18080L) != 0) {
            BindingAdapterKt.bindVisibility(this.emailGroup, viewModelHasEmail);
        }
        if ((dirtyFlags & 0x18010L) != 0) {
            // The progress bar's visibility follows getLoading, registered in slot 4.
            BindingAdapterKt.bindVisibility(this.progressBar, viewModelIsLoading);
        }
        if ((dirtyFlags & 0x18800L) != 0) {
            BindingAdapterKt.bindOptionalText(this.notes, viewModelNotes);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
            BindingAdapterKt.bindVisibility(this.phoneGroup, viewModelHasPhone);
        }
        if ((dirtyFlags & 0x18400L) != 0) {
            BindingAdapterKt.bindText(this.waitingTime, viewModelDeliveryTimeDescription);
        }
        if ((dirtyFlags & 0x1c000L) != 0) {
            BindingAdapterKt.bindVisibility(this.waitingTimeContainer, viewModelIsDeliveryTimeVisible);
        }
        if ((dirtyFlags & 0x18002L) != 0) {
            BindingAdapterKt.bindVisibility(this.whatsAppGroup, viewModelHasWhatsApp);
        }
    }
    // Opens WhatsApp for the store's number
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        /**
         * Assigned by executeBindings to the current view model whenever the listeners are
         * rebuilt.
         */
        MoreInfoDialogViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            // Nothing happens for an empty number. Otherwise the activity is found from the
            // clicked view and the intent is started only if one is found, while contactClicked
            // becomes TRUE either way.
            MoreInfoDialogViewModel viewModel = this.value;
            if (viewModel.getWhatsAppNumber().length() > 0) {
                AppCompatActivity activity = ViewExtensionsKt.findActivity(arg0);
                if (activity != null) {
                    activity.startActivity(IntentsFactory.createWhatsAppIntent(viewModel.getWhatsAppNumber()));
                }
                viewModel.contactClicked.setValue(Boolean.TRUE);
            }
        }
    }
    // Opens an e-mail to the store's address
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        MoreInfoDialogViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            // Same flow as the WhatsApp listener, gated on a non-empty getEmail and starting the
            // mail intent.
            MoreInfoDialogViewModel viewModel = this.value;
            if (viewModel.getEmail().length() > 0) {
                AppCompatActivity activity = ViewExtensionsKt.findActivity(arg0);
                if (activity != null) {
                    activity.startActivity(IntentsFactory.createMailIntent(viewModel.getEmail()));
                }
                viewModel.contactClicked.setValue(Boolean.TRUE);
            }
        }
    }
    // Opens the phone app with the store's number
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        MoreInfoDialogViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            // Same flow again, gated on a non-empty getPhoneNumber and starting the dial intent.
            MoreInfoDialogViewModel viewModel = this.value;
            if (viewModel.getPhoneNumber().length() > 0) {
                AppCompatActivity activity = ViewExtensionsKt.findActivity(arg0);
                if (activity != null) {
                    activity.startActivity(IntentsFactory.createDialIntent(viewModel.getPhoneNumber()));
                }
                viewModel.contactClicked.setValue(Boolean.TRUE);
            }
        }
    }
}
