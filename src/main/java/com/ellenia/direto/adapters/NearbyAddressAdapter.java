/*
 * Backs a RecyclerView of nearby addresses as a header row followed by one row per address. Each
 * row reports its view type, which chooses between the address holder, given the location
 * fragment, and the header holder. setAddresses rebuilds the list from scratch on every call.
 */
package com.ellenia.direto.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.fragments.MyLocationFragment;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.holders.NearbyAddressHeaderViewHolder;
import com.ellenia.direto.holders.NearbyAddressViewHolder;
import com.ellenia.direto.model.entity.Address;
import com.ellenia.kandoSushi.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.observables.BlockingObservable;

public class NearbyAddressAdapter extends RecyclerView.Adapter {
    private MyLocationFragment fragment;
    private NearbyAddressHeader headerItem = new NearbyAddressHeader();
    /**
     * After setAddresses the header is at index 0; the list is empty before the first call.
     */
    private List<NearbyAddressItem> items = new ArrayList();

    /**
     * Type 0 is an address row and 1 is the header.
     */
    public interface NearbyAddressItem {
        int getItemType();
    }

    public static class NearbyAddress implements NearbyAddressItem {
        public Address address;

        public NearbyAddress(Address address) {
            this.address = address;
        }

        @Override
        public final int getItemType() {
            return 0;
        }
    }

    public static class NearbyAddressHeader implements NearbyAddressItem {
        @Override
        public final int getItemType() {
            return 1;
        }
    }

    public NearbyAddressAdapter(MyLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getItemViewType(int position) {
        return this.items.get(position).getItemType();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Address rows reuse the item_my_address layout from the saved-address list.
            return new NearbyAddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_address, parent, false), this.fragment);
        }
        // Any type other than 0 is treated as the header.
        return new NearbyAddressHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_address_header, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(this.items.get(position));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public final void setAddresses(List<Address> addresses) {
        int size = this.items.size();
        this.items.clear();
        notifyItemRangeRemoved(0, size);
        this.items.add(this.headerItem);
        // Header and addresses are announced separately: header at 0, then addresses from 1, so 2
        // addresses occupy positions 1 and 2.
        notifyItemInserted(0);
        // Each Address is wrapped in NearbyAddress; the blocking call waits for the list and falls
        // back to empty only if toList emits nothing.
        this.items.addAll((List) BlockingObservable.from(Observable.from(addresses).map(NearbyAddress::new).toList()).singleOrDefault(new ArrayList()));
        notifyItemRangeInserted(1, addresses.size());
    }
}
