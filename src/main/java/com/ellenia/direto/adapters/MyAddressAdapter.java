/*
 * Backs a RecyclerView of saved addresses from one list that holds three kinds of rows: one
 * header, the address rows and a loading row. Each row object reports its own view type, which
 * picks the layout and view holder, and the holder is handed that row object when bound.
 * setAddresses replaces the whole list, while showLoading and hideLoading add or drop the single
 * shared loading row.
 */
package com.ellenia.direto.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.fragments.MyAddressesFragment;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.holders.GenericLoadingViewHolder;
import com.ellenia.direto.holders.MyAddressHeaderViewHolder;
import com.ellenia.direto.holders.MyAddressViewHolder;
import com.ellenia.direto.model.entity.Address;
import com.ellenia.kandoSushi.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.observables.BlockingObservable;

public class MyAddressAdapter extends RecyclerView.Adapter {
    /**
     * Rows in display order; getItemCount, getItemViewType and onBindViewHolder all read this list
     * by position.
     */
    private List<MyAddressItem> items = new ArrayList();
    private MyAddressHeader headerItem = new MyAddressHeader();
    /**
     * One shared instance, so hideLoading can find it again by identity with indexOf and remove.
     */
    private MyAddressLoading loadingItem = new MyAddressLoading();
    private MyAddressesFragment fragment;

    /**
     * Row for one saved address; title and subtitle are copied from the Address when the list is
     * built, and the Address itself is kept for the holder.
     */
    public static class MyAddress implements MyAddressItem {
        public Address address;
        public String subtitle;
        public String title;

        @Override
        public final int getItemType() {
            return 0;
        }
    }

    public static class MyAddressHeader implements MyAddressItem {
        @Override
        public final int getItemType() {
            return 2;
        }
    }

    public static class MyAddressLoading implements MyAddressItem {
        @Override
        public final int getItemType() {
            return 1;
        }
    }

    /**
     * Type numbers are 0 for an address, 1 for loading and 2 for the header; onCreateViewHolder
     * branches on these values.
     */
    public interface MyAddressItem {
        int getItemType();
    }

    public MyAddressAdapter(MyAddressesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getItemViewType(int position) {
        return this.items.get(position).getItemType();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new MyAddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_address, parent, false), this.fragment);
        }
        // Any type other than 0 and 2, including the loading type 1, gets the generic loading
        // holder.
        if (viewType != 2) {
            return new GenericLoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
        }
        return new MyAddressHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_address_header, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(this.items.get(position));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public final void showLoading() {
        this.items.add(this.loadingItem);
        // The row is appended, so with 3 rows already present it lands at index 3, the position
        // announced here.
        notifyItemInserted(this.items.indexOf(this.loadingItem));
    }

    public final void hideLoading() {
        // The index is read before removal because it is the position the RecyclerView must be
        // told about.
        int pos = this.items.indexOf(this.loadingItem);
        this.items.remove(this.loadingItem);
        notifyItemRemoved(pos);
    }

    public final void setAddresses(List<Address> addresses) {
        int size = this.items.size();
        // Clearing also drops any loading row, and the removal notice covers every previous row.
        this.items.clear();
        notifyItemRangeRemoved(0, size);
        // Header goes first, then one MyAddress per address, so 3 addresses give 4 rows with the
        // header at position 0, matching the size + 1 insert range.
        this.items.add(this.headerItem);
        // The Rx chain runs synchronously: the blocking call waits for the single list from
        // toList, and the empty default applies only if nothing is emitted.
        this.items.addAll((List) BlockingObservable.from(Observable.from(addresses).flatMap(MyAddressAdapter::toMyAddress).toList()).singleOrDefault(new ArrayList()));
        notifyItemRangeInserted(0, addresses.size() + 1);
    }

    /**
     * Wrapped in Observable.just so the mapping fits flatMap; each address yields exactly one row.
     */
    private static Observable<MyAddress> toMyAddress(Address address) {
        MyAddress myAddress = new MyAddress();
        myAddress.title = address.getTitle();
        myAddress.subtitle = address.subtitle;
        myAddress.address = address;
        return Observable.just(myAddress);
    }
}
