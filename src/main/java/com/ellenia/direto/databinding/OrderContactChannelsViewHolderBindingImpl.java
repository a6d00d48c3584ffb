/*
 * Binds a contact-channels item layout to an OrderContactChannelsViewModel. The layout has a
 * message text, a loading indicator, a content area and three round buttons for mail, phone and
 * whatsapp contact. Setting the view model, or a change in one of its six observed live data
 * fields, sets a bit in dirtyFlags and asks for a rebind. executeBindings later snapshots those
 * bits, re-reads and re-observes only the live data whose bits are set, and pushes the values into
 * the views through BindingAdapterKt. The three nested listeners hold the current view model and,
 * on a click, start an intent built by IntentsFactory for the matching contact when that contact
 * is not empty.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.R;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.extensions.ViewExtensionsKt;
import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel;
import com.ellenia.direto.utils.BindingAdapterKt;

public class OrderContactChannelsViewHolderBindingImpl extends OrderContactChannelsViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view ids that carry no bound value to their slot in the array built by mapBindings:
     * slots 7 to 9 come after the root at 0 and the six bound views at 1 to 6.
     */
    private static final SparseIntArray viewIdsSparseArray;

    /**
     * Slot 0 of the mapped array, kept only so its tag can be cleared, since the base class has no
     * field for the root.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Each listener is created on the first pass that sees a view model and is reused afterwards.
     * Only its viewModel field is swapped, so the buttons keep the same listener objects across
     * view model changes.
     */
    private OnClickListenerImpl mailClickListener;
    private OnClickListenerImpl1 phoneClickListener;
    private OnClickListenerImpl2 whatsappClickListener;
    /**
     * Pending-change bits: 0x1 to 0x20 are the six observed live data slots, 0x40 is the view
     * model and 0x80 is a full rebind. The all-ones start value is replaced by 0x80 when the
     * constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    static {
        includedLayouts = null;
        viewIdsSparseArray = new SparseIntArray();
        viewIdsSparseArray.put(R.id.constraintLayout, 7);
        viewIdsSparseArray.put(R.id.guideline, 8);
        viewIdsSparseArray.put(R.id.contactUs, 9);
    }

    public OrderContactChannelsViewHolderBindingImpl(DataBindingComponent dataBindingComponent, final View mRoot) {
        // Asks for 10 slots: indices 0 to 6 for views the layout marks for binding and 7 to 9 for
        // the ids in viewIdsSparseArray.
        this(dataBindingComponent, mRoot, mapBindings(dataBindingComponent, mRoot, 10, includedLayouts, viewIdsSparseArray));
    }

    private OrderContactChannelsViewHolderBindingImpl(DataBindingComponent dataBindingComponent, final View mRoot, final Object[] array) {
        // The casts follow the argument order the base constructor expects, not slot order. For
        // example, array[1] is the loading ProgressBar and array[3], array[4], array[5] are the
        // mail, phone and whatsapp buttons. Reordering views in the layout means changing these
        // indices.
        super(dataBindingComponent, mRoot, (ConstraintLayout) array[7], (TextView) array[9], (ConstraintLayout) array[2], (Guideline) array[8], (ProgressBar) array[1], (Button) array[3], (TextView) array[6], (Button) array[4], (Button) array[5]);

        // Each bound view's tag is reset once the view has been located, so the views start with
        // no tag of their own.
        contentLayout.setTag(null);
        loadingProgress.setTag(null);
        mailButton.setTag(null);
        (this.rootLayout = (ConstraintLayout) array[0]).setTag(null);
        messageText.setTag(null);
        phoneButton.setTag(null);
        whatsappButton.setTag(null);
        // invalidateAll must come last, after every view field is set, because the rebind it
        // requests reads all of them.
        setRootTag(mRoot);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This overwrites the bits instead of ORing them in. 0x80 alone is enough because
            // every mask in executeBindings includes it, so all values are re-read and the
            // drawables, which only 0x80 triggers, are applied.
            this.dirtyFlags = 128L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the bits, and true
            // again after any later setViewModel or live data change.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void setViewModel(final OrderContactChannelsViewModel viewModel) {
        // The field is written before the bit is set, so a pass that sees 0x40 already reads the
        // new view model. A null view model is accepted: the next pass drops the observer on every
        // live data slot and passes null to each adapter.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        // Announces property id 2 to anything observing this binding, then schedules the rebind.
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, Object object, final int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings:
        // 0 is message, 1 loadingVisible, 2 mailVisible, 3 phoneVisible, 4 whatsappVisible and 5
        // contentVisible. An unknown slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0: {
                return this.markField0Dirty(fieldId);
            }
            case 1: {
                return this.markField1Dirty(fieldId);
            }
            case 2: {
                return this.markField2Dirty(fieldId);
            }
            case 3: {
                return this.markField3Dirty(fieldId);
            }
            case 4: {
                return this.markField4Dirty(fieldId);
            }
            case 5: {
                return this.markField5Dirty(fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean markField0Dirty(final int fieldId) {
        // Only fieldId 0 marks the slot; any other id returns false and requests no rebind. The
        // five methods below follow the same rule, each with its own bit.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean markField1Dirty(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean markField2Dirty(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean markField3Dirty(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    private boolean markField4Dirty(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    private boolean markField5Dirty(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    // Each mask combines the flag of one observed live data with the view model flag (0x40); 0x80 marks a full rebind.
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The bits are taken and zeroed under the same lock. A change that arrives while the views
        // are being updated therefore sets fresh bits and leads to another pass instead of being
        // lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final OrderContactChannelsViewModel viewModel = this.viewModel;
        MutableLiveData<String> messageData;
        OnClickListenerImpl mailListener;
        OnClickListenerImpl1 phoneListener;
        OnClickListenerImpl2 whatsappListener;
        MutableLiveData<Boolean> loadingData;
        MutableLiveData<Boolean> mailData;
        MutableLiveData<Boolean> phoneData;
        MutableLiveData<Boolean> whatsappData;
        MutableLiveData<Boolean> contentData;
        // With no bit set there is nothing to do: every local stays null and every guarded view
        // update below is skipped too.
        if ((dirtyFlags & 0xFFL) != 0x0L) {
            // Example: a new message value sets only 0x1, so 0xC1 matches here and at the bindText
            // step. Every other mask misses and those views stay untouched. A view model change
            // (0x40) matches every mask.
            if ((dirtyFlags & 0xC1L) != 0x0L) {
                if (viewModel != null) {
                    messageData = viewModel.message;
                } else {
                    messageData = null;
                }
                // Re-registering on each matching pass moves the observer from the old live data
                // to the new one. With a null view model the slot receives null and stops
                // observing.
                this.updateLiveDataRegistration(0, messageData);
            } else {
                messageData = null;
            }
            // Listeners depend only on the view model, not on any live data, so only 0x40 or 0x80
            // refresh them. With a null view model the locals stay null.
            if ((dirtyFlags & 0xC0L) != 0x0L && viewModel != null) {
                mailListener = this.mailClickListener;
                if (mailListener == null) {
                    mailListener = new OnClickListenerImpl();
                    this.mailClickListener = mailListener;
                }
                mailListener.viewModel = viewModel;
                if (viewModel == null) {
                    mailListener = null;
                }
                phoneListener = this.phoneClickListener;
                if (phoneListener == null) {
                    phoneListener = new OnClickListenerImpl1();
                    this.phoneClickListener = phoneListener;
                }
                phoneListener.viewModel = viewModel;
                if (viewModel == null) {
                    phoneListener = null;
                }
                whatsappListener = this.whatsappClickListener;
                if (whatsappListener == null) {
                    whatsappListener = new OnClickListenerImpl2();
                    this.whatsappClickListener = whatsappListener;
                }
                whatsappListener.viewModel = viewModel;
                if (viewModel == null) {
                    whatsappListener = null;
                }
            } else {
                mailListener = null;
                phoneListener = null;
                whatsappListener = null;
            }
            if ((dirtyFlags & 0xC2L) != 0x0L) {
                if (viewModel != null) {
                    loadingData = viewModel.loadingVisible;
                } else {
                    loadingData = null;
                }
                this.updateLiveDataRegistration(1, loadingData);
            } else {
                loadingData = null;
            }
            if ((dirtyFlags & 0xC4L) != 0x0L) {
                if (viewModel != null) {
                    mailData = viewModel.mailVisible;
                } else {
                    mailData = null;
                }
                this.updateLiveDataRegistration(2, mailData);
            } else {
                mailData = null;
            }
            if ((dirtyFlags & 0xC8L) != 0x0L) {
                if (viewModel != null) {
                    phoneData = viewModel.phoneVisible;
                } else {
                    phoneData = null;
                }
                this.updateLiveDataRegistration(3, phoneData);
            } else {
                phoneData = null;
            }
            if ((dirtyFlags & 0xD0L) != 0x0L) {
                if (viewModel != null) {
                    whatsappData = viewModel.whatsappVisible;
                } else {
                    whatsappData = null;
                }
                this.updateLiveDataRegistration(4, whatsappData);
            } else {
                whatsappData = null;
            }
            if ((dirtyFlags & 0xE0L) != 0x0L) {
                if (viewModel != null) {
                    contentData = viewModel.contentVisible;
                } else {
                    contentData = null;
                }
                this.updateLiveDataRegistration(5, contentData);
            } else {
                contentData = null;
            }
        } else {
            contentData = null;
            messageData = null;
            mailListener = null;
            loadingData = null;
            mailData = null;
            phoneData = null;
            whatsappData = null;
            phoneListener = null;
            whatsappListener = null;
        }
        // The adapter calls below reuse the masks of the reads above, so a local left null because
        // its mask missed is never applied to a view.
        if ((dirtyFlags & 0xE0L) != 0x0L) {
            BindingAdapterKt.bindVisible(this.contentLayout, contentData);
        }
        if ((dirtyFlags & 0xC2L) != 0x0L) {
            BindingAdapterKt.bindVisible(this.loadingProgress, loadingData);
        }
        // Backgrounds and icons are applied only on a full rebind, because they come from fixed
        // drawable resources and depend on neither the view model nor its data.
        if ((dirtyFlags & 0x80L) != 0x0L) {
            BindingAdapterKt.bindBackground(this.mailButton, getDrawableFromResource(this.mailButton, com.ellenia.kandoSushi.R.drawable.oval));
            BindingAdapterKt.bindIcon(this.mailButton, getDrawableFromResource(this.mailButton, com.ellenia.kandoSushi.R.drawable.ic_mail));
            BindingAdapterKt.bindBackground(this.phoneButton, getDrawableFromResource(this.phoneButton, com.ellenia.kandoSushi.R.drawable.oval));
            BindingAdapterKt.bindIcon(this.phoneButton, getDrawableFromResource(this.phoneButton, com.ellenia.kandoSushi.R.drawable.ic_phone));
            BindingAdapterKt.bindBackground(this.whatsappButton, getDrawableFromResource(this.whatsappButton, com.ellenia.kandoSushi.R.drawable.oval));
            BindingAdapterKt.bindIcon(this.whatsappButton, getDrawableFromResource(this.whatsappButton, com.ellenia.kandoSushi.R.drawable.ic_whatsapp));
        }
        if ((dirtyFlags & 0xC4L) != 0x0L) {
            BindingAdapterKt.bindVisible(this.mailButton, mailData);
        }
        // Runs whenever the view model bits are set, even with null listeners. Replacing the view
        // model with null therefore removes the buttons' click behavior.
        if ((dirtyFlags & 0xC0L) != 0x0L) {
            this.mailButton.setOnClickListener(mailListener);
            this.phoneButton.setOnClickListener(phoneListener);
            this.whatsappButton.setOnClickListener(whatsappListener);
        }
        if ((dirtyFlags & 0xC1L) != 0x0L) {
            BindingAdapterKt.bindText(this.messageText, messageData);
        }
        if ((dirtyFlags & 0xC8L) != 0x0L) {
            BindingAdapterKt.bindVisible(this.phoneButton, phoneData);
        }
        if ((dirtyFlags & 0xD0L) != 0x0L) {
            BindingAdapterKt.bindVisible(this.whatsappButton, whatsappData);
        }
    }

    /**
     * Reads mailContact from the view model held at click time and does nothing when it is empty.
     * Otherwise it finds the hosting activity from the clicked view and starts the mail intent
     * only if an activity was found.
     */
    public static class OnClickListenerImpl implements View.OnClickListener
    {
        OrderContactChannelsViewModel viewModel;

        @Override
        public void onClick(View view) {
            OrderContactChannelsViewModel viewModel = this.viewModel;
            if (viewModel.mailContact.length() > 0) {
                AppCompatActivity activity = ViewExtensionsKt.findActivity(view);
                if (activity != null) {
                    activity.startActivity(IntentsFactory.createMailIntent(viewModel.mailContact));
                }
            }
        }
    }

    /**
     * Same flow as OnClickListenerImpl, using phoneContact and the dial intent; an empty
     * phoneContact makes the click do nothing.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener
    {
        OrderContactChannelsViewModel viewModel;

        @Override
        public void onClick(View view) {
            OrderContactChannelsViewModel viewModel = this.viewModel;
            if (viewModel.phoneContact.length() > 0) {
                AppCompatActivity activity = ViewExtensionsKt.findActivity(view);
                if (activity != null) {
                    activity.startActivity(IntentsFactory.createDialIntent(viewModel.phoneContact));
                }
            }
        }
    }

    /**
     * Same flow as OnClickListenerImpl, using whatsappContact and the intent from
     * createWhatsAppIntent; an empty whatsappContact makes the click do nothing.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener
    {
        OrderContactChannelsViewModel viewModel;

        @Override
        public void onClick(View view) {
            OrderContactChannelsViewModel viewModel = this.viewModel;
            if (viewModel.whatsappContact.length() > 0) {
                AppCompatActivity activity = ViewExtensionsKt.findActivity(view);
                if (activity != null) {
                    activity.startActivity(IntentsFactory.createWhatsAppIntent(viewModel.whatsappContact));
                }
            }
        }
    }

}
